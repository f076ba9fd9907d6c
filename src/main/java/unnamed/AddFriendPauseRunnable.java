/*
 * When run, hides the keyboard from the fragment's input field, reached through
 * AddFriendFragment's static accessor.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.invite.AddFriendFragment;

/**
 * 加好友页暂停时收起输入法。
 */
public class AddFriendPauseRunnable implements Runnable {

    private final AddFriendFragment fragment;

    public AddFriendPauseRunnable(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Navigator.hideInputMethod(AddFriendFragment.getEditText(fragment));
    }
}
