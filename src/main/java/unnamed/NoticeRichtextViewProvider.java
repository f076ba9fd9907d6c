/*
 * Chat row provider for rich notices that reuses the card layout and leaves all binding to
 * RichTextViewProvider.bindCard.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.NoticeRichtextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（NoticeRichtext 消息）：标题和富文本通知，其中的链接可点。
 */
public class NoticeRichtextViewProvider implements ViewProvider {

    private final Context context;

    public NoticeRichtextViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_card, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // Assumes the message is a NoticeRichtextMessage; any other type throws
        // ClassCastException, so this provider must only be registered for that type.
        NoticeRichtextMessage notice = (NoticeRichtextMessage) message;
        RichTextViewProvider.bindCard(view, notice.getTitle(), notice.getRichText(), null);
    }
}
