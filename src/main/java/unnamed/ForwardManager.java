package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 转发消息。给了目标会话时直接发到那个会话；没给时打开“选择聊天”（最近的聊天、选群聊或新建聊天），
 * 选定的聊天（ChatCreatedEvent）收到这条消息。一次只等一条，选定后或没选就关掉选择页时即结束。发出后通知 Listener。
 */
public class ForwardManager {

    /** 转发发出后通知 */
    public interface Listener {
        void onForwarded(Conversation target, UIMessage message);
    }

    private static ForwardManager pending;

    private final Activity activity;
    private final Conversation target;
    private UIMessage message;
    private Listener listener;

    private ForwardManager(Activity activity, Conversation target) {
        this.activity = activity;
        this.target = target;
    }

    public static ForwardManager getInstance(Activity activity) {
        return new ForwardManager(activity, null);
    }

    /** 发到 target 会话 */
    public static ForwardManager getInstance(Activity activity, Conversation target) {
        return new ForwardManager(activity, target);
    }

    public ForwardManager setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** 有目标时直接发出，否则选聊天后发出 message */
    public void forward(UIMessage message) {
        this.message = message;
        if (target != null) {
            send(target);
            return;
        }
        synchronized (ForwardManager.class) {
            if (pending != null && EventBus.getDefault().isRegistered(pending)) {
                EventBus.getDefault().unregister(pending);
            }
            pending = this;
        }
        EventBus.getDefault().register(this);
        Navigator.goFragment("com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment", "isForward", true);
    }

    /** 选择聊天页没选就关掉：不再等，以后建的聊天不收这条消息 */
    public static synchronized void cancel() {
        if (pending != null && EventBus.getDefault().isRegistered(pending)) {
            EventBus.getDefault().unregister(pending);
        }
        pending = null;
    }

    public void onEventMainThread(ChatCreatedEvent event) {
        synchronized (ForwardManager.class) {
            if (pending == this) {
                pending = null;
            }
        }
        EventBus.getDefault().unregister(this);
        send(event.getConversation());
    }

    private void send(Conversation to) {
        if (to == null || message == null) {
            return;
        }
        message.setId(null);
        message.setChatTime(null);
        message.setRoom(to.getFromid());
        EventBus.getDefault().post(new MessageSentEvent(message));
        if (activity != null) {
            Toaster.showShort(activity, "已转发");
        }
        if (listener != null) {
            listener.onForwarded(to, message);
        }
    }
}
