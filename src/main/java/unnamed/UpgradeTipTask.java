/*
 * Fetches the new-feature tips after an upgrade over HTTP and checks the reply. When the reply has
 * resultcode 0 and a non-empty "data" array, it stores that array as a JSON string under
 * EasterEggManager.KEY_TIPS and posts a TipsReadyEvent. Any failure, including a non-200 status,
 * is logged and swallowed, so nothing is stored or posted in that case.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.EasterEggManager;
import com.fensaro.jf.mobile.manager.UpdateManager;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 升级后第一次启动：取这个版本的新功能提示，存为待显示的提示（EasterEggManager.KEY_TIPS），发 TipsReadyEvent。
 */
public class UpgradeTipTask implements Runnable {

    /**
     * Used only in the error log, to report whether the update ran silently.
     */
    private final UpdateManager manager;

    public UpgradeTipTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getUpgradeTipsUrl());
            // Throwing here sends a bad HTTP status into the same catch as parse errors.
            if (request.code() != 200) {
                throw new ServerException("code=" + request.code());
            }
            JSONObject json = new JSONObject(request.body());
            JSONArray tips = json.optJSONArray("data");
            // optInt gives 0 when "resultcode" is absent, so a reply without it still passes as
            // long as "data" is non-empty.
            if (json.optInt("resultcode") == 0 && tips != null && tips.length() > 0) {
                KeyValueStore.getInstance().updateKV(EasterEggManager.KEY_TIPS, tips.toString());
                EventBus.getDefault().post(new TipsReadyEvent());
            }
        } catch (Exception e) {
            Logger.e("UpgradeTipTask error, silent:" + UpdateManager.isSilence(manager), e);
        }
    }
}
