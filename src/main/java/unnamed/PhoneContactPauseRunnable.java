/*
 * Runnable that hides the soft keyboard attached to the phone-contact invite fragment's targetUser
 * field.
 */
package unnamed;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.invite.InvitePhoneContactFragment;

/**
 * 按手机通讯录邀请的页面暂停时收起输入法。
 */
public class PhoneContactPauseRunnable implements Runnable {

    private final InvitePhoneContactFragment fragment;

    public PhoneContactPauseRunnable(InvitePhoneContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // $ is null when the fragment's views are not set up, and then there is nothing to hide.
        if (fragment.$ != null) {
            Navigator.hideInputMethod(fragment.$.id(R.id.targetUser).getView());
        }
    }
}
