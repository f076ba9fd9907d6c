/*
 * On a tap of "filter", first copies the current tab's chosen price and city back into the drawer,
 * then opens drawer_panel inside drawer_layout.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 店铺页“筛选”：把当前页签已选的价格和城市填回抽屉，打开筛选抽屉。
 */
public class FilterContainerClickListener implements View.OnClickListener {

    private final ShopFragment fragment;

    public FilterContainerClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Restoring before opening makes the drawer show the tab's current choice rather than
        // whatever was left in it.
        ShopFragment.restoreFilterSelection(fragment);
        DrawerLayout drawer = (DrawerLayout) fragment.$.id(R.id.drawer_layout).getView();
        drawer.openDrawer(fragment.$.id(R.id.drawer_panel).getView());
    }
}
