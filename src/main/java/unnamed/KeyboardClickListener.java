/*
 * Click listener for the keyboard button in the RQDBaseListFragment reply bar; it forwards each
 * tap to the fragment's onKeyboardClicked.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 协同列表回复栏的键盘按钮：切回文字输入。
 */
public class KeyboardClickListener implements View.OnClickListener {

    private final RQDBaseListFragment fragment;

    public KeyboardClickListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onKeyboardClicked();
    }
}
