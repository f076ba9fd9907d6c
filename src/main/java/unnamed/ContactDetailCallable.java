/*
 * Requests user names for one jid from the server, then stores and returns the matching contact.
 * It returns null when the response has no entry for that jid. Exceptions from the request
 * propagate to whoever collects the result.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 向服务器取一个联系人的资料并存库；取不到时为 null。
 */
public class ContactDetailCallable implements Callable<Contact> {

    private final ContactsManager manager;
    private final String jid;

    public ContactDetailCallable(ContactsManager manager, String jid) {
        this.manager = manager;
        this.jid = jid;
    }

    @Override
    public Contact call() throws Exception {
        List<Contact> contacts = manager.requestUserNames(Collections.singleton(jid));
        for (Contact c : contacts) {
            if (jid.equals(c.getJid())) {
                ContactsManager.saveContact(manager, c);
                return c;
            }
        }
        return null;
    }
}
