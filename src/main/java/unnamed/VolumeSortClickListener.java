/*
 * Handles the sales-volume sort button of the shop page.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 店铺页“销量”：当前页签改按销量倒序，重新搜第一页。
 */
public class VolumeSortClickListener implements View.OnClickListener {

    private final ShopFragment fragment;

    public VolumeSortClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the current tab is marked; the search runs last, after that tab's sort state is set
        // and the sort tab is switched.
        int tab = ShopFragment.getCurrentTab(fragment);
        ShopFragment.setVolumeSorted(fragment, tab, true);
        ShopFragment.switchSortTab(fragment, tab);
        fragment.doSearch();
    }
}
