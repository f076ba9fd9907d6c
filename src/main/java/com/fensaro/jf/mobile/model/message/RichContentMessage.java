/*
 * Models a link card with title, subtitle, body, image, url and source, carried by a Command.
 * Received messages keep their Command, so getImage can choose an image by the command's action
 * and getSendData can reuse and extend it. Messages built with the empty constructor and setters
 * get a fresh "linkMessage" command on first send. The isBlock flag picks the payload. Without it,
 * the url goes out Base64-encoded and removePrivateAttrs runs. With it, the raw url and image are
 * also stored under URL_TAG and IMAGE_TAG, which is where the receiving constructor reads them
 * from.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;
import android.text.TextUtils;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import org.jivesoftware.smack.util.StringUtils;

import unnamed.ChatNameUtils;
import unnamed.ItemViewProvider;
import unnamed.Navigator;
import unnamed.RichContentViewProvider;

public class RichContentMessage extends UIMessage {

	private static final long serialVersionUID = -5880131706303422825L;

	/** 内容链接标签 */
	public static final String URL_TAG = "_jf_url";
	/** 内容图片标签 */
	public static final String IMAGE_TAG = "_jf_image";

	private String title;
	private String content;
	private String image;
	private String url;
	private String source;
	private String subTitle;
	private Command cmd;

	public RichContentMessage() {
	}

	public RichContentMessage(ChatMsg cm) {
		super(cm);
		cmd = cm.getCmd();
		title = cmd.getAttrs().get("title");
		subTitle = cmd.getAttrs().get("subTitle");
		content = cmd.getAttrs().get("content");
		source = cmd.getAttrs().get("source");
		image = cmd.getAttrs().get(RichContentMessage.IMAGE_TAG);
		url = cmd.getAttrs().get(RichContentMessage.URL_TAG);
	}

	@Override
	public String getPreview() {
		String str = TextUtils.isEmpty(title) ? "" : title;
		StringBuilder sb = new StringBuilder();
		if (isGroupchat()) {
			sb.append(ChatNameUtils.userName(getSender()));
			sb.append(":");
		}

		// The symposium path check runs before the task check, so it wins. The task case shows
		// content rather than title. Example: a url containing "/symposium/show?id=5" with title
		// "Q3" gives "[会议预约]Q3".
		if (url != null && url.contains("/symposium/show?id=")) {
			sb.append("[会议预约]" + str);
		} else if (Navigator.isComponentURL(url, "task")) {
			sb.append("[微任务]" + content);
		} else {
			sb.append("[链接]" + str);
		}

		return sb.toString();
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		// cmd is null only for messages built with the empty constructor that have not yet been
		// sent, so their stored image is returned unchanged.
		if (cmd == null) {
			return image;
		}

		String action = cmd.getAction();
		// These fixed constants override the stored image for symposium and task actions, for an
		// empty image, and for an all-digits image on a linkMessage.
		if ("symposium".equals(action)) {
			return "2130839206";
		} else if ("task".equals(action)) {
			return "2130838839";
		}

		if (TextUtils.isEmpty(image)) {
			return "2130838947";
		} else if ("linkMessage".equals(action) && TextUtils.isDigitsOnly(image)) {
			return "2130838947";
		}

		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getSource() {
		return source;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public ItemViewProvider getItemViewProvider(Context context) {
		return new RichContentViewProvider(context);
	}

	/**
	 * 富文本：<br>
	 * linkMessage <br>
	 * title <br>
	 * subTitle <br>
	 * content <br>
	 * source <br>
	 * url iamge <br>
	 * 
	 * @return
	 */
	@Override
	public String getSendData(boolean isBlock) {
		if (cmd == null) {
			cmd = new Command();
		}

		if (cmd.getAction() == null) {
			cmd.setAction("linkMessage");
		}
		if (!TextUtils.isEmpty(title)) {
			cmd.getAttrs().put("title", title);
		}
		if (!TextUtils.isEmpty(content)) {
			cmd.getAttrs().put("content", content);
		}
		if (!TextUtils.isEmpty(subTitle)) {
			cmd.getAttrs().put("subTitle", subTitle);
		}
		if (!TextUtils.isEmpty(source)) {
			cmd.getAttrs().put("source", source);
		}
		// The url is written under "url" only on non-block sends, and never when it starts with
		// "jointforce".
		if (!TextUtils.isEmpty(url) && !isBlock && url.startsWith("jointforce") == false) {
			cmd.getAttrs().put("url", StringUtils.encodeBase64(url));
		}
		// Numeric image values are not written under "image". Any other non-empty value is
		// Base64-encoded on both kinds of send.
		if (!TextUtils.isEmpty(image) && unnamed.StringUtils.isNumeric(image) == false) {
			cmd.getAttrs().put("image", StringUtils.encodeBase64(image));
		}
		cmd.setRichContent(true);
		cmd.setToFront(true);
		// The same Command object is mutated and kept. Attributes from an earlier call therefore
		// stay on it for later calls.
		if (!isBlock) {
			cmd.removePrivateAttrs();
		} else {
			cmd.getAttrs().put(URL_TAG, url);
			cmd.getAttrs().put(IMAGE_TAG, image);
		}
		return cmd.toString();
	}

	@Override
	public String getMsgForSeach() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
