package unnamed;

import android.app.Activity;
import android.view.View;

import com.fensaro.jf.mobile.R;

/**
 * 彩蛋页：点空白处或关闭钮都关闭彩蛋页（不带切换动画）。
 */
public class EggClickListener implements View.OnClickListener {

    private final Activity activity;

    public EggClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
    }
}
