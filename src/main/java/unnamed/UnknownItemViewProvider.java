package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（UnknownItem 消息）。
 */
public class UnknownItemViewProvider implements ItemViewProvider {

    private final Context context;

    public UnknownItemViewProvider(Context context) {
        this.context = context;
    }
}
