/*
 * Smack connection listener that logs and turns each callback into a sticky ConnectionStateEvent
 * on the default EventBus.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

import org.jivesoftware.smack.ConnectionListener;

import de.greenrobot.event.EventBus;

/**
 * 聊天连接的状态：断开（出错时按错误判断是重连还是被挤下线）以粘性的 ConnectionStateEvent 发出，
 * ConnectionManager 据此重连，JSecurityManager 据此退出登录。
 */
public class XmppConnectionListener implements ConnectionListener {

    private final XMPPManager manager;

    public XmppConnectionListener(XMPPManager manager) {
        this.manager = manager;
    }

    @Override
    public void connectionClosed() {
        Logger.d("XMPP connectionClosed user:" + XMPPManager.userOf(manager));
        // A normal close is reported with the ERROR_NETWORK state too.
        EventBus.getDefault().postSticky(ConnectionStateEvent.ERROR_NETWORK);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Logger.e("XMPP connectionClosedOnError", e);
        EventBus.getDefault().postSticky(ConnectionStateEvent.parse(e));
    }

    @Override
    public void reconnectingIn(int seconds) {
        // Sticky posting keeps only the latest event of the type, so each countdown call just
        // replaces the stored state; the seconds value is unused.
        EventBus.getDefault().postSticky(ConnectionStateEvent.CONNECTING);
    }

    @Override
    public void reconnectionSuccessful() {
        EventBus.getDefault().postSticky(ConnectionStateEvent.CONNECTED);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // A failed reconnect is classified the same way as an error close.
        EventBus.getDefault().postSticky(ConnectionStateEvent.parse(e));
    }
}
