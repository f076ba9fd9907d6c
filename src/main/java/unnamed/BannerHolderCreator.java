/*
 * Reuses BannerPageFactory's page holders unchanged, with the service market fragment as the host
 * whose attachment decides whether ad clicks navigate.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;

/**
 * 服务市场轮播图的页：同 BannerPageFactory，一张广告图（"res:///资源号" 为本地图），点了打开广告地址（标题为广告标题）。
 */
public class BannerHolderCreator extends BannerPageFactory {

    public BannerHolderCreator(ServiceMarketFragment fragment) {
        super(fragment);
    }
}
