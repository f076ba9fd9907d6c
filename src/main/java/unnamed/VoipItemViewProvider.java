/*
 * Supplies the chat row for call-record messages: a plain text view filled with the message's
 * text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.VoipMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（VoipItem 消息）：通话记录（时长或未接通的原因）。
 */
public class VoipItemViewProvider implements ItemViewProvider {

    private final Context context;

    public VoipItemViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false lets the list attach the row itself; the layout root must be a TextView,
        // because bindView casts it to one.
        return inflater.inflate(R.layout.chat_item_text, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        ((TextView) view).setText(((VoipMessage) message).getText());
    }
}
