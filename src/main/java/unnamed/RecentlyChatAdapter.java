/*
 * Shows recent conversations as expandable groups. Conversation-group entries expand into their
 * sub-conversations from ConversationManager. The fragment fills the public items list, and this
 * class only reads it. refresh builds the full list and hands it to the fragment as a search
 * result with an empty keyword. Groups and children share the same conversation_row layout and
 * binding.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * “选择聊天”的最近聊天：每个会话一组，会话组（如订单的报名人）下是它的子会话；置顶的在前，其余最近的在前。
 * 数据由页面的“会话”搜索结果填入（refresh 为全部会话）。
 */
public class RecentlyChatAdapter extends BaseExpandableListAdapter {

    private final RecentlyChatListFragment fragment;
    public String keyword;
    /**
     * Top-level rows; getGroupCount and getGroup read this list directly by position.
     */
    public final List<Conversation> items = new ArrayList<Conversation>();
    /**
     * Pinned conversations (GRADE_TOP) come first; within each part, a larger sort key comes
     * first, and a null key counts as 0. For example, a pinned one with key 5 comes before an
     * unpinned one with key 100, and key 200 comes before a null key.
     */
    public final Comparator<Conversation> sortComparator = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation a, Conversation b) {
            boolean ta = Conversation.GRADE_TOP.equals(a.getGrade());
            boolean tb = Conversation.GRADE_TOP.equals(b.getGrade());
            if (ta != tb) {
                return ta ? -1 : 1;
            }
            long ka = a.getSortKey() == null ? 0 : a.getSortKey();
            long kb = b.getSortKey() == null ? 0 : b.getSortKey();
            // Compares explicitly instead of subtracting, because the difference of two longs
            // could overflow or lose bits when cast to int.
            return ka == kb ? 0 : (ka > kb ? -1 : 1);
        }
    };

    public RecentlyChatAdapter(RecentlyChatListFragment fragment) {
        this.fragment = fragment;
    }

    /** 重新列出全部最近聊天（当作空关键字的“会话”搜索结果交给页面筛选） */
    public void refresh() {
        // Copies the index values into a new list before building the event.
        List<Conversation> all = new ArrayList<Conversation>(ConversationManager.getInstance().getIndex().values());
        // Calls the fragment's handler directly on the caller's thread instead of posting the
        // event.
        fragment.onEventMainThread(new SearchResultEvent("", new SearchResultGroup(Searchable.GROUP_CONVERSATION, all)));
    }

    private List<Conversation> children(int groupPosition) {
        // Only ids that ChatTypeUtils treats as conversation groups have children; all others get
        // an empty list.
        String id = items.get(groupPosition).getFromid();
        // Nothing is cached, so getChildrenCount and each getChild ask ConversationManager again.
        return ChatTypeUtils.isConversationGroup(id) ? ConversationManager.getInstance().getIndexSubConversations(id)
                : new ArrayList<Conversation>(0);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Conversation getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Conversation getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(Conversation c, View convertView, ViewGroup parent) {
        // A recycled view is reused for either a group or a child, because both use the same
        // layout.
        View v = convertView != null ? convertView
                : LayoutInflater.from(fragment.getActivity()).inflate(R.layout.conversation_row, parent, false);
        AQuery q = new AQuery(v);
        q.id(R.id.conversation_title).text(c.getTitle());
        q.id(R.id.conversation_content).text(c.getContent());
        // Time and unread badge are reset on every bind, so a recycled row keeps nothing from its
        // last conversation.
        q.id(R.id.conversation_time).text("");
        q.id(R.id.conversation_unread).gone();
        // An empty or null icon shows the default picture. Otherwise AQuery loads the URL with
        // memory and file caching, no resize, and the same default if loading fails.
        if (TextUtils.isEmpty(c.getIcon())) {
            q.id(R.id.conversation_icon).image(R.drawable.user_local_default);
        } else {
            q.id(R.id.conversation_icon).image(c.getIcon(), true, true, 0, R.drawable.user_local_default);
        }
        return v;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(getChild(groupPosition, childPosition), convertView, parent);
    }
}
