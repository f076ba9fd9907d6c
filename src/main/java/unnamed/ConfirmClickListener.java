package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框的确定：关掉对话框后执行确定动作。
 */
public class ConfirmClickListener implements View.OnClickListener {

    private final Runnable action;
    private final Dialog dialog;

    public ConfirmClickListener(Runnable action, Dialog dialog) {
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
