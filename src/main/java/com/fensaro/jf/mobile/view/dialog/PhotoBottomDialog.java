/*
 * Shows a bottom sheet with take-photo, open-photo and cancel actions through one shared instance.
 * The dialog is built on the first showBottomDialog call with that caller's context, and it is
 * reused while the field is non-null. Each button, and any other dismissal, clears the field, so
 * the next show builds a new dialog. The photo buttons call the listener without a null check, so
 * it must be set before they can be tapped.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PhotoBottomDialog {

    /**
     * Created when the class loads, so every caller shares one dialog field.
     */
    private static PhotoBottomDialog photoBottomDialog = new PhotoBottomDialog();

    private Dialog dialog;
    /**
     * Must be set before a photo button is tapped, since both buttons call it directly.
     */
    public DialogBottomListener dialogBottomListener;

    public static PhotoBottomDialog getInstance() {
        return photoBottomDialog;
    }

    /**
     * Dismisses the dialog. The dismiss listener clears the field, so a later showBottomDialog
     * creates a new dialog with its caller's context.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //展示底部dialog
    public void showBottomDialog(Context activity) {
        // A dialog that still exists is reused with the context it was first built with, and the
        // context passed now is ignored.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.DialogBottomTheme);
            View view = View.inflate(activity, R.layout.dialog_photo_bottom, null);

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);

            //设置 dialog在屏幕底部时的 左右及底部间距
            window.getDecorView().setPadding(50, 0, 50, 80);

            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Compares the dialog with the one being closed, so a late dismiss of an old
                    // dialog does not clear a newer one already in the field.
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });

            LinearLayout cancel = view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the field at once, without waiting for the dismiss listener.
                    dialog.dismiss();
                    dialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            TextView takePhoto = view.findViewById(R.id.take_photo);
            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the dismiss, while the dialog is still showing.
                    dialogBottomListener.takePhotoClick();
                    dialog.dismiss();
                    dialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            TextView openPhoto = view.findViewById(R.id.open_photo);
            openPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogBottomListener.openPhotoClick();
                    dialog.dismiss();
                    dialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Runs for both a new and a reused dialog.
        dialog.show();
    }

    public void setDialogBottomListener(DialogBottomListener dialogBottomListener) {
        this.dialogBottomListener = dialogBottomListener;
    }

    public interface DialogBottomListener {
        void takePhotoClick();

        void openPhotoClick();
    }
}
