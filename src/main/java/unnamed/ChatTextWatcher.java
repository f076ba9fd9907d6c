/*
 * Swaps the chat input's send and multimedia buttons after each edit: text that is non-blank after
 * trimming shows send, and an empty or blank field brings the multimedia button back.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 聊天输入框：有字时显示发送按钮、收起“+”多媒体按钮；清空后换回来。
 */
public class ChatTextWatcher implements TextWatcher {

    private final BaseChatFragment fragment;

    public ChatTextWatcher(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of trimming, input made only of spaces or newlines still counts as empty and
        // never brings up the send button.
        if (s.toString().trim().length() > 0) {
            BaseChatFragment.getAQuery(fragment).id(ChatViews.BTN_MULTIMEDIA).gone();
            BaseChatFragment.getAQuery(fragment).id(ChatViews.BTN_SEND).visible();
        } else {
            BaseChatFragment.getAQuery(fragment).id(ChatViews.BTN_SEND).gone();
            BaseChatFragment.getAQuery(fragment).id(ChatViews.BTN_MULTIMEDIA).visible();
        }
    }
}
