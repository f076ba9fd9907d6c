/*
 * Keeps a single shared instance that builds and shows a bottom-anchored Dialog with a cancel row
 * and two choice rows. A tap on either choice row is forwarded to the registered
 * DialogBottomListener. The Dialog is cached in a field while it is open and cleared when it
 * closes, so the next showBottomDialog builds a fresh one. The listener is one field shared by
 * every caller of getInstance, and the most recent setDialogBottomListener call wins.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PurchasingBottomDialog {
    /**
     * Created eagerly and never replaced. While a Dialog is cached, this instance keeps that
     * Dialog and therefore the context it was built with.
     */
    private static PurchasingBottomDialog bottomDialog = new PurchasingBottomDialog();
    private Dialog dialog;
    /**
     * Not cleared when the dialog closes, so it keeps pointing to the last listener that was set.
     */
    public DialogBottomListener dialogBottomListener;

    public static PurchasingBottomDialog getInstance() {
        return bottomDialog;
    }

    /**
     * Does nothing if the dialog was never built. The dismiss listener clears the field, so the
     * next show builds a new dialog with its caller's context.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The Dialog is built only when none is cached. The context of that first call is kept, and
     * later contexts are ignored until the dialog is closed.
     */
    public void showBottomDialog(Context context) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogBottomTheme);
            View view = View.inflate(context, R.layout.dialog_purchasing_bottom, null);
            dialog.setContentView(view);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            // setPadding takes pixels, so these insets (50 at the sides, 80 at the bottom) look
            // different sizes on different screen densities.
            window.getDecorView().setPadding(50, 0, 50, 80);

            // Applied after setContentView so the window spans the full width while keeping its
            // height to the content.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The identity check means a dialog that finishes dismissing after a newer one
                    // has been cached cannot clear the newer one.
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });

            LinearLayout cancel = view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared here as well as in the dismiss listener, so it is null
                    // once the click handler returns.
                    dialog.dismiss();
                    dialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView takePhoto = view.findViewById(R.id.take_photo);
            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before the dialog closes. It must be set before
                    // either choice row can be tapped.
                    dialogBottomListener.selectHasCode();
                    dialog.dismiss();
                    dialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView openPthoto = view.findViewById(R.id.open_photo);
            openPthoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBottomListener.selectNoCode();
                    dialog.dismiss();
                    dialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Shows either the dialog that was just built or the one still cached from an earlier
        // call.
        dialog.show();
    }

    public void setDialogBottomListener(DialogBottomListener dialogBottomListener) {
        this.dialogBottomListener = dialogBottomListener;
    }

    public interface DialogBottomListener {
        abstract void selectHasCode();
        abstract void selectNoCode();
    }
}
