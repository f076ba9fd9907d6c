package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（VoipItem 消息）。
 */
public class VoipItemViewProvider implements ItemViewProvider {

    private final Context context;

    public VoipItemViewProvider(Context context) {
        this.context = context;
    }
}
