/*
 * Shows a centered confirm dialog with title, content, cancel and confirm buttons through one
 * shared instance. showTwoBtnCenterDialog builds the dialog on first use, or when the previous
 * host's window is gone, and fills the text from a DialogBean. Later calls while a dialog exists
 * only show it again. Cancel, confirm and any other dismissal go through dismissDialog, which
 * clears the dialog and its context so the next call builds anew. The confirm listener is a field
 * of the shared instance, so it stays set across dialogs until replaced.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TwoBtnCenterDialog {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static TwoBtnCenterDialog twoBtnCenterDialog=new TwoBtnCenterDialog();
    private Dialog dialog;
    /**
     * The context the current dialog was built with, compared by identity to spot a different
     * host.
     */
    private Context dialogContext;
    public static TwoBtnCenterDialog getInstance(){
        return twoBtnCenterDialog;
    }

    /**
     * Each close path ends here, and a repeated call finds dialog null and does nothing.
     */
    public void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
            dialogContext=null;
        }
    }

    /**
     * The dialog is built only when none exists. If one is already open on a live window, context
     * and dialogBean are ignored and the existing dialog is shown again with its old text.
     */
    public void showTwoBtnCenterDialog(Context context, DialogBean dialogBean){
        // A dialog is dropped only when all three hold: it exists, it belongs to another context,
        // and its decor view has no window token. With the same context, or a different context
        // whose window is still attached, the old dialog is reused.
        if(dialog!=null && dialogContext!=context
                && dialog.getWindow().getDecorView().getWindowToken()==null) {
            // The window of the previous host is gone; build a new dialog for this context.
            dialog=null;
            dialogContext=null;
        }
        if(dialog==null) {
            dialogContext=context;
            // Theme and animation come from the dialog styles in resources.
            dialog = new Dialog(context, R.style.DialogBottomTheme);
            @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_two_btn, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            // Full width and wrapped height, centered by the gravity set above.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // A close by the back key or by other means also resets the state through
            // dismissDialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissDialog();
                }
            });
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            TextView sure = (TextView) view.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional; without one the button only closes the dialog. The
                    // callback runs before the dialog is dismissed.
                    if(dialogCenterListener!=null){
                        dialogCenterListener.sureClick();
                    }
                    dismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView content = (TextView) view.findViewById(R.id.content);

            // A null bean, or an empty field in it, keeps the text defined in the layout.
            if(dialogBean!=null){
                if(!TextUtils.isEmpty(dialogBean.getTitle())){
                    title.setText(dialogBean.getTitle());
                }
                if(!TextUtils.isEmpty(dialogBean.getContent())){
                    content.setText(dialogBean.getContent());
                }
                if(!TextUtils.isEmpty(dialogBean.getSure())){
                    sure.setText(dialogBean.getSure());
                }
            }
        }
        // Runs for both a new and a reused dialog; a reused one keeps its earlier text.
        dialog.show();
    }


    /**
     * Shared by every dialog this instance shows, and not cleared by dismissDialog.
     */
    public DialogCenterListener dialogCenterListener;

    public void setDialogCenterListener(DialogCenterListener dialogCenterListener){
        this.dialogCenterListener=dialogCenterListener;
    }

    public interface DialogCenterListener{
        void sureClick();
    }

    /**
     * Holds the texts for one dialog. A null or empty field leaves that view's layout text in
     * place.
     */
    public static class DialogBean{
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
