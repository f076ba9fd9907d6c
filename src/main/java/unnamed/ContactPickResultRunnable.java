/*
 * Same behavior as AtInputRunnable, passing the chat page straight through.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 选好要 @ 的人、插进输入框之后：同 AtInputRunnable（弹出键盘接着写）。
 */
public class ContactPickResultRunnable extends AtInputRunnable {

    public ContactPickResultRunnable(GroupchatFragment fragment) {
        super(fragment);
    }
}
