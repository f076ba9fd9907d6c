package unnamed;

import android.content.Context;

/**
 * 聊天行视图提供者（VoiceItem 消息）。
 */
public class VoiceItemViewProvider implements ItemViewProvider {

    private final Context context;

    public VoiceItemViewProvider(Context context) {
        this.context = context;
    }
}
