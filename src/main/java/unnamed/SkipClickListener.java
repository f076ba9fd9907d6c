/*
 * Handles the last guide page's button. When the activity's isShowWelcome check is false, it opens
 * the login screen with showBack set to false; in either case it finishes the guide activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensaro.jf.mobile.activity.LoginActivity;
import com.fensaro.jf.mobile.activity.WelcomeActivity;

/**
 * 引导页最后一页的“进入”：从设置里重看引导时直接关闭；首次启动时去登录页并关闭引导页。
 */
public class SkipClickListener implements View.OnClickListener {

    private final WelcomeActivity activity;

    public SkipClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!WelcomeActivity.isShowWelcome(activity)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("showBack", false);
            activity.startActivity(intent);
        }
        // Finishing after startActivity takes the guide off the back stack, so pressing back on
        // the login screen does not return to it.
        activity.finish();
    }
}
