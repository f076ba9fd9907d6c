/*
 * Backs the expandable search result list with one group per result category and one child per
 * matching item. setSearchResult merges each arriving SearchResultEvent: a new keyword discards
 * all groups, and a category already present is replaced. The new group is appended only if it has
 * items and passes the mode filter, so groups appear in order of arrival. Group rows show the
 * category name. Child rows show a title, the content, and an icon loaded from its address or a
 * default picture.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索的结果：每个分组（联系人、群聊、聊天记录、订阅号、任务、收藏……）一组，组内是条目的标题、内容和图标。
 * 各分组的结果分别到达，同一分组的新结果替换旧的，空的分组不显示；关键字为空时清空。
 * messageMode 时（在某个聊天里搜）只显示聊天记录。
 */
public class SearchAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final boolean messageMode;
    private final List<SearchResultGroup> groups = new ArrayList<SearchResultGroup>();
    /**
     * Keyword of the groups currently held. It is never null, since setSearchResult maps a null
     * keyword to the empty string.
     */
    private String keyword = "";

    public SearchAdapter(Activity activity, boolean messageMode) {
        this.activity = activity;
        this.messageMode = messageMode;
    }

    public void setSearchResult(SearchResultEvent event) {
        String newKeyword = event.getKeyword() == null ? "" : event.getKeyword();
        // Groups for an older keyword are dropped as soon as any result for a new one arrives. For
        // example, after results for "ab" and then "abc", the "ab" groups disappear.
        if (!newKeyword.equals(keyword)) {
            groups.clear();
            keyword = newKeyword;
        }
        SearchResultGroup data = event.getData();
        int id = data.getGroup().getId();
        // At most one entry per category id. Removing it first means a category that arrives again
        // moves to the end of the list.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroup().getId() == id) {
                groups.remove(i);
                break;
            }
        }
        // In message mode only the chat-message category passes. Other categories still lost their
        // old entry above but are not added back.
        boolean wanted = !messageMode || id == Searchable.GROUP_CHATMSG.getId();
        // An empty keyword or an empty result leaves the category absent, so its stale entry is
        // not brought back.
        if (!TextUtils.isEmpty(keyword) && wanted && !data.getData().isEmpty()) {
            groups.add(data);
        }
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getData().size();
    }

    @Override
    public SearchResultGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Searchable getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getGroup().getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_search_group, parent, false);
        ((TextView) v.findViewById(R.id.search_group_name)).setText(getGroup(groupPosition).getGroup().getName());
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_search_child, parent, false);
        Searchable item = getChild(groupPosition, childPosition);
        AQuery q = new AQuery(v);
        q.id(R.id.search_item_title).text(item.getSearchResultTitle());
        q.id(R.id.search_item_content).text(item.getSearchResultContent());
        String icon = item.getSearchResultIcon();
        ImageView iconView = (ImageView) v.findViewById(R.id.search_item_icon);
        // Rows are recycled, so both branches set the icon; otherwise a previous row's image could
        // remain.
        if (TextUtils.isEmpty(icon)) {
            iconView.setImageResource(R.drawable.user_local_default);
        } else {
            // AQuery loads the address with memory and file caching and falls back to the default
            // picture.
            q.id(iconView).image(icon, true, true, 0, R.drawable.user_local_default);
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
