/*
 * Receives a reloaded group chat for the @-contact picker and hands it to the picker's adapter. A
 * null result, or a fragment that is no longer added, leaves the list as it was.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.ChooseAtContactFragment;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 选 @ 的人时本地没有群成员、向服务器重新取的群聊回来了：成员列表换成取到的（取不到时不动）。
 */
public class GroupchatLoadedListener {

    private final ChooseAtContactFragment fragment;

    public GroupchatLoadedListener(ChooseAtContactFragment fragment, LoadGroupchatTask task) {
        this.fragment = fragment;
    }

    public void onLoaded(Groupchat groupchat) {
        if (groupchat != null && fragment.isAdded()) {
            ChooseAtContactFragment.getAdapter(fragment).setGroupchat(groupchat);
        }
    }
}
