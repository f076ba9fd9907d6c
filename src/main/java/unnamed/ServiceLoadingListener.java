/*
 * Connects the market page's pull-to-refresh and load-more callbacks to ShopManager requests,
 * using page numbers that the fragment computes.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;
import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 服务市场下拉刷新：魔方、两个推荐列表第一页、活动和广告重新取；加载更多：当前页签的下一页。
 */
public class ServiceLoadingListener implements LoadingListener {

    private final ServiceMarketFragment fragment;

    public ServiceLoadingListener(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ShopManager shop = ShopManager.getInstance();
        // turnPage with false gives the page for a refresh, and both recommendation lists request
        // that same page.
        int page = ServiceMarketFragment.turnPage(fragment, false);
        shop.tryRequestServiceMarketCube();
        shop.tryRequestRecomServiceList(page);
        shop.tryRequestRecomShopList(page);
        shop.tryRequestServiceMarketActivitiesList();
        shop.tryRequestServiceMarketAds();
    }

    @Override
    public void onLoadMore() {
        int tab = ServiceMarketFragment.getCurrentTab(fragment);
        int page = ServiceMarketFragment.turnPage(fragment, true);
        // Tab 0 loads more services; any other tab loads more shops.
        if (tab == 0) {
            ShopManager.getInstance().tryRequestRecomServiceList(page);
        } else {
            ShopManager.getInstance().tryRequestRecomShopList(page);
        }
    }
}
