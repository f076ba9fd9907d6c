/*
 * Cancel handler used in two ways. As a view click, it dismisses the dialog it was built with,
 * then runs the optional action. As a dialog button click, it only dismisses the dialog that was
 * clicked.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框的取消：关掉对话框后执行取消动作；群发页“有没发出的”对话框的取消：什么也不重发，关掉对话框。
 */
public class CancelClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final Runnable action;
    private final Dialog dialog;

    public CancelClickListener(Runnable action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Leaves both action and dialog null, so only the DialogInterface onClick applies to objects
     * built this way.
     */
    public CancelClickListener(com.fensaro.jf.im.fragment.chat.MassSendFragment fragment) {
        this.action = null;
        this.dialog = null;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before running the action, so the action runs with the dialog already closed.
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
