/*
 * Builds a chat row from the text-row layout and fills it with the message's getPreview text, so
 * it works with any UIMessage.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（UnknownItem 消息）：不能识别的消息的提示。
 */
public class UnknownItemViewProvider implements ItemViewProvider {

    private final Context context;

    public UnknownItemViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_text, parent, false);
    }

    /**
     * The inflated root must be a TextView, because the cast assumes it.
     */
    @Override
    public void bindView(View view, UIMessage message) {
        ((TextView) view).setText(message.getPreview());
    }
}
