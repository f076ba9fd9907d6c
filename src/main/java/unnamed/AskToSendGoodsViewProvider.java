package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（AskToSendGoods 消息）。
 */
public class AskToSendGoodsViewProvider implements ItemViewProvider {

    private final Context context;

    public AskToSendGoodsViewProvider(Context context) {
        this.context = context;
    }
}
