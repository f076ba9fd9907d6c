/*
 * Handles group-header clicks in one of two modes chosen by the constructor. On the search page,
 * the click is consumed so groups do not expand or collapse while an adapter exists. In the
 * recent-chat picker, a group with children expands as usual, while a childless one is posted as
 * the chosen chat.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.SearchFragment;
import com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment;

import de.greenrobot.event.EventBus;

/**
 * 点分组的标题。搜索结果：分组保持展开（不收起）。“选择聊天”：有子会话的会话组照常展开/收起，
 * 其余会话即被选定（ChatCreatedEvent）。
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final SearchFragment fragment;
    private final RecentlyChatListFragment recently;

    public GroupClickListener(SearchFragment fragment) {
        this.fragment = fragment;
        this.recently = null;
    }

    public GroupClickListener(RecentlyChatListFragment fragment) {
        this.fragment = null;
        this.recently = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (recently == null) {
            // Returning true blocks the default expand or collapse; with no adapter the default
            // runs.
            return SearchFragment.getAdapter(fragment) != null;
        }
        RecentlyChatAdapter adapter = (RecentlyChatAdapter) parent.getExpandableListAdapter();
        // Groups with children return false so the list toggles them instead of selecting them.
        if (adapter.getChildrenCount(groupPosition) > 0) {
            return false;
        }
        EventBus.getDefault().post(new ChatCreatedEvent(adapter.getGroup(groupPosition)));
        return true;
    }
}
