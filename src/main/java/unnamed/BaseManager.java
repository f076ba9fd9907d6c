package unnamed;

import de.greenrobot.event.EventBus;

/**
 * 老版本各管理器的基类：应用启动时由应用对象调用 onAppStart()，这时注册到 EventBus（onEvent* 方法收事件）；
 * 退出登录（CacheResetEvent）时清理各自的状态。
 */
public class BaseManager {

    /** 应用启动后调用一次 */
    public void onAppStart() {
        EventBus.getDefault().register(this);
    }

    /** 退出登录或被迫下线 */
    public void onEvent(CacheResetEvent event) {
    }
}
