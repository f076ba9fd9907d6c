/*
 * Builds chat rows for voice messages from the text item layout. Each bind fetches the voice if
 * its local file is missing, shows the duration followed by two apostrophes, and sets a click that
 * hands the message to VOIPManager for playback.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.VoiceMessage;

import java.io.File;

/**
 * 聊天行视图提供者（VoiceItem 消息）：语音时长（本地还没有的语音先取下来）；点了播放，再点停止。
 */
public class VoiceItemViewProvider implements ItemViewProvider {

    private final Context context;

    public VoiceItemViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        // bindView casts this layout's root to TextView, so the root of chat_item_text must stay a
        // TextView.
        return inflater.inflate(R.layout.chat_item_text, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        final VoiceMessage voice = (VoiceMessage) message;
        // Checked by path on every bind; a message whose file already exists is not fetched again.
        if (!new File(voice.getVoiceFile()).exists()) {
            voice.fetch();
        }
        ((TextView) view).setText(voice.getDuration() + "''");
        // Each bind replaces the previous listener, so a recycled row plays the message it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VOIPManager.getInstance().playVoice(voice, null);
            }
        });
    }
}
