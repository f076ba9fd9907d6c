/*
 * Inherits the cancel behaviour unchanged, giving the close button its own listener type.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 面试面板右上角的关闭：同 InterviewPanelCancelListener。
 */
public class InterviewPanelCloseListener extends InterviewPanelCancelListener {

    public InterviewPanelCloseListener(GroupchatFragment fragment) {
        super(fragment);
    }
}
