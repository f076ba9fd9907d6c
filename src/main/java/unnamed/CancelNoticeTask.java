package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 在主线程撤掉升级下载的通知
 */
public class CancelNoticeTask implements Runnable {

    /**
     * 与 UpgradeDownloadService.NOTICE_ID 相同
     */
    private static final int NOTICE_ID = 21;

    private final Context context;

    public CancelNoticeTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTICE_ID);
        }
    }
}
