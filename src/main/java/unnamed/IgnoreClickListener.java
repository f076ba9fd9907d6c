/*
 * Dialog button that finishes the upgrade helper activity and does nothing else toward the
 * upgrade.
 */
package unnamed;

import android.content.DialogInterface;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;

/**
 * 暂不处理这次升级。
 */
public class IgnoreClickListener implements DialogInterface.OnClickListener {

    private final UpgradeHelperActivity activity;

    public IgnoreClickListener(UpgradeHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
