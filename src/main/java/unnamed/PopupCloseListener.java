/*
 * Close button of a single new-message popup in group chat; it dismisses only the popup it was
 * built with.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 新消息弹窗上的关闭：收起这一个弹窗。
 */
public class PopupCloseListener implements View.OnClickListener {

    private final GroupchatFragment fragment;
    private final PopupWindow popup;

    public PopupCloseListener(GroupchatFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Checks that the popup is showing, so a popup already closed, for example by its timeout,
        // is not dismissed again.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
