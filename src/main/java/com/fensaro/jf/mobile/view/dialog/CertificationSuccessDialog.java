/*
 * Keeps one Dialog: it is built on the first show, and later calls show it again until
 * dismissDialog clears it, after which the next show builds a new one.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

/**
 * 认证成功提示框（无按钮），由调用方定时关闭。同一时间只保留一个。
 */
public class CertificationSuccessDialog {

    private static CertificationSuccessDialog certificationSuccessDialog = new CertificationSuccessDialog();

    private Dialog dialog;

    public static CertificationSuccessDialog getInstance() {
        return certificationSuccessDialog;
    }

    /**
     * 可从任意线程调用：Dialog.dismiss 会转到创建它的线程执行。
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * bean 为 null 时显示布局中的默认文字。
     */
    public void showOneBtnCenterDialog(Context context, OneBtnCenterDialog.DialogBean bean) {
        // When a dialog is already held, the new context and bean are ignored and the earlier text
        // stays.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogBottomTheme);
            View view = View.inflate(context, R.layout.dialog_certification_success, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            WindowManager.LayoutParams attr = window.getAttributes();
            // Full width and wrap-content height, with the window centered.
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
            // Outside touches don't close it; the back key keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            if (bean != null) {
                TextView title = view.findViewById(R.id.title);
                TextView content = view.findViewById(R.id.content);
                // An empty title or content keeps the layout's own text for that view only.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    title.setText(bean.getTitle());
                }
                if (!TextUtils.isEmpty(bean.getContent())) {
                    content.setText(bean.getContent());
                }
            }
        }
        dialog.show();
    }
}
