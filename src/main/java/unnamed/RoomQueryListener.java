/*
 * Receives the result of RoomQueryTask and, when a meeting record arrived, swaps it into the
 * fragment and refreshes the page.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 会议资料取回后：换上新的会议资料并刷新会议页（人数、状态、时长）；没取到时保持原样。
 */
public class RoomQueryListener {

    private final SymposiumChatFragment fragment;

    public RoomQueryListener(SymposiumChatFragment fragment, RoomQueryTask task) {
        this.fragment = fragment;
    }

    public void onRoomQueried(Groupchat groupchat) {
        // A null result means the query failed. A detached fragment or a destroyed view would have
        // nothing to refresh.
        if (groupchat != null && fragment.isAdded() && fragment.getView() != null) {
            fragment.groupchat = groupchat;
            SymposiumChatFragment.refreshUi(fragment);
        }
    }
}
