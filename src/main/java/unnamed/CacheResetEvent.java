/*
 * Carries a logout or forced-offline request: the user, whether to clear the stored credentials,
 * and an optional reason text and code.
 */
package unnamed;

import com.fensaro.jf.mobile.model.User;

/**
 * 退出或被迫下线：是否清除登录凭证，原因文字与代码。
 */
public class CacheResetEvent {

    private User user;
    private boolean clearCertificate;
    private String message;
    private int code;

    public CacheResetEvent(User user, boolean clearCertificate) {
        this.user = user;
        this.clearCertificate = clearCertificate;
    }

    /**
     * Returns this so setMessage and setCode can be chained after the constructor. If they are
     * never called, message stays null and code stays 0.
     */
    public CacheResetEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public CacheResetEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public User getUser() {
        return user;
    }

    public boolean isClearCertificate() {
        return clearCertificate;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
