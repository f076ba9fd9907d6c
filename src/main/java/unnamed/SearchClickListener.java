/*
 * Search button handler on the global search page. It reads and trims the action bar input,
 * records an analytics event, runs the search through SearchTextWatcher2, and hides the keyboard
 * using the clicked view.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.SearchActivity;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

/**
 * 全局搜索的“搜索”钮：按输入框里的关键字再搜一次，收起键盘。
 */
public class SearchClickListener implements View.OnClickListener {

    private final SearchActivity activity;

    public SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = SearchActivity.getActionBarQuery(activity).id(R.id.input).getText().toString().trim();
        AnalyticsManager.getInstance().onAnalyticEvent("0003SearchActivity");
        SearchTextWatcher2.search(activity, keyword);
        InputMethodUtils.hideInputMethod(v);
    }
}
