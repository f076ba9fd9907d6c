package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（Articles 消息）。
 */
public class ArticlesViewProvider implements ItemViewProvider {

    private final Context context;

    public ArticlesViewProvider(Context context) {
        this.context = context;
    }
}
