/*
 * Handles child taps in an expandable list for one of two hosts. In recent-chat selection it posts
 * a ChatCreatedEvent carrying the tapped conversation; in search it navigates to the tapped item's
 * result URL and title. Each constructor leaves the other host null, and whichever host is set
 * picks the branch.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.SearchFragment;
import com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment;

import de.greenrobot.event.EventBus;
import com.fensaro.jf.mobile.model.Searchable;

/**
 * 点搜索结果里的一项：打开它的地址（联系人资料、聊天、订阅号、任务……）。
 * “选择聊天”里点会话组下的一个会话：选定它（ChatCreatedEvent）。
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final SearchFragment fragment;
    private final RecentlyChatListFragment recently;

    public ChildClickListener(SearchFragment fragment) {
        this.fragment = fragment;
        this.recently = null;
    }

    public ChildClickListener(RecentlyChatListFragment fragment) {
        this.fragment = null;
        this.recently = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Recent-chat mode is checked first; the adapter cast assumes the list was given a
        // RecentlyChatAdapter.
        if (recently != null) {
            RecentlyChatAdapter adapter = (RecentlyChatAdapter) parent.getExpandableListAdapter();
            EventBus.getDefault().post(new ChatCreatedEvent(adapter.getChild(groupPosition, childPosition)));
            return true;
        }
        Searchable item = SearchFragment.getAdapter(fragment).getChild(groupPosition, childPosition);
        Navigator.go(item.getSearchResultURL(), item.getSearchResultTitle());
        // Returning true marks the click as handled in both modes.
        return true;
    }
}
