/*
 * Reads the service market search box and runs the fragment's search with that text.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;

/**
 * 服务市场搜索页的搜索按钮：按输入框的文字搜索（去掉首尾空白）。
 */
public class SearchButtonClickListener implements View.OnClickListener {

    private final ServiceMarketSearchFragment fragment;

    public SearchButtonClickListener(ServiceMarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // After trim, a query of only spaces is searched as the empty string.
        fragment.doSearch(fragment.$.id(R.id.search_input).getText().toString().trim());
    }
}
