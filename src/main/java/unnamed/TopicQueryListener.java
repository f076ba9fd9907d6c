/*
 * Turns every change of search text into a SearchRequestEvent scoped to the GROUP_MYTOPIC
 * searchable; submitting does the same.
 */
package unnamed;

import android.widget.SearchView;

import com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment;
import com.fensaro.jf.mobile.model.Searchable;

import de.greenrobot.event.EventBus;

/**
 * 我的群聊的搜索框：文字一变就在“讨论组”分组里搜（空关键字列出全部）。
 */
public class TopicQueryListener implements SearchView.OnQueryTextListener {

    private final MyTopicListFragment fragment;

    public TopicQueryListener(MyTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the fragment has an adapter, returns false, leaving the text to the SearchView's
        // default handling.
        if (fragment.getAdapter() == null) {
            return false;
        }
        EventBus.getDefault().post(new SearchRequestEvent(newText, Searchable.GROUP_MYTOPIC.getId(), null, true));
        return true;
    }
}
