/*
 * Hides the soft keyboard for the invite fragment's edit text, using Navigator.hideInputMethod.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.invite.InviteFragment;

/**
 * 邀请页暂停时收起输入法。
 */
public class InvitePauseRunnable implements Runnable {

    private final InviteFragment fragment;

    public InvitePauseRunnable(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Navigator.hideInputMethod(InviteFragment.getEditText(fragment));
    }
}
