/*
 * Singleton that records people who added the user. saveNewContactInfo loads or creates the row
 * keyed by the user id derived from the jid. It refreshes the name and time, writes the row, then
 * updates the relation on an existing local contact. updateNewContactInfo only triggers a contact
 * list sync.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.NewContactInfoDao;
import com.fensaro.jf.mobile.model.User;

/**
 * 新朋友（加我为联系人的人）的记录：按用户 id 存在 NEW_CONTACT_INFO 表，同时更新联系人关系。
 */
public class ContactManager {

    private static final ContactManager instance = new ContactManager();

    public static ContactManager getInstance() {
        return instance;
    }

    public static NewContactInfoDao getDao() {
        return KeyValueStore.getInstance().getDaoSession().getNewContactInfoDao();
    }

    /** 记下（或刷新）jid 这个新朋友；relation 为 "2"（他加了我）或 "3"（互为联系人），写到本地联系人上 */
    public void saveNewContactInfo(String jid, String relation) {
        String userId = User.toUserIdFromJid(jid);
        // load returns null the first time a user is seen; a new row starts not hidden, while an
        // existing row keeps its hidden flag.
        NewContactInfo info = getDao().load(userId);
        if (info == null) {
            info = new NewContactInfo(userId);
            info.setUserId(userId);
            info.setIsHide(false);
        }
        info.setPersonName(ChatNameUtils.userName(jid));
        info.setCreatetime(TimeUtils.currentTimeMillis());
        // insertOrReplace writes both new and existing rows with a single call.
        getDao().insertOrReplace(info);
        Contact contact = KeyValueStore.getInstance().getDaoSession().getContactDao().load(jid);
        // The relation changes only for a contact already in the local store, and only for numeric
        // text; otherwise only the new-contact row changes.
        if (contact != null && StringUtils.isNumeric(relation)) {
            contact.setRelation(Integer.valueOf(relation));
            KeyValueStore.getInstance().getDaoSession().getContactDao().update(contact);
        }
    }

    /** 有人推荐了联系人：重新同步联系人 */
    public void updateNewContactInfo() {
        ContactsManager.getInstance().requestContacstList(false);
    }
}
