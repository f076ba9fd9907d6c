/*
 * Routes a tap on a provider's only child row to ServiceProviderGroupClickListener.open, passing
 * the group position. A header tap and a child tap for one provider therefore record the same
 * click and open the same page.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.ServiceProviderListFragment;

/**
 * 服务商组下的一行：同点组头，打开店铺详情。
 */
public class ServiceProviderChildClickListener implements ExpandableListView.OnChildClickListener {

    private final ServiceProviderListFragment fragment;

    public ServiceProviderChildClickListener(ServiceProviderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ServiceProviderGroupClickListener.open(fragment,
                ServiceProviderListFragment.getAdapter(fragment).getChild(groupPosition, childPosition), groupPosition);
        // Returning true marks the click as handled.
        return true;
    }
}
