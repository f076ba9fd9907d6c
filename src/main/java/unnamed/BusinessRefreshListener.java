/*
 * Pull-to-refresh handler for a business tab. It asks ShopManager to fetch that tab's category
 * again. The refresh header does not close here; it closes when the resulting BusinessInitEvent
 * reaches the list.
 */
package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.BusinessTabListFragment;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新商机列表：重新取这一类（结果 BusinessInitEvent 回到列表并收起刷新头）。
 */
public class BusinessRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final BusinessTabListFragment fragment;

    public BusinessRefreshListener(BusinessTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The category comes from the fragment's "flag" argument, so each tab must be created with
        // that argument set.
        ShopManager.getInstance().tryRequestBusinessList(fragment.getArguments().getString("flag"));
    }
}
