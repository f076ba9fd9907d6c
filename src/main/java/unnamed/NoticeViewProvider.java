package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（Notice 消息）。
 */
public class NoticeViewProvider implements MessageItemViewProvider {

    private final Context context;

    public NoticeViewProvider(Context context) {
        this.context = context;
    }
}
