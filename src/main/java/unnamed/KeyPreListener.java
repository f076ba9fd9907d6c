/*
 * Back-key handler for RQDBaseListFragment pages, meant to be called from a view's onKeyPreIme
 * hook.
 */
package unnamed;

import android.view.KeyEvent;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 输入法开着时按返回键：输入栏开着就先收起它（这次返回键就不再关页面）。
 */
public class KeyPreListener {

    private final RQDBaseListFragment fragment;

    public KeyPreListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts only when Back is released. It returns whatever hideInputLayoutIfVisible reports,
        // and true consumes the key. Any other key, or the press of Back, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return RQDBaseListFragment.hideInputLayoutIfVisible(fragment);
        }
        return false;
    }
}
