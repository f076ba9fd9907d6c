/*
 * Holds the user passed at construction, for subscribers that refresh contact data after login.
 */
package unnamed;

import com.fensaro.jf.mobile.model.User;

/**
 * 登录成功后刷新联系人等数据；携带登录用户。
 */
public class ContactsRefreshEvent {

    private User user;
    private boolean force;

    public ContactsRefreshEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
