/*
 * Builds the chat row for a subscription push: a container filled with one view per article,
 * preceded by a text view when the push is of the normal type. The static helpers build one
 * article card. They inflate chat_item_article, then bind its picture, title and intro, plus a
 * click that opens the article's link.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Article;
import com.fensaro.jf.mobile.model.message.SubscribeArticlesMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（SubscribeArticles 消息）：订阅号推送的每篇文章（图片、标题、简介，点了打开文章），
 * 没有文章的推送显示它的文字。
 */
public class SubscribeArticlesViewProvider implements ViewProvider {

    private final Context context;

    public SubscribeArticlesViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_item_articles, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        SubscribeArticlesMessage push = (SubscribeArticlesMessage) message;
        ViewGroup list = (ViewGroup) view;
        // Rows are recycled, so views left from the previous message must be removed before adding
        // this message's views, or articles would pile up.
        list.removeAllViews();
        // A push of the normal type shows its text first, and any articles still follow below it.
        if (push.isNormalType()) {
            TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.chat_item_text, list, false);
            text.setText(push.getText());
            list.addView(text);
        }
        for (Article article : push.getArticles()) {
            list.addView(articleView(list, article.getArticlePicUrl(), article.getArticleTitle(), article.getArticleIntro(), article.getArticleUrl()));
        }
    }

    /** 一篇文章：图片、标题、简介，点了打开 url */
    static View articleView(ViewGroup list, String picture, String title, String intro, String url) {
        // The card is inflated with the list as parent but not attached, so it gets the list's
        // layout params and the caller adds it.
        View view = LayoutInflater.from(list.getContext()).inflate(R.layout.chat_item_article, list, false);
        new AQuery(view).id(R.id.chat_article_picture).image(picture);
        bindArticle(view, title, intro, url);
        return view;
    }

    static void bindArticle(View view, String title, String intro, final String url) {
        AQuery q = new AQuery(view);
        q.id(R.id.chat_article_title).text(title);
        q.id(R.id.chat_article_intro).text(intro);
        // The listener is replaced on each bind, so a recycled card opens the url it was most
        // recently bound with.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.go(url);
            }
        });
    }
}
