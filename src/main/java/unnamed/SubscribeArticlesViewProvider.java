package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（SubscribeArticles 消息）。
 */
public class SubscribeArticlesViewProvider implements ViewProvider {

    private final Context context;

    public SubscribeArticlesViewProvider(Context context) {
        this.context = context;
    }
}
