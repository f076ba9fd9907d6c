/*
 * After a forward completes, shows a short "sent" toast and finishes the hosting activity, which
 * closes the favorites screen.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 从收藏页转发到聊天后：提示已发送，关闭收藏页回到聊天。
 */
public class ForwardListener implements ForwardManager.Listener {

    private final Fragment fragment;

    public ForwardListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onForwarded(Conversation target, UIMessage message) {
        // Skipped when the fragment is no longer attached to an activity, since both the toast and
        // finish need one.
        if (fragment.getActivity() != null) {
            Toaster.showShort(fragment.getActivity(), "已发送");
            fragment.getActivity().finish();
        }
    }
}
