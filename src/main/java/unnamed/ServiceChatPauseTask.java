/*
 * Syncs the room's conversation title with the current service account name, then announces the
 * conversation change.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.ServiceChatFragment;
import com.fensaro.jf.mobile.manager.ServiceChatManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;

import de.greenrobot.event.EventBus;

/**
 * 离开服务号聊天页后：会话标题跟上服务号现在的名字，会话列表重画。
 */
public class ServiceChatPauseTask implements Runnable {

    private final ServiceChatFragment fragment;

    public ServiceChatPauseTask(ServiceChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Conversation c = ConversationManager.getInstance().getIndex().get(fragment.room);
        // Rooms with no indexed conversation are skipped, so no event is posted for them.
        if (c != null) {
            String name = ServiceChatManager.getInstance().getServiceChatName(fragment.room);
            // A null or unchanged name leaves the title as it is; the event is posted either way.
            if (name != null && !name.equals(c.getTitle())) {
                c.setTitle(name);
            }
            EventBus.getDefault().post(new ConversationChangedEvent(c));
        }
    }
}
