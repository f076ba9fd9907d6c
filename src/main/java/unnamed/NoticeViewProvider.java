/*
 * Chat row provider for plain notices that shows the notice text with clickable links.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.NoticeMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（Notice 消息）：通知文字，其中的链接可点。
 */
public class NoticeViewProvider implements MessageItemViewProvider {

    private final Context context;

    public NoticeViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_text, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // The root of chat_item_text is cast to TextView, so that layout's root must stay a
        // TextView.
        TextClickHelper.showLinks((TextView) view, ((NoticeMessage) message).getNotice());
    }
}
