package unnamed;

import com.fensaro.jf.mobile.manager.NotifycationManager;

/**
 * 发出 NotifycationManager 里还没发出的通知（连续来的消息只发最后一条）。
 */
public class NotifyTask implements Runnable {

    @Override
    public void run() {
        // Does nothing when done is true, so a run after the notification has been shown is
        // harmless.
        if (!NotifycationManager.getNotifyData().done) {
            NotifycationManager.showNotification();
        }
    }
}
