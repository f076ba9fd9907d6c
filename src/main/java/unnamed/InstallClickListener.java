/*
 * A dialog button handler that posts an event with the downloaded APK file name under the key
 * "apkFile", then closes the upgrade helper activity.
 */
package unnamed;

import android.content.DialogInterface;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;
import com.fensaro.jf.mobile.model.VersionInfo;
import de.greenrobot.event.EventBus;

/**
 * 安装已下载好的安装包（由 JSecurityManager 收到 apkFile 后发起安装）。
 */
public class InstallClickListener implements DialogInterface.OnClickListener {

    private final UpgradeHelperActivity activity;
    private final VersionInfo versionInfo;

    public InstallClickListener(UpgradeHelperActivity activity, VersionInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request is posted before finish, so it goes out even though the activity closes
        // right after.
        EventBus.getDefault().post(new EventBuilder().set("apkFile", versionInfo.getAPKFileName()));
        activity.finish();
    }
}
