/*
 * VoipMessage shows a finished voice call, read from the start, end and code attributes of a
 * ChatMsg command; it is display-only, with no send payload and empty search text.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.ItemViewProvider;
import unnamed.VoipItemViewProvider;

/**
 * 语音通话
 *
 */
public class VoipMessage extends UIMessage {

	private long start;//开始时间 
	private long end;//结束时间
	private String code;//reject 拒绝
								//error 出错
								//timeout 对方无应答
								//finish 正常结束

	private String text;

	public VoipMessage(ChatMsg msg) {
		super(msg);
		Command command = msg.getCmd();
		// A missing or non-numeric start or end makes Long.parseLong throw, so the message cannot
		// be built.
		start = Long.parseLong(command.getAttrs().get("start"));
		end = Long.parseLong(command.getAttrs().get("end"));
		code = command.getAttrs().get("code");
	}

	@Override
	public int getType() {
		return TYPE_VOIP;
	}

	@Override
	public String getSendData(boolean toSender) {
		return null;
	}

	@Override
	public String getPreview() {
		return "[语音通话]";
	}

	@Override
	public String getMsgForSeach() {
		return "";
	}

	@Override
	public ItemViewProvider getItemViewProvider(Context context) {
		return new VoipItemViewProvider(context);
	}
	
	public String getText() {
		if ("finish".equals(code)) {
			long duration = end - start;
			if (duration == 0) {
				return "通话已取消";
			} else {
				// The duration is formatted as a time in GMT so that the epoch offset reads as
				// elapsed time: 95000 ms gives "01:35", and calls over one hour add the hour
				// field.
				SimpleDateFormat sdf = new SimpleDateFormat(duration > (1000 * 60 * 60) ? "HH:mm:ss" : "mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT0")); //不设置的话，默认为系统时区
				return "通话时长 " + sdf.format(new Date(duration));
			}
		} else if ("reject".equals(code)) {
			return "通话已取消";
		} else if ("error".equals(code)) {
			return "通话错误";
		} else if ("timeout".equals(code)) {
			return "对方无应答";
		} else {
			return "已取消";
		}
	}
}
