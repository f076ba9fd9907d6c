/*
 * Sort button on the shop page. It turns the arrow up and opens the sort menu for the current tab.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 店铺页“综合排序”：弹出当前页签的排序选单，箭头朝上。
 */
public class PriceSortClickListener implements View.OnClickListener {

    private final ShopFragment fragment;

    public PriceSortClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The arrow is flipped before the menu opens.
        fragment.$.id(R.id.price_sort_arrow).image(R.drawable.main_arrow_up);
        // Tab 0 is services; any other tab index gets the provider menu.
        if (ShopFragment.getCurrentTab(fragment) == 0) {
            ShopFragment.showServiceSortPopup(fragment);
        } else {
            ShopFragment.showProviderSortPopup(fragment);
        }
    }
}
