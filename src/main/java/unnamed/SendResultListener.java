/*
 * Bridges SendTask completion to the mass-send page, handing over the message list captured at
 * construction.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.List;

/**
 * 群发发完：交给群发页按各份的状态处理（全成功存记录、有失败问是否重发）。
 */
public class SendResultListener {

    private final MassSendFragment fragment;
    private final List<UIMessage> messages;

    public SendResultListener(MassSendFragment fragment, SendTask task, List<UIMessage> messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    public void onSent(List<UIMessage> sent) {
        // The stored list is handed over, not the sent argument.
        fragment.handleSendResult(messages);
    }
}
