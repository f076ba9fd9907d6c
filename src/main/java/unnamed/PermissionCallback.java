package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.fensaro.jf.mobile.activity.WelcomeActivity;

/**
 * 启动页拿到存储权限后：打开欢迎引导页（请求码 1，引导页结束时启动页随之关闭）。
 */
public class PermissionCallback implements Runnable {

    private final Activity activity;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivityForResult(new Intent(activity, WelcomeActivity.class), 1);
    }
}
