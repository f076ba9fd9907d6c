package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 转发消息：打开“选择聊天”（最近的聊天、选群聊或新建聊天），选定的聊天（ChatCreatedEvent）收到这条消息。
 * 一次只转发一条，选定后即结束。
 */
public class ForwardManager {

    private static ForwardManager pending;

    private final Activity activity;
    private UIMessage message;

    private ForwardManager(Activity activity) {
        this.activity = activity;
    }

    public static ForwardManager getInstance(Activity activity) {
        return new ForwardManager(activity);
    }

    /** 选聊天，然后发出 message */
    public void forward(UIMessage message) {
        this.message = message;
        synchronized (ForwardManager.class) {
            if (pending != null && EventBus.getDefault().isRegistered(pending)) {
                EventBus.getDefault().unregister(pending);
            }
            pending = this;
        }
        EventBus.getDefault().register(this);
        Navigator.goFragment("com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment", "isForward", true);
    }

    public void onEventMainThread(ChatCreatedEvent event) {
        synchronized (ForwardManager.class) {
            if (pending == this) {
                pending = null;
            }
        }
        EventBus.getDefault().unregister(this);
        Conversation target = event.getConversation();
        if (target == null || message == null) {
            return;
        }
        message.setRoom(target.getFromid());
        EventBus.getDefault().post(new MessageSentEvent(message));
        Toaster.showShort(activity, "已转发");
    }
}
