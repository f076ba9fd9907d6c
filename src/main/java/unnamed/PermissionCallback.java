/*
 * Runs once storage permission is granted on the launch screen. On the first launch it marks the
 * app as used and opens the welcome guide for a result with request code 1, keeping the launch
 * screen open. On later launches it opens login with showBack false and finishes the launch
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.fensaro.jf.mobile.activity.LoginActivity;
import com.fensaro.jf.mobile.activity.WelcomeActivity;
import com.fensaro.jf.mobile.manager.UpdateManager;

/**
 * 启动页拿到存储权限后：这个版本第一次启动时记下已用过，打开欢迎引导页（请求码 1，引导页结束时启动页随之关闭）；
 * 以后的启动直接去登录页，关闭启动页。
 */
public class PermissionCallback implements Runnable {

    private final Activity activity;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpdateManager.isVirgin()) {
            // The app is marked as used before the guide starts, so a guide that is cut short is
            // not shown again on the next launch.
            UpdateManager.tagUsed();
            activity.startActivityForResult(new Intent(activity, WelcomeActivity.class), 1);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("showBack", false));
            activity.finish();
        }
    }
}
