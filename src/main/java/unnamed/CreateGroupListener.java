/*
 * Handles CreateGroupTask results for a fragment. Success always posts ChatCreatedEvent, but only
 * the two-argument constructor also opens the new chat and finishes the fragment's activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 建群聊的结果：建好后发 ChatCreatedEvent；从建群、单聊详情页建的直接打开这个群聊并关掉建群页面，
 * 从“选择聊天”建的（带群聊参数）只发事件，由选择页处理。失败时提示。
 */
public class CreateGroupListener implements CreateGroupTask.Listener {

    private final Fragment fragment;
    private final boolean openChat;

    public CreateGroupListener(Fragment fragment, CreateGroupTask task) {
        this.fragment = fragment;
        this.openChat = true;
    }

    public CreateGroupListener(Fragment fragment, CreateGroupTask task, Groupchat groupchat) {
        this.fragment = fragment;
        // The three-argument form turns off navigation, leaving the new chat to the event's
        // subscribers.
        this.openChat = false;
    }

    @Override
    public void onCreated(Conversation conversation) {
        EventBus.getDefault().post(new ChatCreatedEvent(conversation));
        if (openChat) {
            Navigator.go(conversation.getUrl(), conversation.getTitle());
            // The activity may already be gone when the result arrives, so it is null-checked
            // before finishing.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onFailed(String message) {
        // The failure message is shown only while the fragment is still attached to an activity.
        if (fragment.getActivity() != null) {
            Toaster.showShort(fragment.getActivity(), message);
        }
    }
}
