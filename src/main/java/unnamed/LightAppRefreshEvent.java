package unnamed;

/**
 * 登录或回到前台后让各管理器同步数据。
 */
public class LightAppRefreshEvent {
}
