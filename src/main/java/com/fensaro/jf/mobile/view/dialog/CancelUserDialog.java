/*
 * Process-wide single instance. Each show builds the dialog text from string resources and routes
 * the confirm button through a wrapper to whichever listener is held at click time.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.content.Context;

import com.fensaro.jf.mobile.R;

/**
 * 退出登录确认框：用 TwoBtnCenterDialog 显示退出登录的标题和提示，确定时回调 sureClick。
 */
public class CancelUserDialog {

    private static CancelUserDialog cancelUserDialog = new CancelUserDialog();

    /**
     * Held by the static instance, so a listener set once stays in effect for later shows until it
     * is replaced.
     */
    private DialogCenterListener dialogCenterListener;

    public static CancelUserDialog getInstance() {
        return cancelUserDialog;
    }

    public void showTwoBtnCenterDialog(Context context) {
        TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
        // Read through the given context, so the text follows that context's resources and locale.
        dialogBean.setTitle(context.getString(R.string.logout_title));
        dialogBean.setContent(context.getString(R.string.logout_content));
        dialogBean.setSure(context.getString(R.string.ok));
        TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();
        // 监听在点击时才读取，调用方在 show 之后设置也有效
        twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
            @Override
            public void sureClick() {
                if (dialogCenterListener != null) {
                    dialogCenterListener.sureClick();
                }
            }
        });
        twoBtnCenterDialog.showTwoBtnCenterDialog(context, dialogBean);
    }

    public void setDialogCenterListener(DialogCenterListener dialogCenterListener) {
        this.dialogCenterListener = dialogCenterListener;
    }

    public interface DialogCenterListener {
        void sureClick();
    }
}
