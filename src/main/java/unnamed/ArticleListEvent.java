/*
 * Carries the activity and the conversation whose chat page is to be opened; both are set once in
 * the constructor and only read back afterwards.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.model.Conversation;

/**
 * 打开一个会话的聊天页（订阅号的历史消息、会议的聊天）：由会话管理器处理。
 */
public class ArticleListEvent {

    private final Activity activity;
    private final Conversation conversation;

    public ArticleListEvent(Activity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    public Activity getActivity() {
        return activity;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
