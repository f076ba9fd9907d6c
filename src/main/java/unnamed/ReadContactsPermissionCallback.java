/*
 * Reacts to a granted contacts permission by starting the load on the invite fragment's adapter.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.invite.InvitePhoneContactFragment;

/**
 * 读通讯录的权限给了：读出手机通讯录并与账号比对。
 */
public class ReadContactsPermissionCallback implements Runnable {

    private final InvitePhoneContactFragment fragment;

    public ReadContactsPermissionCallback(InvitePhoneContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reaches the adapter through the fragment's static accessor, then calls load on it.
        InvitePhoneContactFragment.getAdapter(fragment).load();
    }
}
