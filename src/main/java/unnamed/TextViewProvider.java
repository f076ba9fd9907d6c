package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（Text 消息）。
 */
public class TextViewProvider implements ItemViewProvider {

    private final Context context;

    public TextViewProvider(Context context) {
        this.context = context;
    }
}
