/*
 * Gives managers an EventBus registration step in onAppStart and a no-op CacheResetEvent handler
 * to override. The shared instance also offers runOnAsyncThread, which runs work on the app's
 * thread pool.
 */
package unnamed;

import com.fensaro.jf.mobile.App;

import de.greenrobot.event.EventBus;

/**
 * 老版本各管理器的基类：应用启动时由应用对象调用 onAppStart()，这时注册到 EventBus（onEvent* 方法收事件）；
 * 退出登录（CacheResetEvent）时清理各自的状态。
 * getInstance() 的那一个只用来把零散的活放到后台线程。
 */
public class BaseManager {

    private static final BaseManager INSTANCE = new BaseManager();

    /** 不属于哪个管理器的后台活（如演示页缩放动画）用的那一个 */
    public static BaseManager getInstance() {
        return INSTANCE;
    }

    /** 在应用的线程池里执行 */
    public void runOnAsyncThread(Runnable runnable) {
        App.getThreadPool().execute(runnable);
    }

    /** 应用启动后调用一次 */
    public void onAppStart() {
        EventBus.getDefault().register(this);
    }

    /** 退出登录或被迫下线 */
    public void onEvent(CacheResetEvent event) {
    }
}
