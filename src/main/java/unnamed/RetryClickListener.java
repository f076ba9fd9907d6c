/*
 * Resends only the given failed messages, through MassSendFragment.sendMessageList.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.List;

/**
 * 群发有没发出去的：点“重发”/“再发一次”只把失败的那几份再发一遍。
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

    private final MassSendFragment fragment;
    private final List<UIMessage> failed;

    public RetryClickListener(MassSendFragment fragment, List<UIMessage> failed) {
        this.fragment = fragment;
        this.failed = failed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Status is reset to sending first, so these messages start the resend with the same
        // status as new sends. The which index is ignored, so any dialog button wired here
        // retries.
        for (UIMessage message : failed) {
            message.setStatus(UIMessage.STATUS_SENDING);
        }
        MassSendFragment.sendMessageList(fragment, failed);
    }
}
