/*
 * Runnable that syncs the user's subscriptions through the static
 * SubscribeManager.syncMySubscribes. Any exception is logged and swallowed instead of reaching the
 * thread that runs it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SubscribeManager;

/**
 * 后台同步我的订阅号。
 */
public class SyncSubscribesTask implements Runnable {

    private final SubscribeManager manager;

    public SyncSubscribesTask(SubscribeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            SubscribeManager.syncMySubscribes(manager);
        } catch (Exception e) {
            Logger.e("SyncSubscribesTask error", e);
        }
    }
}
