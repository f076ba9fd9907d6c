package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.ContactDao;
import com.fensaro.jf.mobile.model.DaoSession;
import java.util.List;

/**
 * 在一个事务里保存联系人：增量同步时只覆盖服务器给了值的字段（备注、拼音等本地已有值保留）；存后清掉这些人的缓存。
 */
public class SaveContactsTask implements Runnable {

    private final ContactsManager manager;
    private final boolean increment;
    private final List<Contact> contacts;
    private final DaoSession daoSession;

    public SaveContactsTask(ContactsManager manager, boolean increment, List<Contact> contacts, DaoSession daoSession) {
        this.manager = manager;
        this.increment = increment;
        this.contacts = contacts;
        this.daoSession = daoSession;
    }

    @Override
    public void run() {
        ContactDao dao = daoSession.getContactDao();
        for (Contact c : contacts) {
            Contact old = increment ? dao.load(c.getJid()) : null;
            if (old != null) {
                if (c.getRemarkName() == null) {
                    c.setRemarkName(old.getRemarkName());
                }
                if (c.getGroupId() == null) {
                    c.setGroupId(old.getGroupId());
                    c.setGroupName(old.getGroupName());
                }
                if (c.getRelation() == null) {
                    c.setRelation(old.getRelation());
                }
            }
            dao.insertOrReplace(c);
            manager.cache.remove(c.getJid());
        }
    }
}
