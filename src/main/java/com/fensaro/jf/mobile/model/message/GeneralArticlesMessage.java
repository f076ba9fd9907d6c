/*
 * Holds a chat message carrying a list of articles. The constructor parses them from the JSON
 * array in the "articles" attribute; each article's image and url are base64-decoded while title
 * and intro are kept as given. The preview is the command content, search text joins every title
 * and intro, and getSendData returns null.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;
import android.text.TextUtils;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArticlesViewProvider;
import unnamed.ItemViewProvider;
import unnamed.StringUtils;
import unnamed.Logger;

public class GeneralArticlesMessage extends UIMessage {
    /**
     * Starts empty, so getArticles, isSingleArticle and search still work when the attribute is
     * missing or fails to parse.
     */
    private List<GeneralArticlesMessage.Article> articles = new ArrayList<GeneralArticlesMessage.Article>(0);
    private String content;

    public GeneralArticlesMessage(ChatMsg msg) {
        super(msg);
        Command cmd = msg.getCmd();
        this.content = cmd.getContent();
        String articlesString = cmd.getAttrs().get("articles");
        if (!TextUtils.isEmpty(articlesString)) {
            try {
                JSONArray jsonArray = new JSONArray(articlesString);
                // The list is replaced before the loop, so an exception partway through keeps the
                // articles parsed so far.
                articles = new ArrayList<GeneralArticlesMessage.Article>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GeneralArticlesMessage.Article article = new GeneralArticlesMessage.Article();
                    // optString returns "" for a missing key.
                    article.title = jsonObject.optString("title");
                    article.image = StringUtils.decodeBase64(jsonObject.optString("image"));
                    article.intro = jsonObject.optString("intro");
                    article.url = StringUtils.decodeBase64(jsonObject.optString("url"));
                    articles.add(article);
                }
            } catch (Exception e) {
                Logger.e("GeneralArticlesMessage.GeneralArticlesMessage error", e);
            }
        }
    }

    @Override
    public String getPreview() {
        return this.content;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public String getSendData(boolean justforDebug) {
        return null;
    }

    @Override
    public String getMsgForSeach() {
        // Each article adds "title intro", with a space between articles. Two articles (A, x) and
        // (B, y) give "A x B y".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < articles.size(); i++) {
            GeneralArticlesMessage.Article article = articles.get(i);
            if (i != 0) {
                sb.append(" ");
            }
            sb.append(article.title).append(" ");
            sb.append(article.intro);
        }
        return sb.toString();
    }

    @Override
    public ItemViewProvider getItemViewProvider(Context context) {
        return new ArticlesViewProvider(context);
    }

    public List<GeneralArticlesMessage.Article> getArticles() {
        return articles;
    }

    public boolean isSingleArticle() {
        // True only for exactly one article; an empty list gives false.
        return articles.size() == 1;
    }

    public static class Article {
        public String title;
        public String intro;
        public String image;
        public String url;
    }

}
