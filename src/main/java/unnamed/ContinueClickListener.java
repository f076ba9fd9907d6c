/*
 * Finishing the hosting activity is what closes the dialog. The which argument is ignored, so any
 * button wired to this listener behaves the same.
 */
package unnamed;

import android.content.DialogInterface;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;

/**
 * 下载继续在后台进行，关掉对话框。
 */
public class ContinueClickListener implements DialogInterface.OnClickListener {

    private final UpgradeHelperActivity activity;

    public ContinueClickListener(UpgradeHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
