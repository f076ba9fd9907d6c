/*
 * Runnable wrapper that calls LightAppManager.requestUserLightAppList with the sync flag given at
 * construction, so the request can be scheduled on another thread.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.LightAppManager;

/**
 * 后台同步我的轻应用。
 */
public class UserLightAppListTask implements Runnable {

    private final LightAppManager manager;
    private final boolean sync;

    public UserLightAppListTask(LightAppManager manager, boolean sync) {
        this.manager = manager;
        this.sync = sync;
    }

    @Override
    public void run() {
        manager.requestUserLightAppList(sync);
    }
}
