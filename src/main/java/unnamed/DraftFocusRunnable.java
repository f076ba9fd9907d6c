/*
 * When run, focuses the chat input and toggles the input method.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 打开带草稿的聊天：稍后让输入框得到焦点并弹出键盘，好接着写。
 */
public class DraftFocusRunnable implements Runnable {

    private final BaseChatFragment fragment;

    public DraftFocusRunnable(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both steps are skipped if the input view is gone or the fragment is no longer attached,
        // because the runnable runs some time after it was posted.
        if (fragment.editText != null && fragment.isAdded()) {
            fragment.editText.requestFocus();
            Navigator.toggleInputMethod();
        }
    }
}
