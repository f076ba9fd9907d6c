/*
 * Text watcher on the presenter search box. After each edit it trims the text, shows the clear
 * button only when something remains and refilters the members through the fragment.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;
import com.fensaro.jf.mobile.R;

/**
 * 选主持人的搜索框：按输入筛选成员（空时全部），有字时显示清除按钮。
 */
public class PresenterSearchWatcher implements TextWatcher {

    private final ChooseSymposiumPresenterFragment fragment;

    public PresenterSearchWatcher(ChooseSymposiumPresenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Not needed; all work happens once the text has changed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes spaces-only input count as empty: "  " hides the clear button and filters
        // with "".
        String keyword = s.toString().trim();
        ChooseSymposiumPresenterFragment.getQuery(fragment).id(R.id.cancel).visibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        ChooseSymposiumPresenterFragment.filterMembers(fragment, keyword);
    }
}
