/*
 * Hides the new-requirement count banner of the market page when run.
 */
package unnamed;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;

/**
 * 收起需求市场的“n条新需求”提示。
 */
public class HideUpdateCountTask implements Runnable {

    private final RequirementMarketFragment fragment;

    public HideUpdateCountTask(RequirementMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Once the fragment's view is destroyed, getView returns null and the banner no longer
        // exists, so the run is skipped.
        if (fragment.getView() != null) {
            RequirementMarketFragment.getFirstQuery(fragment).id(R.id.market_update_info).gone();
        }
    }
}
