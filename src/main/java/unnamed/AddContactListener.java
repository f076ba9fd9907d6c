/*
 * Shows the toast for an AddContactTask result; on failure the text is the message the task
 * stored.
 */
package unnamed;

import com.fensaro.jf.im.fragment.ContactDetailFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 加好友的结果：成功提示已添加（页面随 ContactUpdateEvent 换成"发送消息"），失败提示原因。
 */
public class AddContactListener {

    private final ContactDetailFragment fragment;
    private final AddContactTask task;

    public AddContactListener(ContactDetailFragment fragment, AddContactTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onResult(boolean ok) {
        // A cancelled task, or a fragment no longer attached to an activity, gets no toast.
        if (task.isCancelled() || fragment.getActivity() == null) {
            return;
        }
        Toaster.showShort(fragment.getActivity(), ok ? "已添加为好友" : task.getMessage());
    }
}
