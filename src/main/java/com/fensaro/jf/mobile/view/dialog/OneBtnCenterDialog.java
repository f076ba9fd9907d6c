/*
 * Shows a centred dialog with a single confirm button through one shared instance.
 * showOneBtnCenterDialog builds the dialog on the first call, or when the previous host's window
 * is gone. It fills the title, content and button text from the non-empty fields of a DialogBean.
 * Confirm calls the optional listener's sureClick and then dismisses. Any dismissal clears the
 * dialog and its context, so the next show builds a new dialog.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OneBtnCenterDialog {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static OneBtnCenterDialog oneBtnCenterDialog = new OneBtnCenterDialog();

    private Dialog dialog;
    /**
     * The context the current dialog was built with, compared with later callers to decide whether
     * to rebuild.
     */
    private Context dialogContext;
    public DialogCenterListener dialogCenterListener;

    public static OneBtnCenterDialog getInstance() {
        return oneBtnCenterDialog;
    }

    /**
     * Clearing both fields makes the next show build a fresh dialog with the caller's bean; the
     * null check makes a repeated call, such as one from the dismiss listener, do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            dialogContext = null;
        }
    }

    /**
     * If a dialog already exists on a live window it is shown again unchanged. The context and
     * bean passed in this call are then ignored.
     */
    public void showOneBtnCenterDialog(Context context, DialogBean bean) {
        // Same context: the dialog is reused. Different context with the old window still
        // attached: the dialog is also reused. Only a different context whose old window has no
        // token resets the fields.
        if (dialog != null && dialogContext != context
                && dialog.getWindow().getDecorView().getWindowToken() == null) {
            // The window of the previous host is gone; build a new dialog for this context.
            dialog = null;
            dialogContext = null;
        }
        // On a rebuild the bean is applied. When an existing dialog is reused, its earlier texts
        // stay.
        if (dialog == null) {
            dialogContext = context;
            dialog = new Dialog(context, R.style.DialogBottomTheme);
            View view = View.inflate(context, R.layout.dialog_one_btn_center, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);

            // Touches outside do not close the dialog, but the back key still can, since it stays
            // cancelable; that path also reaches the dismiss listener below.
            dialog.setCanceledOnTouchOutside(false);
            // Makes every way of closing, including the back key, clear the fields the same way
            // dismissDialog does.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDialog();
                }
            });
            TextView tvSure = view.findViewById(R.id.sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional here: with none set, confirm only closes the
                    // dialog.
                    if (dialogCenterListener != null)
                        dialogCenterListener.sureClick();
                    dismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            TextView title = view.findViewById(R.id.title);
            TextView tvContent = view.findViewById(R.id.content);

            // A null bean, or an empty or null field, keeps the text from the layout.
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    title.setText(bean.getTitle());
                }
                if (!TextUtils.isEmpty(bean.getContent())) {
                    tvContent.setText(bean.getContent());
                }
                if (!TextUtils.isEmpty(bean.getSure())) {
                    tvSure.setText(bean.getSure());
                }
            }
        }
        // Reached for both new and reused dialogs, so calling it while the dialog is visible
        // simply shows it again.
        dialog.show();
    }

    public void setDialogCenterListener(DialogCenterListener dialogCenterListener) {
        this.dialogCenterListener = dialogCenterListener;
    }

    public interface DialogCenterListener {
        void sureClick();
        void cancelClick();
    }

    /**
     * A plain holder for the three texts; the fields are package-private and set through the
     * setters.
     */
    public static class DialogBean {
        String title;
        String content;
        String sure;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSure() {
            return sure;
        }

        public void setSure(String sure) {
            this.sure = sure;
        }
    }

}
