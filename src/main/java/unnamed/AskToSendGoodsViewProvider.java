package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.AskToSendGoodsMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（AskToSendGoods 消息）：要发送的商品卡片（标题、各行信息）；点了打开商品地址。
 */
public class AskToSendGoodsViewProvider implements ItemViewProvider {

    private final Context context;

    public AskToSendGoodsViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_card, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        AskToSendGoodsMessage goods = (AskToSendGoodsMessage) message;
        RichTextViewProvider.bindCard(view, goods.getTitle(), TextUtils.join("<br>", goods.getRichs()), goods.getUrl());
    }
}
