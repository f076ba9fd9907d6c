/*
 * Callbacks from UserGridAdapter. onUserRemoved fires only after the jid has been removed from the
 * grid and synced.
 */
package unnamed;

/**
 * 成员网格（UserGridAdapter）的操作：点了"加人"、点了某个成员、删除模式下去掉了某个成员。
 */
public interface UserGridListener {

    void onAddUserClicked();

    void onUserClicked(String jid);

    void onUserRemoved(String jid);
}
