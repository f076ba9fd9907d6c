package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（Gif 消息）。
 */
public class GifViewProvider implements ItemViewProvider {

    private final Context context;

    public GifViewProvider(Context context) {
        this.context = context;
    }
}
