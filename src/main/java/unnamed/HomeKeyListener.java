/*
 * On a Home press, closes the room popup of the group chat page and then refreshes its group chat
 * state.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 群聊页按了 Home 键：收起群聊页的弹窗（房间弹窗、消息弹窗）。
 */
public class HomeKeyListener {

    private final GroupchatFragment fragment;

    public HomeKeyListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    public void onHomeBtnPress() {
        fragment.dismissRoomPopup();
        fragment.updateGroupchatState();
    }
}
