/*
 * Progress dialog with an optional message under the spinner. Static show and dismiss methods keep
 * one tracked instance in loadDialog. show does nothing for a finishing activity or while the
 * tracked dialog is showing. dismiss closes and forgets the tracked dialog whichever context is
 * passed.
 */
package com.github.cytetec.library.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.cytetec.library.R;

/**
 * 通用加载框；show(Context) / dismiss(Context) 管理同一时刻显示的一个加载框
 */
public class LoadDialog extends Dialog {

    /**
     * Holds the dialog from the last successful show call and is null after dismiss. It is shared
     * by all callers, so dismiss from any screen closes it.
     */
    private static LoadDialog loadDialog;

    private final boolean canNotCancel;
    private final String tipMsg;

    public LoadDialog(Context context, boolean canNotCancel, String tipMsg) {
        super(context, R.style.CustomDialog);
        this.canNotCancel = canNotCancel;
        this.tipMsg = tipMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        // A null or empty message leaves only the spinner.
        if (!TextUtils.isEmpty(tipMsg)) {
            TextView tv = new TextView(getContext());
            tv.setText(tipMsg);
            layout.addView(tv);
        }
        setContentView(layout);
        // The static show always passes canNotCancel as true, so the back key cannot close dialogs
        // opened that way.
        setCancelable(!canNotCancel);
        setCanceledOnTouchOutside(false);
    }

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String message) {
        // Nothing is shown for an activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A second show while one dialog is visible keeps the first dialog and its message, and
        // the new message is not shown.
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }
        loadDialog = new LoadDialog(context, true, message);
        loadDialog.show();
    }

    public static void dismiss(Context context) {
        if (loadDialog == null) {
            return;
        }
        // The context only selects the branch. Both branches close the tracked dialog if it is
        // showing and clear loadDialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog = null;
            return;
        }
        if (loadDialog.isShowing() && loadDialog.getContext() != null) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }
}
