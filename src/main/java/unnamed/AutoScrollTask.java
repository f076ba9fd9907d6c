/*
 * Advances the requirement-market ad banner, then reschedules on the UI thread every 6000 ms. When
 * the fragment is not resumed it returns before rescheduling, which ends the loop until the task
 * is posted again.
 */
package unnamed;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;

import java.util.List;

/**
 * 需求市场的广告每 6 秒翻到下一张；页面不在前台时停下（onResume 重新开始）。
 */
public class AutoScrollTask implements Runnable {

    private final RequirementMarketFragment fragment;

    public AutoScrollTask(RequirementMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isResumed()) {
            return;
        }
        List ads = RequirementMarketFragment.getAds(fragment);
        if (ads != null && !ads.isEmpty()) {
            RequirementMarketFragment.autoScrolIndex(fragment);
            RequirementMarketFragment.scrollToNextAd(fragment);
        }
        // The runnable that gets rescheduled is the one the fragment holds, which is not
        // necessarily this instance.
        App.getInstance().runOnUiTread(RequirementMarketFragment.getAutoScrollTask(fragment), 6000L);
    }
}
