package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 清理缓存弹框的取消钮：关闭弹框。
 */
public class ClearClickListener implements View.OnClickListener {

    private final Activity activity;

    public ClearClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
