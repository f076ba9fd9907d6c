package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（Share 消息）。
 */
public class ShareViewProvider implements ItemViewProvider {

    private final Context context;

    public ShareViewProvider(Context context) {
        this.context = context;
    }
}
