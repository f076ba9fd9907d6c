/*
 * Feeds every change of the global search box into a search request; the static search method can
 * also be called within the package with any keyword.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.mobile.activity.SearchActivity;

import de.greenrobot.event.EventBus;

/**
 * 全局搜索的输入：每次改动后记下关键字并发出搜索请求（全部分组；限定聊天时只在其中搜消息）。
 */
public class SearchTextWatcher2 implements TextWatcher {

    private final SearchActivity activity;

    public SearchTextWatcher2(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(activity, s.toString().trim());
    }

    /** 记下关键字，按页面的分组（没有时全部）与聊天发出搜索请求 */
    static void search(SearchActivity activity, String keyword) {
        // The keyword is stored on the activity first, so it already holds the new keyword by the
        // time the event is posted.
        SearchActivity.setKeyword(activity, keyword);
        String group = SearchActivity.getGroup(activity);
        // Null or empty gives scope 0; otherwise the group must parse as an integer, e.g. "3"
        // gives 3, and a non-numeric value throws NumberFormatException.
        int scope = group == null || group.length() == 0 ? 0 : Integer.parseInt(group);
        EventBus.getDefault().post(new SearchRequestEvent(keyword, scope, SearchActivity.getRoom(activity), false));
    }
}
