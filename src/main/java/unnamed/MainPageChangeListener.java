/*
 * Reacts to shop page changes reported by MainPagerAdapter. It records the new tab and marks the
 * matching tab header. It then swaps in that tab's sort state and filter area and reports the page
 * view.
 */
package unnamed;

import android.widget.LinearLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 店铺页翻页：记下当前页签，标出页签，换上该页签的排序状态和筛选区，报页面统计。
 */
public class MainPageChangeListener implements MainPagerAdapter.OnExtraPageChangeListener {

    private final ShopFragment fragment;

    public MainPageChangeListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraPageSelected(int position, int from) {
        ShopFragment.setCurrentTab(fragment, position);
        LinearLayout tabs = (LinearLayout) fragment.$.id(R.id.tab_container).getView();
        // Selects the header at the new position and clears every other one.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        ShopFragment.switchSortTab(fragment, position);
        // Page 0 shows the service filter; every other page shows the provider filter.
        if (position == 0) {
            fragment.$.id(R.id.service_filter_layout).visible();
            fragment.$.id(R.id.provider_filter_layout).gone();
        } else {
            fragment.$.id(R.id.service_filter_layout).gone();
            fragment.$.id(R.id.provider_filter_layout).visible();
        }
        ShopFragment.reportPage(fragment);
    }
}
