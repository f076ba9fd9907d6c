/*
 * Carries a goods card received as a command. Title, url and an encoded richText list come from
 * attributes, and the text comes from the command content. The constructor calls initRichs, which
 * URL-decodes richText and parses it as a JSON list of strings into richs. getSendData writes the
 * same fields back under the "richTextGoods" action, so richText travels in its still-encoded
 * form.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.RichTextGoodsViewProvider;
import unnamed.StringUtils;
import unnamed.ViewProvider;

public class RichTextGoodsMessage extends UIMessage {

	private String title;
	private String content;
	private String richText;
	private String url;
	private String[] richs;

	public RichTextGoodsMessage(ChatMsg cm) {
		super(cm);
		Command cmd = cm.getCmd();
		Map<String, String> attrs = cmd.getAttrs();
		this.title = attrs.get("title");
		this.content = cmd.getContent();
		this.richText = attrs.get("richText");
		this.url = attrs.get("url");

		initRichs();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * If the JSON fails to parse, richs becomes an empty array, so getRichs callers can iterate
	 * without a null check. setRichText does not refresh richs; initRichs has to be called again
	 * after it.
	 */
	public void initRichs() {
		try {
			List<String> datas = JsonParser.parseListData(StringUtils.decodeUrl(richText), String.class);
			richs = new String[datas.size()];
			richs = datas.toArray(richs);
		} catch (JSONException e) {
			Logger.e("AskToSendGoodsMessage.getRichs error", e);
			richs = new String[0];
		}
	}

	public String[] getRichs() {
		return richs;
	}

	@Override
	public String getPreview() {
		return content;
	}

	@Override
	public int getType() {
		return 16;
	}

	@Override
	public String getSendData(boolean isBlock) {
		// Unlike other message types here, attributes are put even when null.
		Command cmd = new Command();
		cmd.setAction("richTextGoods");
		cmd.setToFront(true);
		cmd.setContent(content);
		cmd.getAttrs().put("title", title);
		cmd.getAttrs().put("richText", richText);
		cmd.getAttrs().put("url", url);
		return cmd.toString();
	}

	@Override
	public String getMsgForSeach() {
		return title;
	}

	@Override
	public ViewProvider getItemViewProvider(Context context) {
		return new RichTextGoodsViewProvider(context);
	}
}
