package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（RichText 消息）。
 */
public class RichTextViewProvider implements ViewProvider {

    private final Context context;

    public RichTextViewProvider(Context context) {
        this.context = context;
    }
}
