/*
 * A ProgressDialog made indeterminate at construction, so it shows a spinner instead of a progress
 * value.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的等待对话框。
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
