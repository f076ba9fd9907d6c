/*
 * Represents a document-presentation status message: a "documentShare" command whose "x" attribute
 * is "on" while a presentation runs, plus the file name and file URL. The receiving constructor
 * reads these three attributes, and getSendData writes the same three back. The preview reports
 * whether the presentation is running or has ended.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import unnamed.ChatNameUtils;
import unnamed.ItemViewProvider;
import unnamed.ShareViewProvider;

public class ShareMessage extends UIMessage {

	private String x;
	/** 文件名 */
	private String name;
	/** 文件URL */
	private String fileUrl;
	private String sender;

	public ShareMessage(ChatMsg cm) {
		super(cm);
		Command cmd = cm.getCmd();

			sender = cm.getSender();
			name = cmd.getAttrs().get("filename");
			fileUrl = cmd.getAttrs().get("fileurl");
			x = cmd.getAttrs().get("x");

	}

	public ShareMessage() {
		super();
	}


	@Override
	public int getType() {
		return 13;
	}

	@Override
	public String getSendData(boolean isBlock) {
		Command cmd = new Command();
		cmd.setAction("documentShare");
		cmd.setToFront(true);
		cmd.getAttrs().put("x", x);
		cmd.getAttrs().put("filename", name);
		cmd.getAttrs().put("fileurl", fileUrl);
		return cmd.toString();
	}

	@Override
	public ItemViewProvider getItemViewProvider(Context context) {
		return new ShareViewProvider(context);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the same constant whatever the file is; getImage turns it into a string.
	 */
	public static int getIconBySuffix() {

		return 2130839034;
	}

	@Override
	public String getPreview() {
		// Any x other than "on", including null, shows the ended label. For example, x "off" from
		// sender A gives A's display name followed by ":[文档演示已结束]".
		return ChatNameUtils.userName(getSender()) + ":" + ("on".equals(x) ? "[正在进行文档演示]" : "[文档演示已结束]");
	}

	public void setName(String filename) {
		this.name = filename;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getImage() {
		return getIconBySuffix() + "";
	}

	@Override
	public String getMsgForSeach() {
		return this.name;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileurl) {
		this.fileUrl = fileurl;
	}
}
