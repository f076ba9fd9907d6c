/*
 * Adds no fields or behavior; only the separate type distinguishes it for subscribers.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Command;

/**
 * 聊天页要在某房间发出一个 <jf-cmd> 命令（表情、商品卡、研讨会邀请）：同 CommandEvent，IMManager 收它发出。
 */
public class SendCommandEvent extends CommandEvent {

    public SendCommandEvent(String room, Command cmd) {
        super(room, cmd);
    }
}
