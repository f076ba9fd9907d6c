/*
 * Runnable that takes the appId query parameter from a message body URL and, when that app is not
 * stored yet, fetches its details and saves them.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.model.LightApp;
import android.net.Uri;

/**
 * 消息里出现轻应用地址时，取这个轻应用的详情存库。
 */
public class LightAppLoadTask implements Runnable {

    private final String body;

    public LightAppLoadTask(String body) {
        this.body = body;
    }

    @Override
    public void run() {
        try {
            // The body is trimmed first. For example, a body ending in ?appId=42 yields "42",
            // which passes the numeric check.
            String appId = Uri.parse(body.trim()).getQueryParameter("appId");
            if (StringUtils.isNumeric(appId) && !LightAppManager.isAppExist(Long.valueOf(appId))) {
                LightApp app = LightAppManager.requestLightAppDetail(Long.valueOf(appId));
                if (app != null) {
                    LightAppManager.updateLightApp(app);
                }
            }
        } catch (Exception e) {
            Logger.e("LightAppLoadTask error", e);
        }
    }
}
