/*
 * Lists connection states, each with a code, user-facing text and two flags: whether to reconnect
 * and whether to log out. parse maps a login or connection exception to one of the error states.
 * It checks XMPP stream and stanza errors first, then falls back to keywords in the exception
 * message.
 */
package unnamed;

import org.jivesoftware.smack.XMPPException;

/**
 * 聊天连接状态（粘性事件）。code 1 为已连接；0 为不再自动重连的错误（连接栏不转圈）；其余为连接中或可重连的错误。
 */
public enum ConnectionStateEvent {

    CONNECTED(1, "已连接", false, false),
    CONNECTING(2, "正在连接…", false, false),
    /**
     * Code 0 with no reconnect, but unlike the auth and conflict errors it does not log out.
     */
    ERROR_NO_NETWORK(0, "网络不可用，请检查网络设置", false, false),
    /**
     * The only state whose shouldConnection is true.
     */
    ERROR_NETWORK(3, "连接服务器失败，正在重试…", true, false),
    ERROR_AUTH(0, "账号或密码错误，请重新登录", false, true),
    ERROR_CONFLICT(0, "您的账号在其他终端登录", false, true);

    private final int code;
    private final String message;
    private final boolean connection;
    private final boolean logout;

    ConnectionStateEvent(int code, String message, boolean connection, boolean logout) {
        this.code = code;
        this.message = message;
        this.connection = connection;
        this.logout = logout;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** 需要重连 */
    public boolean shouldConnection() {
        return connection;
    }

    /** 需要退出登录（密码错误或被挤下线） */
    public boolean shouldLogout() {
        return logout;
    }

    /** 由登录/连接异常得出状态：被挤下线（conflict）、认证失败（not-authorized / SASL），其余按网络错误重连 */
    public static ConnectionStateEvent parse(Exception e) {
        // String.valueOf turns a null message into the text "null", so the keyword checks below
        // never see null.
        String text = String.valueOf(e.getMessage()).toLowerCase();
        if (e instanceof XMPPException) {
            XMPPException xe = (XMPPException) e;
            if (xe.getStreamError() != null && "conflict".equals(xe.getStreamError().getCode())) {
                return ERROR_CONFLICT;
            }
            // A 401 stanza error is treated as an authentication failure.
            if (xe.getXMPPError() != null && xe.getXMPPError().getCode() == 401) {
                return ERROR_AUTH;
            }
        }
        if (text.contains("conflict")) {
            return ERROR_CONFLICT;
        }
        if (text.contains("not-authorized") || text.contains("sasl authentication") || text.contains("authentication failed")) {
            return ERROR_AUTH;
        }
        // Anything unrecognized, including any other exception type, becomes the retrying network
        // error.
        return ERROR_NETWORK;
    }
}
