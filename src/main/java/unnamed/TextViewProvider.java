/*
 * Builds and fills chat rows for text messages: newView inflates the chat_item_text layout, and
 * bindView sets the message text on the row after passing it through StringUtils.fromHtml.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（Text 消息）：文字。
 */
public class TextViewProvider implements ItemViewProvider {

    private final Context context;

    public TextViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the list view attaches the row rather than the inflater.
        return inflater.inflate(R.layout.chat_item_text, parent, false);
    }

    /**
     * The row root must be a TextView and the message a TextMessage, because both casts assume it.
     */
    @Override
    public void bindView(View view, UIMessage message) {
        ((TextView) view).setText(StringUtils.fromHtml(((TextMessage) message).getText()));
    }
}
