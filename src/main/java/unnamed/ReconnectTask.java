/*
 * Runs one connection health check. A ready connection that answers a ping schedules the next
 * check; anything else starts an immediate reconnect.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ConnectionManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

/**
 * 连上后的定时检查（每隔一段时间）：ping 不通就立即重连，通则安排下一次检查。
 */
public class ReconnectTask implements Runnable {

    private final ConnectionManager manager;

    public ReconnectTask(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        XMPPManager xmpp = XMPPManager.getInstance();
        boolean alive = false;
        try {
            // isReady is checked first, so no ping is sent on a connection that isn't ready. Any
            // exception leaves alive false and leads to a reconnect.
            alive = xmpp.isReady() && xmpp.ping();
        } catch (Exception e) {
            Logger.e("ReconnectTask ping error", e);
        }
        if (alive) {
            // Passes 0 to scheduleReconnectNow.
            ConnectionManager.scheduleReconnectNow(manager, 0);
        } else {
            ConnectionManager.tryReconnectImmediately(manager, true);
        }
    }
}
