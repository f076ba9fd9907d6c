/*
 * Starts UpgradeDownloadService with the version info under the versionInfo extra, then closes the
 * helper activity.
 */
package unnamed;

import android.content.DialogInterface;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;
import android.content.Intent;
import com.fensaro.jf.mobile.core.CoreApp;
import com.fensaro.jf.mobile.model.VersionInfo;
import com.fensaro.jf.mobile.service.UpgradeDownloadService;

/**
 * 重新下载新版本安装包。
 */
public class RetryDownloadListener implements DialogInterface.OnClickListener {

    private final UpgradeHelperActivity activity;
    private final CoreApp app;
    private final VersionInfo versionInfo;

    public RetryDownloadListener(UpgradeHelperActivity activity, CoreApp app, VersionInfo versionInfo) {
        this.activity = activity;
        this.app = app;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent is built on the application context, not on the activity that closes right
        // after, so starting the service does not depend on that activity. VersionInfo must be
        // Parcelable or Serializable for putExtra to accept it.
        Intent intent = new Intent(app, UpgradeDownloadService.class);
        intent.putExtra("versionInfo", versionInfo);
        app.startService(intent);
        activity.finish();
    }
}
