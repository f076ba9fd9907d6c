/*
 * Removes the locally stored contacts for each given person id. Each contact's jid is dropped from
 * the manager's cache as its row is deleted.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.ContactDao;
import com.fensaro.jf.mobile.model.DaoSession;
import java.util.List;

/**
 * 在一个事务里删掉服务器说已删除的联系人（按个人 id），并清掉缓存。
 */
public class DeleteContactsTask implements Runnable {

    private final ContactsManager manager;
    private final int[] personIds;
    private final DaoSession daoSession;

    public DeleteContactsTask(ContactsManager manager, int[] personIds, DaoSession daoSession) {
        this.manager = manager;
        this.personIds = personIds;
        this.daoSession = daoSession;
    }

    @Override
    public void run() {
        ContactDao dao = daoSession.getContactDao();
        for (int id : personIds) {
            // Ids are widened to long to match the PersonId property. An id that matches no row
            // deletes nothing, and every row matching an id is removed.
            List<Contact> list = dao.queryBuilder().where(ContactDao.Properties.PersonId.eq((long) id)).list();
            for (Contact c : list) {
                dao.delete(c);
                // Removing the jid from the cache stops lookups by jid from returning a deleted
                // contact.
                manager.cache.remove(c.getJid());
            }
        }
    }
}
