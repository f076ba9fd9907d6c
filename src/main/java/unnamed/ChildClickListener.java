package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.SearchFragment;
import com.fensaro.jf.mobile.model.Searchable;

/**
 * 点搜索结果里的一项：打开它的地址（联系人资料、聊天、订阅号、任务……）。
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final SearchFragment fragment;

    public ChildClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Searchable item = SearchFragment.getAdapter(fragment).getChild(groupPosition, childPosition);
        Navigator.go(item.getSearchResultURL(), item.getSearchResultTitle());
        return true;
    }
}
