/*
 * Drives paging and the back-to-top button for the provider list through static accessors on the
 * fragment.
 */
package unnamed;

import android.widget.AbsListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceProviderListFragment;

/**
 * 服务商列表滚动：停在最后一行时取下一页；滚过前几行后显示“回到顶部”，回到前面藏起。
 */
public class ServiceProviderScrollListener implements AbsListView.OnScrollListener {

    private final ServiceProviderListFragment fragment;

    public ServiceProviderScrollListener(ServiceProviderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging fires only when scrolling stops with the last row on screen; getCount includes
        // header and footer rows. An empty list never triggers paging, and each stop at the bottom
        // asks again.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            ServiceProviderListFragment.loadNextPage(fragment);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no query helper yet, there is nothing to show or hide, so the call ends here.
        if (ServiceProviderListFragment.getQueryA(fragment) == null) {
            return;
        }
        // scroll_top is set visible or gone on every scroll callback, not only when the
        // scrolled-down state changes.
        if (ServiceProviderListFragment.isScrolledDown(fragment)) {
            ServiceProviderListFragment.getQueryB(fragment).id(R.id.scroll_top).visible();
        } else {
            ServiceProviderListFragment.getQueryC(fragment).id(R.id.scroll_top).gone();
        }
    }
}
