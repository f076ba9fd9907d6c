/*
 * Cancels the running upgrade download by posting UpgradeActionEvent 1, then closes the upgrade
 * helper screen.
 */
package unnamed;

import android.content.DialogInterface;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;
import de.greenrobot.event.EventBus;

/**
 * 取消正在进行的下载（下载服务收到 UpgradeActionEvent 1 后停止）。
 */
public class CancelClickListener2 implements DialogInterface.OnClickListener {

    private final UpgradeHelperActivity activity;

    public CancelClickListener2(UpgradeHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posted before finish, so the download service gets the stop event even as the screen
        // closes.
        EventBus.getDefault().post(new UpgradeActionEvent(1));
        activity.finish();
    }
}
