/*
 * Draws an ask-to-send-goods card with the parent provider's goods layout, taking the title, rich
 * lines and url from the ask-to-send message.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fensaro.jf.mobile.model.message.AskToSendGoodsMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（AskToSendGoods 消息）：要发送的商品卡片，同商品消息的卡片（标题、各行信息；点了打开商品地址）。
 */
public class AskToSendGoodsViewProvider extends RichTextGoodsViewProvider {

    public AskToSendGoodsViewProvider(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // The cast throws ClassCastException if another message type is bound here.
        AskToSendGoodsMessage goods = (AskToSendGoodsMessage) message;
        bindGoods(view, goods.getTitle(), goods.getRichs(), goods.getUrl());
    }
}
