/*
 * Recomputes, on each scroll event, the title-bar mask alpha and whether the pinned tab row shows.
 * Both values come from the window positions of views found inside the list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;

/**
 * 服务市场列表滚动时：标题栏底色随轮播图滚出而渐显（滚过轮播图高度即全显）；列表头里的页签行
 * 滚到标题栏下面（或列表头已滚出）时显示标题栏下的那份页签。
 */
public class ServiceScrollListener extends RecyclerView.OnScrollListener {

    private final ServiceMarketFragment fragment;

    public ServiceScrollListener(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        View titleBar = root.findViewById(R.id.title_bar);
        View banner = recyclerView.findViewById(R.id.service_market_banner);
        View tabs = recyclerView.findViewById(R.id.tab_layout);
        // Defaults for when the banner or the in-list tabs cannot be found among the list's
        // current views: the mask is fully opaque and the pinned tabs are shown.
        float alpha = 1f;
        boolean sticky = true;
        if (banner != null && tabs != null) {
            int[] bannerAt = new int[2], tabsAt = new int[2], titleAt = new int[2];
            banner.getLocationInWindow(bannerAt);
            tabs.getLocationInWindow(tabsAt);
            titleBar.getLocationInWindow(titleAt);
            int titleBottom = titleAt[1] + titleBar.getHeight();
            // Distance the banner's top has moved above the title bar's top; it is zero or
            // negative while the banner sits at or below it.
            int scrolled = titleAt[1] - bannerAt[1];
            // Fraction of the scrollable distance, clamped to 0..1; Math.max(1, ...) avoids
            // dividing by zero when the banner is no taller than the bar. Example: banner 600 px,
            // bar 150 px and scrolled 225 give 225 / 450 = 0.5.
            alpha = Math.max(0f, Math.min(1f, scrolled / (float) Math.max(1, banner.getHeight() - titleBar.getHeight())));
            // Pinned once the in-list tab row's top reaches the title bar's bottom edge.
            sticky = tabsAt[1] <= titleBottom;
        }
        root.findViewById(R.id.title_bar_mask).setAlpha(alpha);
        // INVISIBLE rather than GONE keeps the pinned copy's space in the layout.
        root.findViewById(R.id.sticky_tab_layout).setVisibility(sticky ? View.VISIBLE : View.INVISIBLE);
    }
}
