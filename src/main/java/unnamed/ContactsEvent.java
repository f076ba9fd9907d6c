/*
 * Holds the result that ContactsLoadTask posts: the member list, plus the force flag copied from
 * the task, so subscribers can tell a pull-to-refresh load from a normal one.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Contact;

import java.util.List;

/**
 * 项目成员读取的结果；isForce 为下拉刷新发起的。
 */
public class ContactsEvent {

    private final boolean force;
    private final List<Contact> contacts;

    public ContactsEvent(boolean force, List<Contact> contacts) {
        this.force = force;
        this.contacts = contacts;
    }

    public boolean isForce() {
        return force;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
