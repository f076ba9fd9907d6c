/*
 * Click handler for one bid-list tab. It finds the tab's page index from its title through
 * OrderBidFragment.indexOfTab, then scrolls the fragment's pager to that page with animation.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.OrderBidFragment;

/**
 * 选标列表的页签：翻到该页签（全部、已入围、已剔除、已中标）。
 */
public class OrderBidTabClickListener implements View.OnClickListener {

    private final OrderBidFragment fragment;
    private final String title;

    public OrderBidTabClickListener(OrderBidFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // getView must not be null here, so this only works while the fragment's view exists.
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(OrderBidFragment.indexOfTab(fragment, title), true);
    }
}
