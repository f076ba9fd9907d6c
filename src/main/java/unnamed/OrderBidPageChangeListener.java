/*
 * Passes each newly selected pager position to OrderBidFragment.selectTab, keeping the fragment's
 * tabs in step when the user swipes between pages.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.OrderBidFragment;

/**
 * 选标列表翻页：选中对应页签、更新标题里的人数。
 */
public class OrderBidPageChangeListener implements MainPagerAdapter.OnExtraPageChangeListener {

    private final OrderBidFragment fragment;

    public OrderBidPageChangeListener(OrderBidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraPageSelected(int position) {
        OrderBidFragment.selectTab(fragment, position);
    }
}
