/*
 * Builds one HTML string from a rich-text message and binds it, with the title and URL, into the
 * card layout. RichTextGoodsViewProvider also calls bindCard, so any change to bindCard affects
 * both message types.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.RichTextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（RichText 消息）：标题和富文本（头、各段、尾，其中的链接可点）；有地址时点了打开它。
 */
public class RichTextViewProvider implements ViewProvider {

    private final Context context;

    public RichTextViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_card, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        RichTextMessage rich = (RichTextMessage) message;
        StringBuilder html = new StringBuilder();
        // Parts are joined in a fixed order: h1, h2 and h9, then b1 and b9 of each body, then f1
        // and f9. Null bodies and empty parts are skipped.
        append(html, rich.getH1());
        append(html, rich.getH2());
        append(html, rich.getH9());
        if (rich.getBodys() != null) {
            for (RichTextMessage.Body body : rich.getBodys()) {
                if (body != null) {
                    append(html, body.b1);
                    append(html, body.b9);
                }
            }
        }
        append(html, rich.getF1());
        append(html, rich.getF9());
        bindCard(view, rich.getTitle(), html.toString(), rich.getUrl());
    }

    private static void append(StringBuilder html, String part) {
        if (!TextUtils.isEmpty(part)) {
            // A break goes only between parts, never before the first: h1 A, an empty h2, then a
            // body b1 of B gives A<br>B.
            html.append(html.length() == 0 ? "" : "<br>").append(part);
        }
    }

    /** 卡片：标题，html 内容（其中的链接可点）；有 url 时点卡片打开它 */
    static void bindCard(View view, String title, String html, final String url) {
        ((TextView) view.findViewById(R.id.chat_card_title)).setText(title);
        TextClickHelper.showLinks((TextView) view.findViewById(R.id.chat_card_content), html);
        // Setting null when the URL is empty clears any listener that an earlier bind left on this
        // view, so a card without a URL never opens an old address.
        view.setOnClickListener(TextUtils.isEmpty(url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.go(url);
            }
        });
    }
}
