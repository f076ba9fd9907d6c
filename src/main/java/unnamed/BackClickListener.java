/*
 * Finishes the given activity on click, closing the current page and returning to the one beneath
 * it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 搜索提示引导页的返回按钮：关闭引导页。
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
