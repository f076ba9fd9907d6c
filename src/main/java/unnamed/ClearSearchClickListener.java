/*
 * Clear button on the contact picker: a click calls the fragment's clearSearchText, and the
 * listener holds no state of its own.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;

/**
 * 选人页的清除钮：清空搜索文字。
 */
public class ClearSearchClickListener implements View.OnClickListener {

    private final ChooseContactFragment fragment;

    public ClearSearchClickListener(ChooseContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearSearchText();
    }
}
