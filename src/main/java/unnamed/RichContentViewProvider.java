/*
 * Inflates the article layout and binds a rich-content message. The picture is loaded into
 * chat_article_picture, and the title, content and URL are passed to
 * SubscribeArticlesViewProvider.bindArticle.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（RichContent 消息）：链接卡片（图片、标题、内容）；点了打开链接地址。
 */
public class RichContentViewProvider implements ItemViewProvider {

    private final Context context;

    public RichContentViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_article, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        RichContentMessage link = (RichContentMessage) message;
        String image = link.getImage();
        AQuery q = new AQuery(view).id(R.id.chat_article_picture);
        // An image string made only of digits is loaded through AQuery's int overload; anything
        // else, including an empty string, goes through the string overload. The emptiness check
        // comes first, so an empty value never reaches parseInt, which would throw.
        if (!TextUtils.isEmpty(image) && TextUtils.isDigitsOnly(image)) {
            q.image(Integer.parseInt(image));
        } else {
            q.image(image);
        }
        SubscribeArticlesViewProvider.bindArticle(view, link.getTitle(), link.getContent(), link.getUrl());
    }
}
