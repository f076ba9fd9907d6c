/*
 * Dialog button handler that finishes the UpgradeHelperActivity; it ignores which button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;

/**
 * 稍后处理这次升级。
 */
public class LaterClickListener implements DialogInterface.OnClickListener {

    private final UpgradeHelperActivity activity;

    public LaterClickListener(UpgradeHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
