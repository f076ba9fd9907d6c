/*
 * Wraps the ask-to-send-goods message whose send button was tapped, so a receiver gets the card
 * itself along with its goods data.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.AskToSendGoodsMessage;

/**
 * 在“要发送商品吗”卡片上点了发送：聊天页删掉卡片，把商品作为命令发给对方。
 */
public class AskToSendGoodsEvent {

    private final AskToSendGoodsMessage message;

    public AskToSendGoodsEvent(AskToSendGoodsMessage message) {
        this.message = message;
    }

    public AskToSendGoodsMessage getMessage() {
        return message;
    }
}
