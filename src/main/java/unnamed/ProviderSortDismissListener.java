/*
 * When the provider sort popup closes, puts the down arrow back on the price sort arrow in the
 * shop fragment.
 */
package unnamed;

import android.widget.PopupWindow;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 服务商排序选单收起：箭头朝下。
 */
public class ProviderSortDismissListener implements PopupWindow.OnDismissListener {

    private final ShopFragment fragment;

    public ProviderSortDismissListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Skipped while the fragment's AQuery is null.
        if (fragment.$ != null) {
            fragment.$.id(R.id.price_sort_arrow).image(R.drawable.main_arrow_down);
        }
    }
}
