/*
 * Starts a meeting for its organizer. In the background it marks the meeting's booking as read, if
 * there is one, and creates the room's chat conversation. Then, on the UI thread, it posts an
 * ArticleListEvent carrying the activity and that conversation.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.SymposiumOrder;

import de.greenrobot.event.EventBus;

/**
 * 会议发起人开始会议：会议预约（有时）记为已读，建好会议的会话并打开它（由发起人在会议聊天里开始音视频）。
 */
public class SymposiumStartTask extends ActivityAsyncTask<Void, Void, Conversation> {

    private final String roomJid;

    public SymposiumStartTask(Activity activity, String roomJid) {
        super(activity);
        this.roomJid = roomJid;
    }

    @Override
    protected Conversation doInBackground(Void... params) {
        SymposiumOrder order = SymposiumManager.getInstance().getSymposiumOrder(roomJid);
        // A room with no booking skips the read mark and only gets its conversation created.
        if (order != null) {
            order.setIsRead(true);
            SymposiumManager.getInstance().update(order);
        }
        return ConversationManager.getInstance().createChatItem(roomJid);
    }

    @Override
    protected void onPostExecute(Conversation conversation) {
        EventBus.getDefault().post(new ArticleListEvent(getActivity(), conversation));
    }
}
