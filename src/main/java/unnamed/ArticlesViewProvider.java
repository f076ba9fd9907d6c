/*
 * Renders an articles message as one chat row. newView inflates an empty container, and bindView
 * fills it with one child per article, each built by SubscribeArticlesViewProvider's articleView
 * helper from the article's image, title, intro and url.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.GeneralArticlesMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（Articles 消息）：每篇文章的图片、标题、简介；点一篇打开它的地址。
 */
public class ArticlesViewProvider implements ItemViewProvider {

    private final Context context;

    public ArticlesViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_articles, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        ViewGroup list = (ViewGroup) view;
        // Recycled rows still hold the previous message's article views, so they are removed
        // first; otherwise articles from earlier messages would pile up.
        list.removeAllViews();
        for (GeneralArticlesMessage.Article article : ((GeneralArticlesMessage) message).getArticles()) {
            list.addView(SubscribeArticlesViewProvider.articleView(list, article.image, article.title, article.intro, article.url));
        }
    }
}
