/*
 * Clicking the sort area always opens the service sort menu, whatever tab is current, after
 * turning the arrow up.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 服务页签排序区（箭头所在的一块）：同点“综合排序”，弹出服务的排序选单。
 */
public class PriceSortContainerClickListener implements View.OnClickListener {

    private final ShopFragment fragment;

    public PriceSortContainerClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.$.id(R.id.price_sort_arrow).image(R.drawable.main_arrow_up);
        ShopFragment.showServiceSortPopup(fragment);
    }
}
