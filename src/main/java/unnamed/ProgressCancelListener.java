/*
 * Cancel listener for the share-icon download wait dialog; it asks SNSManager to clear the
 * progress dialog the manager currently holds.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SNSManager;
import android.content.DialogInterface;

/**
 * 取消分享图标下载的等待框：不再等下载完成去发微信。
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private final SNSManager manager;

    public ProgressCancelListener(SNSManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SNSManager.clearProgressDialog(manager, SNSManager.getProgressDialog(manager));
    }
}
