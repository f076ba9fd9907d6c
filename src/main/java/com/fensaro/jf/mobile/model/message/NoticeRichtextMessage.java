/*
 * Wraps a rich-text notice in chat. A received ChatMsg is unpacked from its command attributes,
 * while a locally built one is stamped with the current user's jid, the current time and a -1
 * serial number. On sending, getSendData packs the HTML back into a "notify" command whose "x"
 * attribute is "richtext". For display, getPreview strips the markup.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import unnamed.NoticeRichtextViewProvider;
import unnamed.TimeUtils;
import unnamed.ViewProvider;

public class NoticeRichtextMessage extends UIMessage {

	private String content;
	private String preview;
	private String title;

	/**
	 * 接收的消息
	 * 
	 * @param cm
	 */
	public NoticeRichtextMessage(ChatMsg cm) {
		super(cm);
		Command cmd = cm.getCmd();
		content = cmd.getAttrs().get("richtext");
		preview = cmd.getAttrs().get("preview");
		title = cmd.getAttrs().get("title");
	}

	/**
	 * 发送的消息
	 * 
	 * @param chatId
	 * @param text
	 */
	public NoticeRichtextMessage(String chatId, String text) {
		super();
		this.room = chatId;
		this.sender = JSecurityManager.getCurrentLoginUser().getJid();
		this.status = STATUS_NOMRAL;
		this.chatTime = TimeUtils.currentTimeMillis();
		this.serialNumber = -1L;
		this.content = text;
	}

	@Override
	public String getPreview() {
		// Uses the separate preview attribute when it is non-empty and otherwise falls back to the
		// body; a null body becomes "" so Html.fromHtml always gets a string.
		return Html.fromHtml(TextUtils.isEmpty(preview) ? (content == null ? "" : content) : preview).toString();
	}

	@Override
	public int getType() {
		return 12;
	}

	@Override
	public String getSendData(boolean isBlock) {
		Command cmd = new Command();
		cmd.setAction("notify");
		cmd.getAttrs().put("x", "richtext");
		cmd.getAttrs().put("richtext", content);

		// The title goes out only when present; the sending constructor never sets it, so messages
		// built that way omit it.
		if (!TextUtils.isEmpty(title))
			cmd.getAttrs().put("title", title);
		
		cmd.setToFront(true);
		return cmd.toString();
	}

	@Override
	public String getMsgForSeach() {
		return content;
	}

	@Override
	public ViewProvider getItemViewProvider(Context context) {
		return new NoticeRichtextViewProvider(context);
	}

	public String getRichText() {
		return content;
	}

	public String getTitle() {
		return title;
	}
}
