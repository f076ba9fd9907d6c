/*
 * Turns a dialog button press into an event name for subclasses.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 确认框两个按钮共用的监听：确定按钮报 "Select"，另一个报 "Cancel"（Navigator.confirm 把它挂到两个按钮上）。
 */
public abstract class SelectButtonClickListenerImp implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, including a neutral button, reports "Cancel".
        onSelectedButtonClick(which == DialogInterface.BUTTON_POSITIVE ? "Select" : "Cancel");
    }

    public abstract void onSelectedButtonClick(String eventName);
}
