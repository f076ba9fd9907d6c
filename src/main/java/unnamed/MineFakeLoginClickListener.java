/*
 * Sends a tap on the avatar row of the logged-out Mine page to the fragment's login flow.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.MineFakeFragment;

/**
 * 未登录的“我”页面点头像一栏：去登录。
 */
public class MineFakeLoginClickListener implements View.OnClickListener {

    private final MineFakeFragment fragment;

    public MineFakeLoginClickListener(MineFakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doLogin();
    }
}
