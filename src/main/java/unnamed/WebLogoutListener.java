/*
 * Receives the WebLogoutTask result on behalf of the web-login page.
 */
package unnamed;

import android.widget.Toast;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.WebLoginFragment;

/**
 * 退出网页端的结果：成功时记下网页端已下线、提示并关闭页面；失败时提示，按钮恢复可点。
 */
public class WebLogoutListener implements WebLogoutTask.Listener {

    private final WebLoginFragment fragment;
    private final WebLogoutTask task;

    public WebLogoutListener(WebLoginFragment fragment, WebLogoutTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onWebLogout(boolean success) {
        // The page may already be gone when the request ends; then nothing is shown or changed.
        if (fragment.getActivity() == null) {
            return;
        }
        if (success) {
            // The stored flag is cleared before the page closes.
            AppConfig.setWebLogin(false);
            Toast.makeText(fragment.getActivity(), "网页端已退出", Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        } else {
            // Re-enables the logout button so the user can try again.
            WebLoginFragment.getQuery(fragment).id(R.id.web_logout).enabled(true);
            Toast.makeText(fragment.getActivity(), "退出失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
