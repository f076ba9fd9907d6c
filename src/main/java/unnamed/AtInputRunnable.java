/*
 * Focuses the chat input and toggles the soft keyboard, but only while the fragment is still
 * added, so a delayed run after it leaves does nothing.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 插入 @某人 之后：弹出键盘，好接着写。
 */
public class AtInputRunnable implements Runnable {

    private final BaseChatFragment fragment;

    public AtInputRunnable(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.editText.requestFocus();
            Navigator.toggleInputMethod();
        }
    }
}
