/*
 * Runs after the record permission is granted. It switches the chat to hold-to-talk input and
 * clears the keyboard and panels out of the way.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 录音权限给了：换成按住说话的语音输入，收起键盘和面板。
 */
public class RecordPermissionCallback implements Runnable {

    private final BaseChatFragment fragment;

    public RecordPermissionCallback(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showVoiceInput();
        // The text box may not exist yet, so the keyboard is hidden only if it does.
        if (fragment.editText != null) {
            Navigator.hideInputMethod(fragment.editText);
        }
        // Panels are hidden after the voice input is shown.
        fragment.hidePanels();
    }
}
