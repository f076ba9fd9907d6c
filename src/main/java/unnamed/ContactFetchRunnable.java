/*
 * Calls the manager's requestContactByJid for the jid fixed at construction, on whatever thread
 * runs this.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;

/**
 * 后台向服务器取一个联系人的资料（同一 jid 只请求一次）。
 */
public class ContactFetchRunnable implements Runnable {

    private final ContactsManager manager;
    private final String jid;

    public ContactFetchRunnable(ContactsManager manager, String jid) {
        this.manager = manager;
        this.jid = jid;
    }

    @Override
    public void run() {
        manager.requestContactByJid(jid);
    }
}
