package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（RichTextGoods 消息）。
 */
public class RichTextGoodsViewProvider implements ViewProvider {

    private final Context context;

    public RichTextGoodsViewProvider(Context context) {
        this.context = context;
    }
}
