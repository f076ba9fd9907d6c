/*
 * Sends the title bar button of the logged-out Mine page to the fragment's login flow.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.MineFakeFragment;

/**
 * 未登录的“我”页面标题栏右边的按钮：登录后才有内容，去登录。
 */
public class MineFakeClickListener implements View.OnClickListener {

    private final MineFakeFragment fragment;

    public MineFakeClickListener(MineFakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doLogin();
    }
}
