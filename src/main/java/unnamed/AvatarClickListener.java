/*
 * Opens the logged-in user's contact detail page from the host fragment's activity.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

/**
 * “我”页面点头像一栏（头像本身是换头像）：打开自己的个人资料页。
 */
public class AvatarClickListener implements View.OnClickListener {

    private final Fragment fragment;

    public AvatarClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        User user = JSecurityManager.getCurrentLoginUser();
        // The click does nothing if nobody is logged in or the fragment is detached, because
        // navigating needs both a jid and an activity.
        if (user != null && fragment.getActivity() != null) {
            Navigator.goContactDetail(fragment.getActivity(), user.getJid());
        }
    }
}
