package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框的取消：关掉对话框后执行取消动作。
 */
public class CancelClickListener implements View.OnClickListener {

    private final Runnable action;
    private final Dialog dialog;

    public CancelClickListener(Runnable action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
