/*
 * AlertDialog builder fixed to the platform's device-default light alert dialog theme.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 升级对话框（应用的对话框样式）。
 */
public class UpgradeDialogBuilder extends AlertDialog.Builder {

    public UpgradeDialogBuilder(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
