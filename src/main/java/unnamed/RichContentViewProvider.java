package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（RichContent 消息）。
 */
public class RichContentViewProvider implements ItemViewProvider {

    private final Context context;

    public RichContentViewProvider(Context context) {
        this.context = context;
    }
}
