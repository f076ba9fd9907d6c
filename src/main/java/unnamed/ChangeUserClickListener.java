/*
 * The "switch account" button on the quick-login screen. It opens the full login page and closes
 * the quick-login screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fensaro.jf.mobile.activity.LoginActivity;

/**
 * 快速登录页的“切换账号”：打开完整登录页（不再转回快速登录），关闭快速登录页。
 */
public class ChangeUserClickListener implements View.OnClickListener {

    private final Activity activity;

    public ChangeUserClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Tells LoginActivity not to redirect back to quick login.
        intent.putExtra("noSimpleLogin", "true");
        intent.putExtra("showBack", false);
        activity.startActivity(intent);
        // Finishing means Back from the login page does not return to quick login.
        activity.finish();
    }
}
