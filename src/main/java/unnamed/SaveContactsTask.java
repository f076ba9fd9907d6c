/*
 * Writes a batch of contacts to the local database, one insert-or-replace per contact keyed by
 * jid. In incremental mode each contact is first merged with its stored row, so null remark, tag
 * and relation fields keep their stored values. After each write, that person's tag rows are
 * rebuilt. The contact's entry in the manager's cache is then dropped.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.ContactDao;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.UserTag;
import com.fensaro.jf.mobile.model.UserTagDao;
import java.util.List;

/**
 * 在一个事务里保存联系人：增量同步时只覆盖服务器给了值的字段（备注、拼音等本地已有值保留）；存后清掉这些人的缓存。
 * 联系人的标签（groupId 以 | 分隔）另记在 User_Tag 表（个人 id、标签 id），按标签列联系人时查它。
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
            // Only incremental saves look up the stored row. A full save writes each contact
            // exactly as received.
            Contact old = increment ? dao.load(c.getJid()) : null;
            if (old != null) {
                if (c.getRemarkName() == null) {
                    c.setRemarkName(old.getRemarkName());
                }
                // Tag id and tag name travel together: both come from the stored row, and only
                // when the new id is null.
                if (c.getGroupId() == null) {
                    c.setGroupId(old.getGroupId());
                    c.setGroupName(old.getGroupName());
                }
                if (c.getRelation() == null) {
                    c.setRelation(old.getRelation());
                }
            }
            dao.insertOrReplace(c);
            // Contacts without a person id get no tag rows, since the tag table is keyed by person
            // id.
            if (c.getPersonId() != null) {
                saveUserTags(c);
            }
            // Removing the cached entry makes the next lookup read the freshly saved row.
            manager.cache.remove(c.getJid());
        }
    }

    private void saveUserTags(Contact c) {
        UserTagDao tagDao = daoSession.getUserTagDao();
        String personId = String.valueOf(c.getPersonId());
        // Existing rows for this person are deleted first, so the table ends up matching the
        // current groupId exactly. For example, "|3||7" leaves rows for 3 and 7, and the empty
        // pieces are skipped.
        tagDao.queryBuilder().where(UserTagDao.Properties.PersonId.eq(personId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        if (c.getGroupId() != null) {
            for (String groupId : c.getGroupId().split("\\|")) {
                if (groupId.length() > 0) {
                    tagDao.insert(new UserTag(null, personId, groupId));
                }
            }
        }
    }
}
