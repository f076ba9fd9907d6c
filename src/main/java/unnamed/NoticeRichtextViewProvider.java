package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（NoticeRichtext 消息）。
 */
public class NoticeRichtextViewProvider implements ViewProvider {

    private final Context context;

    public NoticeRichtextViewProvider(Context context) {
        this.context = context;
    }
}
