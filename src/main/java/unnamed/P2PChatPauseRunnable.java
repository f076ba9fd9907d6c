/*
 * Looks up the conversation for the fragment's room in ConversationManager's index. If it exists,
 * the title is changed to the contact's current name when that differs, and
 * ConversationChangedEvent is posted either way so the list redraws. With no conversation, nothing
 * happens.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.P2PChatFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;

import de.greenrobot.event.EventBus;

/**
 * 离开单聊页后：会话标题跟上联系人现在的名字（改了名时），会话列表重画。
 */
public class P2PChatPauseRunnable implements Runnable {

    private final P2PChatFragment fragment;

    public P2PChatPauseRunnable(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Conversation c = ConversationManager.getInstance().getIndex().get(fragment.room);
        if (c != null) {
            String name = ContactsManager.getInstance().getUserName(fragment.room);
            // A null name from ContactsManager keeps the old title.
            if (name != null && !name.equals(c.getTitle())) {
                c.setTitle(name);
            }
            EventBus.getDefault().post(new ConversationChangedEvent(c));
        }
    }
}
