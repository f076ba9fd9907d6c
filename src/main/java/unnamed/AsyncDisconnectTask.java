/*
 * Closes the given XMPP connection when run; any exception from disconnect is logged and
 * swallowed, so a failing disconnect does not propagate to the thread running it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 在后台断开旧的 XMPP 连接。
 */
public class AsyncDisconnectTask implements Runnable {

    private final XMPPManager manager;
    private final XMPPConnection connection;

    public AsyncDisconnectTask(XMPPManager manager, XMPPConnection connection) {
        this.manager = manager;
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            connection.disconnect();
        } catch (Exception e) {
            Logger.e("AsyncDisconnectTask error", e);
        }
    }
}
