/*
 * Renders a goods message in the shared card layout by reusing RichTextViewProvider.bindCard, so
 * goods rows and rich-text rows bind and handle clicks the same way.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.RichTextGoodsMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（RichTextGoods 消息）：商品卡片（标题、各行信息）；点了打开商品地址。
 */
public class RichTextGoodsViewProvider implements ViewProvider {

    private final Context context;

    public RichTextGoodsViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_card, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        RichTextGoodsMessage goods = (RichTextGoodsMessage) message;
        bindGoods(view, goods.getTitle(), goods.getRichs(), goods.getUrl());
    }

    static void bindGoods(View view, String title, String[] richs, String url) {
        // The rich lines are joined with HTML breaks into one block: {"Price 10", "Stock 5"}
        // becomes Price 10<br>Stock 5, shown on two lines.
        RichTextViewProvider.bindCard(view, title, TextUtils.join("<br>", richs), url);
    }
}
