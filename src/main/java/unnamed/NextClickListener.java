/*
 * Tapping only finishes the hosting activity; nothing else is recorded here.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 值班引导页的“开始”按钮：看过引导，关闭引导页。
 */
public class NextClickListener implements View.OnClickListener {

    private final Activity activity;

    public NextClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
