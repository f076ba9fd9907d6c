package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.SearchFragment;

/**
 * 点搜索结果分组的标题：分组保持展开（不收起）。
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final SearchFragment fragment;

    public GroupClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return SearchFragment.getAdapter(fragment) != null;
    }
}
