/*
 * Click handler bound to a single conversation at construction. A null conversation makes clicks
 * do nothing; otherwise Navigator opens its url with its title. The fragment field is protected
 * and available to subclasses.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.mobile.model.Conversation;

/**
 * “我”页面里点一个固定会话（账户、人脉、项目、会议…）：打开它的地址；该会话还没有时不动。
 */
public class ConversationClickListener implements View.OnClickListener {

    protected final Fragment fragment;
    protected final Conversation conversation;

    public ConversationClickListener(Fragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        if (conversation != null) {
            Navigator.go(conversation.getUrl(), conversation.getTitle());
        }
    }
}
