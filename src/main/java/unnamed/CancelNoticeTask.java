/*
 * Removes the upgrade download notification by its id.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.fensaro.jf.mobile.service.UpgradeDownloadService;

/**
 * 在主线程撤掉升级下载的通知
 */
public class CancelNoticeTask implements Runnable {

    private final Context context;

    public CancelNoticeTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so cancel is only called when a manager exists.
        if (manager != null) {
            // Uses the service's own notice id, so it removes exactly the notification the
            // download service posted.
            manager.cancel(UpgradeDownloadService.NOTICE_ID);
        }
    }
}
