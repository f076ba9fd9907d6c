package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（Image 消息）。
 */
public class ImageViewProvider implements MessageItemViewProvider {

    private final Context context;

    public ImageViewProvider(Context context) {
        this.context = context;
    }
}
