/*
 * Renders a share chat message as a card. newView inflates chat_item_card, and bindView passes the
 * message's name, preview and file url to RichTextViewProvider.bindCard, which fills the card.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.ShareMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（Share 消息）：演示的文档名和演示状态；点了打开文档地址。
 */
public class ShareViewProvider implements ItemViewProvider {

    private final Context context;

    public ShareViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_card, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // Any message that is not a ShareMessage throws ClassCastException here.
        ShareMessage share = (ShareMessage) message;
        RichTextViewProvider.bindCard(view, share.getName(), share.getPreview(), share.getFileUrl());
    }
}
