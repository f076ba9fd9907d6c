package unnamed;

/**
 * 广告配置刷新后让相关管理器更新。
 */
public class ServiceAdsRefreshEvent {
}
