/*
 * Holds static, process-wide state shared by the picker and the page that opened it. Selections
 * are given by jid and resolved through the local contact store, skipping unknown jids and
 * duplicates. clear, initByJids, startAddOnleyMode and exit each record a snapshot that rollback
 * restores. Unremovable jids are tracked separately; callers check them through isUnRemoveAble.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择联系人的全局状态（选人页面与发起它的页面共用）：已选联系人、人数上限（0 为不限）、
 * 是否为会议选人、不可去掉的联系人（只加模式），以及打开选人时的快照（未确认时回滚）。
 * 联系人从本地库取（jid 不在库里的不选）。
 */
public class ContactSelectionManager {

    /**
     * Public and mutable; callers add and remove entries directly, and rollback replaces its
     * contents.
     */
    public static final List<Contact> selectedContacts = new ArrayList<Contact>();

    /** 订单/项目成员（选人页面的订单模式列出它们） */
    public static final List<Contact> allOrderMemberContacts = new ArrayList<Contact>();

    /**
     * Copy of selectedContacts at the last checkpoint; rollback restores from it.
     */
    private static final List<Contact> snapshot = new ArrayList<Contact>();
    private static final Set<String> unRemoveAbleJids = new HashSet<String>();
    /**
     * This class only stores the limit; nothing here checks the selection against it.
     */
    private static int limit;
    private static boolean aboutMeeting;

    /** 清空选择（新的一次选人） */
    public static void clear() {
        selectedContacts.clear();
        takeSnapshot();
    }

    /** 选择设为这些 jid 的联系人 */
    public static void initByJids(List<String> jids) {
        selectedContacts.clear();
        selectedContacts.addAll(contactsOf(jids));
        takeSnapshot();
    }

    /** 订单成员设为这些 jid 的联系人 */
    public static void initOrderByJids(List<String> jids) {
        allOrderMemberContacts.clear();
        allOrderMemberContacts.addAll(contactsOf(jids));
    }

    private static List<Contact> contactsOf(List<String> jids) {
        List<Contact> result = new ArrayList<Contact>();
        if (jids == null) {
            return result;
        }
        ContactsManager cm = ContactsManager.getInstance();
        for (String jid : jids) {
            Contact c = cm.getDBContactByJid(jid);
            // Skips jids not in the local store and contacts already added.
            if (c != null && !result.contains(c)) {
                result.add(c);
            }
        }
        return result;
    }

    private static void takeSnapshot() {
        snapshot.clear();
        // Copies the list's elements, so later adds and removes do not affect the snapshot; the
        // Contact objects themselves are shared.
        snapshot.addAll(selectedContacts);
    }

    /** 回到上次清空/设定/开始只加模式时的选择（选人未确认就离开） */
    public static void rollback() {
        selectedContacts.clear();
        selectedContacts.addAll(snapshot);
    }

    /** 已选联系人的 jid */
    public static ArrayList<String> getJidList() {
        ArrayList<String> jids = new ArrayList<String>();
        for (Contact c : selectedContacts) {
            jids.add(c.getJid());
        }
        return jids;
    }

    public static int getLimit() {
        return limit;
    }

    public static void setLimit(int l) {
        limit = l;
    }

    /** 人数不限 */
    public static void resetLimit() {
        limit = 0;
    }

    public static boolean isAboutMeeting() {
        return aboutMeeting;
    }

    public static void setIsAboutMeeting(boolean b) {
        aboutMeeting = b;
    }

    /** 只加模式：当前已选的人不能去掉 */
    public static void startAddOnleyMode() {
        unRemoveAbleJids.clear();
        // The jids selected now become unremovable and also the rollback point. For example, with
        // A and B selected, C can be added but A and B cannot be removed, and rollback returns to
        // A and B.
        unRemoveAbleJids.addAll(getJidList());
        takeSnapshot();
    }

    /** 这些 jid 不能去掉 */
    public static void setUnRemoveAbleContacts(List<String> jids) {
        // Replaces the previous set rather than merging with it; null leaves the set empty.
        unRemoveAbleJids.clear();
        if (jids != null) {
            unRemoveAbleJids.addAll(jids);
        }
    }

    /** jid 在只加模式下不能去掉 */
    public static boolean isUnRemoveAble(String jid) {
        return unRemoveAbleJids.contains(jid);
    }

    public static void closeAddOnlyMode() {
        unRemoveAbleJids.clear();
    }

    /** 结束先前的选人状态：不再有不可去掉的人，当前选择作为回滚点 */
    public static void exit() {
        // Unlike clear, this keeps the current selection.
        closeAddOnlyMode();
        takeSnapshot();
    }
}
