/*
 * Fallback for messages whose command matches no known kind: it shows a fixed notice asking the
 * user to check for an update, has empty send data and gives no search text.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;

import unnamed.ChatNameUtils;
import unnamed.ItemViewProvider;
import unnamed.UnknownItemViewProvider;

/**
 * 未知的消息类型
 *
 */
public class UnknownMessage extends UIMessage {

	private static final long serialVersionUID = 6101210689001933062L;
	
	public UnknownMessage(ChatMsg msg) {
		super(msg);
	}

	public int getType() {
		return TYPE_UNKONOW;
	}
	
	@Override
	public String getMsgForSeach() {
		return null;
	}
	
	@Override
	public String getPreview() {
		StringBuilder sb = new StringBuilder();
		// In group chats the sender's name and a colon come first, as in the other previews.
		if(isGroupchat()) {
			sb.append(ChatNameUtils.userName(this.getSender())).append(":");
		}
		sb.append("[不能识别的消息，请检查版本是否需要更新]");
		return sb.toString();
	}
	
	@Override
	public ItemViewProvider getItemViewProvider(Context context) {
		return new UnknownItemViewProvider(context);
	}
	
	@Override
	public String getSendData(boolean toSender) {
		return "";
	}
}
