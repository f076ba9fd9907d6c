package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（File 消息）。
 */
public class FileViewProvider implements MessageItemViewProvider {

    private final Context context;

    public FileViewProvider(Context context) {
        this.context = context;
    }
}
