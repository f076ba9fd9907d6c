/*
 * Fetches version info through UpdateManager on a background thread. Then, on the main thread, it
 * clears the manager's task reference and starts UpgradeDownloadService for a newer version that
 * is not already downloading. Otherwise, unless the manager is silent, it shows an up-to-date or
 * failure toast.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.UpdateManager;
import com.fensaro.jf.mobile.model.VersionInfo;
import com.fensaro.jf.mobile.service.UpgradeDownloadService;

/**
 * 检查新版本（结果放在 Message.obj）：比当前版本新时交给 UpgradeDownloadService 下载（下载完通知安装）；
 * 不是静默检查时，已是最新或检查失败会提示。
 */
public class UpdateCheckTask extends AsyncTask<Void, Void, Message> {

    private final UpdateManager manager;
    private Exception error;

    public UpdateCheckTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message result = Message.obtain();
        try {
            // On an exception obj stays null and the error is kept for onPostExecute, which runs
            // after this method returns.
            result.obj = UpdateManager.requestVersionInfo(manager);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Message result) {
        VersionInfo info = (VersionInfo) result.obj;
        UpdateManager.clearUpdateTask(this);
        boolean silence = UpdateManager.isSilence(manager);
        // Only a strictly newer version, with compareVersion above 0, starts a download; a null
        // result without an error counts as up to date.
        if (info != null && AppConfig.compareVersion(info.getVersion(), AppConfig.getAppversion()) > 0) {
            if (!UpgradeDownloadService.isDownloading(info)) {
                Intent intent = new Intent(App.getInstance(), UpgradeDownloadService.class);
                intent.putExtra("versionInfo", info);
                App.getInstance().startService(intent);
            }
        } else if (!silence) {
            Toast.makeText(App.getInstance(), error != null ? "检查更新失败，请稍后再试" : "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
