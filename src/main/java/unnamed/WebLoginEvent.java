/*
 * Holds one flag, fixed at construction: true when the web client is logged in.
 */
package unnamed;

/**
 * 网页端登录状态（粘性事件）。
 */
public class WebLoginEvent {

    private boolean loginWeb;

    public WebLoginEvent(boolean loginWeb) {
        this.loginWeb = loginWeb;
    }

    public boolean isLoginWeb() {
        return loginWeb;
    }
}
