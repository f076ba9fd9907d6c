/*
 * Handles header taps by looking the provider up in the fragment's adapter and calling open, which
 * the child-row listener also uses. open first records the click as a "shop" search action with
 * the fragment's search parameters, the shop id and the list position, and then navigates to the
 * provider's detail url with the shop name as title.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.ServiceProviderListFragment;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.ServiceProvider;

/**
 * 服务商组头：记下这次搜索点击并打开店铺详情；组不收起（返回 true）。
 */
public class ServiceProviderGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final ServiceProviderListFragment fragment;

    public ServiceProviderGroupClickListener(ServiceProviderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        open(fragment, ServiceProviderListFragment.getAdapter(fragment).getGroup(groupPosition), groupPosition);
        return true;
    }

    /**
     * position is the group index, so header and child taps for one provider report the same
     * number.
     */
    static void open(ServiceProviderListFragment fragment, ServiceProvider provider, int position) {
        ShopManager.getInstance().tryPostRecordSearchAction(ServiceProviderListFragment.getParams(fragment), "shop",
                provider.getShopId(), ShopManager.SOURCE_MOBILE_ONE, null, position);
        Navigator.go(provider.getDetailUrl(), provider.getShopName());
    }
}
