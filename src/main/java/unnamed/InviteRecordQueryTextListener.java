/*
 * Applies each query change as an adapter filter and passes the resulting count to the fragment's
 * empty-view update. Submit takes the same path.
 */
package unnamed;

import android.widget.SearchView;

import com.fensaro.jf.mobile.fragment.invite.InviteRecordFragment;

/**
 * 邀请记录的搜索框：按输入的文字筛选记录，空页面随筛选结果显示或藏起。
 */
public class InviteRecordQueryTextListener implements SearchView.OnQueryTextListener {

    private final InviteRecordFragment fragment;

    public InviteRecordQueryTextListener(InviteRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        InviteRecordAdapter adapter = InviteRecordFragment.getAdapter(fragment);
        adapter.filter(newText);
        InviteRecordFragment.updateEmptyView(fragment, adapter.getCount());
        // True marks the query as handled, so the search view takes no default action.
        return true;
    }
}
