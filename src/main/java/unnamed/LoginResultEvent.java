/*
 * Immutable carrier of one login outcome, set once in the constructor.
 */
package unnamed;

/**
 * 一次登录的结果（成功与否），网页插件把它交回页面。
 */
public class LoginResultEvent {

    private final boolean success;

    public LoginResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
