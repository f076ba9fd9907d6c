/*
 * Holds a subscription push. It is plain text when the ChatMsg has no command; otherwise it is a
 * list of articles parsed from the "articles" JSON attribute. articles is never null, so
 * isNormalType (empty list) identifies the plain-text form, and isSingleArticle reports exactly
 * one article. The preview and the view provider read from these fields.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.Article;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.SubscribeArticlesViewProvider;
import unnamed.ViewProvider;

public class SubscribeArticlesMessage extends UIMessage {

	private static final long serialVersionUID = 1L;

	private List<Article> articles;
	private String text;
	private Long sid;

	public SubscribeArticlesMessage(ChatMsg cm) {
		super(cm);
		articles = new ArrayList<Article>();
		Command cmd = cm.getCmd();

		// Without a command, the subscription id is looked up from the sender through
		// Subscribe.getSidByFromId.
		if (cmd == null) {
			this.text = cm.getData();
			this.sid = Subscribe.getSidByFromId(cm.getSender());
		} else {
			String jarray = cmd.getAttrs().get("articles");
			this.sid = Long.valueOf(cmd.getAttrs().get("sid"));
			// getString and getLong require all five keys. A missing key or a bad element throws
			// and ends the loop, keeping the articles parsed before it. Each article URL is built
			// from its id through AppConfig, not read from the JSON.
			try {
				JSONArray array = new JSONArray(jarray);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Article art = new Article();
					art.setArticleId(obj.getString("articleId"));
					art.setArticleTitle(obj.getString("articleTitle"));
					art.setArticlePicUrl(obj.getString("articlePicUrl"));
					art.setArticleIntro(obj.getString("articleIntro"));
					art.setCreateTime(obj.getLong("articleTime"));
					art.setArticleUrl(AppConfig.getArticleUrl(art.getArticleId()));
					art.setSid(this.sid);
					this.articles.add(art);
				}
			} catch (Exception e) {
				Logger.e("init SubscribeMessage error", e);
			}
		}
	}

	@Override
	public ViewProvider getItemViewProvider(Context context) {
		return new SubscribeArticlesViewProvider(context);
	}

	@Override
	public String getPreview() {
		StringBuilder sb = new StringBuilder();
		// Articles take precedence over text. For example, articles titled "A" and "B" give
		// "图文消息：A". With neither, the result is "".
		if (articles.size() > 0) {
			sb.append("图文消息：");
			sb.append(articles.get(0).getArticleTitle());
		} else if (text != null) {
			sb.append(text);
		}
		return sb.toString();
	}

	@Override
	public int getType() {
		return 7;
	}

	@Override
	public String getSendData(boolean isBlock) {
		return null;
	}

	@Override
	public String getMsgForSeach() {
		return null;
	}

	public boolean isNormalType() {
		return articles.size() == 0;
	}

	public boolean isSingleArticle() {
		return articles.size() == 1;
	}

	public Long getSid() {
		return sid;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public String getText() {
		return text;
	}
}
