/*
 * Carries a list of updated contacts and answers lookups against it. A jid lookup scans the list
 * and returns the first match. The no-argument getter replaces a null list with an empty one, so
 * it does not return null. isContactUpdated tells a listener whether specific contacts were named.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Contact;
import java.util.List;

/**
 * 联系人已更新：更新的联系人列表。
 */
public class ContactUpdateEvent {

    private List<Contact> contacts;

    public ContactUpdateEvent(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /** 列表中 jid 相同的联系人；没有为 null */
    public Contact getUpdatedContact(String jid) {
        // A null list or a null jid both give null, and a contact with a null jid never matches,
        // because equals is called on the argument.
        if (contacts != null && jid != null) {
            for (Contact c : contacts) {
                if (jid.equals(c.getJid())) {
                    return c;
                }
            }
        }
        return null;
    }

    /** 全部更新了的联系人（没有时为空列表） */
    public List<Contact> getUpdatedContact() {
        return contacts == null ? java.util.Collections.<Contact>emptyList() : contacts;
    }

    /** 事件点名了更新的联系人（只需重画这些行）；没点名时名单本身变了，要重新取 */
    public boolean isContactUpdated() {
        return contacts != null && !contacts.isEmpty();
    }

    public boolean contains(String jid) {
        return getUpdatedContact(jid) != null;
    }

}
