/*
 * Click handler shared by the welcome page's buttons.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.LoginActivity;
import com.fensaro.jf.mobile.activity.WelcomeActivity;

/**
 * 引导页的“登录”“注册”：登录打开登录页，注册打开注册网页；随后关闭引导页。
 */
public class WelcomeClickListener implements View.OnClickListener {

    private final WelcomeActivity activity;

    public WelcomeClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only btnRegister opens the web page; any other view it is attached to opens
        // LoginActivity.
        if (v.getId() == R.id.btnRegister) {
            Navigator.goWeb(activity, AppConfig.getRegisterUrl(), "注册");
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        // The welcome page is finished either way, so Back from the next screen does not return to
        // it.
        activity.finish();
    }
}
