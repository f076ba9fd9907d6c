/*
 * Parses a received templated rich-text message. The "richText" attribute holds a JSON object with
 * a background colour, header fields h1/h2/h9, footer fields f1/f9 and a "body" array of b1/b9
 * pairs. All parsing sits in one try block, so a malformed payload is logged and leaves every
 * later field unset, including url. getMsgForSeach flattens the HTML fragments into plain search
 * text. getTitle falls back to the room's group subject.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChatNameUtils;
import unnamed.Logger;
import unnamed.RichTextViewProvider;
import unnamed.ViewProvider;

public class RichTextMessage extends UIMessage {

	private Body[] bodys;
	private String title;
	/**
	 * Starts as "" and is replaced by the command content, unless the constructor fails before
	 * that assignment.
	 */
	private String content = "";// 图文消息
	private String h1;
	private String h2;
	private String h9;
	private String f1;
	private String f9;
	private String bgColor;
	private String url;

	public RichTextMessage(ChatMsg cm) {
		super(cm);
		try {
			Command cmd = cm.getCmd();
			Map<String, String> attrs = cmd.getAttrs();
			this.title = attrs.get("title");
			this.content = cmd.getContent();
			String richText = attrs.get("richText");
			JSONObject obj = null;
			JSONArray array = null;
			JSONObject b = null;

			// A missing or empty richText skips parsing, leaving bodys null. Once parsed,
			// optString gives "" for absent keys, so those fields are never null.
			if (richText != null && richText.length() != 0) {
				obj = new JSONObject(richText);

				this.bgColor = obj.optString("bgColor");

				this.h1 = obj.optString("h1");
				this.h2 = obj.optString("h2");
				this.h9 = obj.optString("h9");

				this.f1 = obj.optString("f1");
				this.f9 = obj.optString("f9");
				array = obj.optJSONArray("body");
				if (array != null) {
					bodys = new Body[array.length()];

					for (int i = 0; i < array.length(); i++) {
						// getJSONObject throws if an element is not an object. The loop then stops
						// with later entries still null, and url is never assigned.
						b = array.getJSONObject(i);
						Body body = new Body();
						body.b1 = b.optString("b1");
						body.b9 = b.optString("b9");
						bodys[i] = body;
					}
				}
			}
			// Read from the same URL_TAG key that RichContentMessage uses for its raw link.
			url = cmd.getAttrs().get(RichContentMessage.URL_TAG);
		} catch (Exception e) {
			Logger.e("RichTextMessage.RichTextMessage error", e);
		}

	}

	public String getTitle() {
		return TextUtils.isEmpty(title) ? ChatNameUtils.groupchatSubjet(getRoom()) : title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getPreview() {
		return content;
	}

	@Override
	public int getType() {
		return 9;
	}

	@Override
	public String getSendData(boolean isBlock) {
		return null;
	}

	@Override
	public String getMsgForSeach() {
		// Order is h1, h9, then b1 and b9 for each body, then f1, f9; h2 and bgColor are left out.
		// Each part is followed by a space. For example, h1 "<b>Sale</b>" and f1 "End" give "Sale
		// End ".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(h1)) {
			sb.append(bareHtml(h1)).append(" ");
		}
		if (!TextUtils.isEmpty(h9)) {
			sb.append(bareHtml(h9)).append(" ");
		}

		if (bodys != null && bodys.length > 0) {
			for (int i = 0; i < bodys.length; i++) {
				if (!TextUtils.isEmpty(bodys[i].b1)) {
					sb.append(bareHtml(bodys[i].b1)).append(" ");
				}

				if (!TextUtils.isEmpty(bodys[i].b9)) {
					sb.append(bareHtml(bodys[i].b9)).append(" ");
				}
			}
		}

		if (!TextUtils.isEmpty(f1)) {
			sb.append(bareHtml(f1)).append(" ");
		}
		if (!TextUtils.isEmpty(f9)) {
			sb.append(bareHtml(f9)).append(" ");
		}
		return sb.toString();
	}

	private String bareHtml(String source) {
		return Html.fromHtml(source).toString();
	}

	public String getH1() {
		return h1;
	}

	public void setH1(String h1) {
		this.h1 = h1;
	}

	public String getH2() {
		return h2;
	}

	public void setH2(String h2) {
		this.h2 = h2;
	}

	public String getH9() {
		return h9;
	}

	public void setH9(String h9) {
		this.h9 = h9;
	}

	public Body[] getBodys() {
		return bodys;
	}

	public void setBodys(Body[] bodys) {
		this.bodys = bodys;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF9() {
		return f9;
	}

	public void setF9(String f9) {
		this.f9 = f9;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	@Override
	public ViewProvider getItemViewProvider(Context context) {
		return new RichTextViewProvider(context);
	}

	/**
	 * One entry of the JSON "body" array, holding its b1 and b9 strings.
	 */
	public static class Body {
		public String b1;
		public String b9;
	}
}
