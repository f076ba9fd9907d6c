/*
 * Calls ContactsManager's static stat fetch with the given manager and jfid; any delivery of the
 * result happens inside that method.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ContactsManager;

/**
 * 后台取邀请统计（结果以 InviteStatEvent 发出）。
 */
public class InviteStatTask implements Runnable {

    private final ContactsManager manager;
    private final long jfid;

    public InviteStatTask(ContactsManager manager, long jfid) {
        this.manager = manager;
        this.jfid = jfid;
    }

    @Override
    public void run() {
        ContactsManager.getUserInviteBizunitStat(manager, jfid);
    }
}
