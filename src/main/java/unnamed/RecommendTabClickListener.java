/*
 * Switches the service market's recommendation tab to the one this listener was built for.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;

/**
 * 服务市场列表头里的推荐页签（推荐服务 / 推荐服务商）被点：换到这个页签（已在这个页签时不动）。
 */
public class RecommendTabClickListener implements View.OnClickListener {

    protected final ServiceMarketFragment fragment;
    private final String title;

    public RecommendTabClickListener(ServiceMarketFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // The tab is identified only by its title string, which ServiceMarketFragment.selectTab
        // matches.
        ServiceMarketFragment.selectTab(fragment, title);
    }
}
