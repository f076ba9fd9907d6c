/*
 * Puts the keyword the search page was opened with into its action bar input.
 */
package unnamed;

import android.widget.EditText;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.SearchActivity;

/**
 * 搜索页带着关键字打开：把它填进输入框（随之搜索），光标放到末尾。
 */
public class SearchKeywordRunnable implements Runnable {

    private final SearchActivity activity;

    public SearchKeywordRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText input = SearchActivity.getActionBarQuery(activity).id(R.id.input).getEditText();
        String keyword = SearchActivity.getKeyword(activity);
        input.setText(keyword);
        // Setting the selection to the text length places the cursor after the last character; for
        // "abc" that is position 3.
        input.setSelection(keyword.length());
    }
}
