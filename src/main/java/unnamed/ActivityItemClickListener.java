/*
 * Handles a tap in the activity strip by reading the Activities item from the adapter and
 * navigating to its URL under its title.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;
import com.fensaro.jf.mobile.model.Activities;
import com.jess.ui.TwoWayAdapterView;

/**
 * 服务市场活动栏的一项被点：打开这个活动的地址，标题为活动名。
 */
public class ActivityItemClickListener implements TwoWayAdapterView.OnItemClickListener {

    private final ServiceMarketFragment fragment;

    public ActivityItemClickListener(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        Activities activity = (Activities) parent.getItemAtPosition(position);
        // Navigation is skipped once the fragment is no longer attached to an activity.
        if (fragment.isAdded()) {
            Navigator.go(activity.getUrl(), activity.getTitle());
        }
    }
}
