package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.message.UIMessage;

import de.greenrobot.event.EventBus;

/**
 * 转发一条消息：给了目标会话时直接发到那个会话；没给时先记下消息，打开"最近聊天"让用户选会话
 * （选好的页面以 getForwardingMessage 取回它，再用带目标的 ForwardManager 发出）。
 */
public class ForwardManager {

    /** 转发发出后通知 */
    public interface Listener {
        void onForwarded(Conversation target, UIMessage message);
    }

    private static UIMessage forwarding;

    private final Activity activity;
    private final Conversation target;
    private Listener listener;

    private ForwardManager(Activity activity, Conversation target) {
        this.activity = activity;
        this.target = target;
    }

    /** 没有目标：转发时让用户选会话 */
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

    /** 正等着选会话的那条消息；没有时为 null */
    public static UIMessage getForwardingMessage() {
        return forwarding;
    }

    public void forward(UIMessage message) {
        if (message == null) {
            return;
        }
        if (target == null) {
            forwarding = message;
            Navigator.goFragment("com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment", "isForward", true);
            return;
        }
        message.setId(null);
        message.setChatTime(null);
        message.setRoom(target.getFromid());
        EventBus.getDefault().post(new MessageSentEvent(message));
        if (forwarding == message) {
            forwarding = null;
        }
        if (activity != null) {
            Toast.makeText(activity, "已发送", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onForwarded(target, message);
        }
    }
}
