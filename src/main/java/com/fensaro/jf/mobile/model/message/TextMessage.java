/*
 * Plain text chat message. The body is the ChatMsg data, and the subject may hold a <custom
 * notice="..."/> element whose notice value is stored as aiteList. getSendData sends the text
 * unchanged. getSendSubject rebuilds the custom element from aiteList with HTML escaping, so a
 * parsed subject can be regenerated on send.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;
import android.text.TextUtils;

import com.fensaro.jf.mobile.model.ChatMsg;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ChatNameUtils;
import unnamed.ItemViewProvider;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.TextViewProvider;

/**
 * 文本消息
 *
 */
public class TextMessage extends UIMessage {

	private String text;
	private static final long serialVersionUID = -2068244284057139303L;
	private String aiteList;

	public TextMessage() {
		super();
	}

	public TextMessage(ChatMsg cm) {
		super(cm);
		text = cm.getData();
		aiteList = parseAiteList(cm.getSubject());
	}


	@Override
	public String getPreview() {
		StringBuilder sb = new StringBuilder();
		// In group chats the preview is prefixed with the sender's display name. Null text becomes
		// "".
		if (isGroupchat()) {
			sb.append(ChatNameUtils.userName(getSender()));
			sb.append(":");
		}
		sb.append(text == null ? "" : StringUtils.fromHtml(text));
		return sb.toString();
	}

	public String getText() {
		return this.text;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public ItemViewProvider getItemViewProvider(Context context) {
		return new TextViewProvider(context);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getSendData(boolean isBlock) {
		return this.text;
	}

	@Override
	public String getMsgForSeach() {
		return text;
	}

	public void setAiteList(String aiteList) {
		this.aiteList = aiteList;
	}

	@Override
	public String getAiteList() {
		return aiteList;
	}

	@Override
	public String getSendSubject() {
		// An empty or null aiteList yields "" rather than an empty element. For example, aiteList
		// "a&b" gives <custom notice="a&amp;b" />.
		return !TextUtils.isEmpty(aiteList) ? "<custom notice=\"" + TextUtils.htmlEncode(aiteList) + "\" />" : "";
	}

	private String parseAiteList(String subject) {
		String aiteList = "";
		// Only subjects starting exactly with "<custom" are parsed. Null or any other subject
		// gives "".
		if (subject != null && subject.startsWith("<custom")) {
			XmlPullParserFactory factory = null;
			XmlPullParser parser = null;
			try {
				factory = XmlPullParserFactory.newInstance();
				parser = factory.newPullParser();
				parser.setInput(new StringReader(subject));
				int eventType = parser.getEventType();
				// Every event is walked, so if there are several custom elements, the last notice
				// attribute wins. On a parse or IO error the value found so far is returned,
				// initially "".
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("custom".equals(parser.getName())) {
							int size = parser.getAttributeCount();
							// 取出所有的属性
							for (int i = 0; i < size; i++) {
								if ("notice".equals(parser.getAttributeName(i))) {
									aiteList = parser.getAttributeValue(i);
									break;
								}
							}
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				Logger.e("TextMessage.parseAiteList XmlPullParserException.error", e);
			} catch (IOException e) {
				Logger.e("TextMessage.parseAiteList IOException.error", e);
			}
		}
		return aiteList;
	}
}
