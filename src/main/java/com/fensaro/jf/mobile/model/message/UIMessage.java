/*
 * UIMessage is the abstract base for chat messages shown in the UI. from() turns a stored ChatMsg
 * into a concrete subclass chosen by its room and command, writes the chosen type and search text
 * back onto the ChatMsg, and copies delivery flags onto the result. Subclasses supply the type
 * code, preview, search text and outgoing payload. This class supplies identity, status checks and
 * the search-result fields built from the room. The static types list gives each type code a dense
 * index, read through getTypeIndex and bounded by TYPE_COUNT.
 */
package com.fensaro.jf.mobile.model.message;

import com.fensaro.jf.mobile.manager.CommandManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.Searchable.Group;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ChatItem;
import unnamed.ChatNameUtils;
import unnamed.Navigator;
import unnamed.AppConfig;
import unnamed.ChatTypeUtils;

/**
 * UI层消息对象
 *
 */
public abstract class UIMessage implements ChatItem, Searchable, Serializable, Cloneable {

	/**
	 * Type codes returned by getType; each code must also be registered in types, or getTypeIndex
	 * throws for it.
	 */
	public static final int TYPE_UNKONOW = 0;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_RICHCONTENT = 3;
	public static final int TYPE_NOTICE = 4;
	public static final int TYPE_VOICE = 5;
	public static final int TYPE_LOCATION = 6;
	public static final int TYPE_SUBSCRIBEARTICLES = 7; //订阅号
	public static final int TYPE_FILE = 8;
	public static final int TYPE_RICHTEXT = 9; //富文本
	public static final int TYPE_ARTICLES = 10; //图文
	public static final int TYPE_VOIP = 11; // 语音通话
	public static final int TYPE_NOTICE_RICHTEXT = 12; //富文本通知
	public static final int TYPE_NOTICE_SHARE = 13; //分享
	public static final int TYPE_GIF = 14;
	public static final int TYPE_ASKTOSEND_GOODS_LOCAL = 15;
	public static final int TYPE_RICHTEXT_SENDED_GOODS = 16; //商品信息

	/**
	 * Status values are boxed Integers, so compare them with equals or intValue rather than ==.
	 */
	public static final Integer STATUS_NOMRAL = 1;

	public static final Integer STATUS_SENDING = 2;

	public static final Integer STATUS_FAILED = 3;

	public static final Integer STATUS_READED = 4;

	public static final Integer STATUS_PLAYING = 5;

	/**
	 * The position in this list, not the code value, gives the index: TYPE_TEXT maps to 0, and
	 * TYPE_UNKONOW, added seventh, maps to 6.
	 */
	public static ArrayList<Integer> types = new ArrayList<Integer>(); //消息类型

	static {
		types.add(TYPE_TEXT);
		types.add(TYPE_IMAGE);
		types.add(TYPE_RICHCONTENT);
		types.add(TYPE_NOTICE);
		types.add(TYPE_VOICE);
		types.add(TYPE_LOCATION);
		types.add(TYPE_UNKONOW);
		types.add(TYPE_SUBSCRIBEARTICLES);
		types.add(TYPE_FILE);
		types.add(TYPE_RICHTEXT);
		types.add(TYPE_ARTICLES);
		types.add(TYPE_VOIP);
		types.add(TYPE_NOTICE_RICHTEXT);
		types.add(TYPE_NOTICE_SHARE);
		types.add(TYPE_GIF);

		types.add(TYPE_ASKTOSEND_GOODS_LOCAL);
		types.add(TYPE_RICHTEXT_SENDED_GOODS);
	}

	/**
	 * Linear search whose result runs from 0 to TYPE_COUNT - 1; an unregistered code throws a
	 * RuntimeException instead of returning -1.
	 */
	public static int getTypeIndex(int type) {
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i) == type)
				return i;
		}
		throw new RuntimeException("the type not register in UIMessage.types:" + type);
	}

	/**
	 * Static initializers run in textual order, so the block above has already filled types and
	 * this value is 17.
	 */
	public static final int TYPE_COUNT = types.size();

	private static final long serialVersionUID = -6061189783355930250L;

	/**
	 * Identity for equals and hashCode; it must be set before either is called, since both
	 * dereference it.
	 */
	protected Long id;

	protected String room;

	protected String sender;

	protected Integer status;

	protected Long chatTime;

	protected Long serialNumber;

	private boolean isOnlineMessage; // 是否是在线消息

	private boolean hasRefId;

	private boolean isMassSend;

	public abstract int getType();

	protected boolean showChatTime = true;

	boolean localTip = false;

	public boolean isLocalTip() {
		return localTip;
	}

	public void setLocalTip(boolean localTip) {
		this.localTip = localTip;
	}

	public UIMessage() {
	}

	/**
	 * Copies only the stored fields; the online, reference-id and chat-time flags are set
	 * afterwards by from().
	 */
	public UIMessage(ChatMsg msg) {
		this.id = msg.getId();
		this.room = msg.getRoom();
		this.sender = msg.getSender();
		this.status = msg.getStatus();
		this.chatTime = msg.getChatTime();
		this.serialNumber = msg.getSerialNumber();
	}

	/**
	 * Consistent with equals: two messages with the same id are equal whatever their subclass or
	 * content.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof UIMessage) {
			return id.equals(((UIMessage) o).getId());
		}
		return false;
	}

	public Long getId() {
		return id;
	}

	public String getRoom() {
		return room;
	}

	public String getSender() {
		return sender;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getChatTime() {
		return chatTime;
	}

	public Long getSerialNumber() {
		return serialNumber;
	}

	public abstract String getSendData(boolean toSender);

	public String getSendSubject() {
		return "";
	}

	public String getAiteList() {
		return "";
	}

	public abstract String getMsgForSeach();

	/**
	 * Each ChatMsg's command is parsed once and cached on it, so later calls reuse msg.getCmd().
	 */
	public static UIMessage from(ChatMsg msg) {
		UIMessage result = null;
		Command cmd = msg.getCmd();
		if (cmd == null) {
			cmd = CommandManager.getCommand(msg);
			msg.setCmd(cmd);
		}
		// Subscription rooms take precedence over any command; after that, a message with no
		// command becomes an image if its data looks like one and plain text otherwise.
		if (SubscribeManager.isSubcribeMessage(msg.getRoom())) {
			result = new SubscribeArticlesMessage(msg);
		} else if (cmd == null) {
			if (ImageMessage.isImage(msg.getData())) {
				result = new ImageMessage(msg);
			} else {
				result = new TextMessage(msg);
			}
		} else if (cmd.isRichNotice()) { // 富文本通知消息
			result = new NoticeRichtextMessage(msg);
		} else if (cmd.isNotice()) {
			result = new NoticeMessage(msg);
		} else if (cmd.isRichContent()) {
			result = new RichContentMessage(msg);
		} else if ("file".equals(cmd.getAction())) {
			result = new FileMessage(msg);
		} else if ("richText".equals(cmd.getAction())) { // 富文本
			result = new RichTextMessage(msg);
		} else if ("articles".equals(cmd.getAction())) {
			result = new GeneralArticlesMessage(msg);
		} else if ("call".equals(cmd.getAction()) && "voip".equals(cmd.getX())) {
			result = new VoipMessage(msg);
		} else if ("call".equals(cmd.getAction()) && "msg".equals(cmd.getX())) {
			result = new VoiceMessage(msg);
		} else if ("documentShare".equals(cmd.getAction())) {
			result = new ShareMessage(msg);
		} else if ("gif".equals(cmd.getAction())) {
			result = new GifMessage(msg);
		} else if ("richTextAskToSengGoods".equals(cmd.getAction())) {
			result = new AskToSendGoodsMessage(msg);
		} else if ("richTextGoods".equals(cmd.getAction())) {
			result = new RichTextGoodsMessage(msg);
		} else {
			result = new UnknownMessage(msg);
		}
		// Written back so the stored record carries the resolved type and searchable text.
		msg.setType(result.getType());
		msg.setMsgForSeach(result.getMsgForSeach());
		result.isOnlineMessage = msg.isOnlineMessage();
		result.hasRefId = msg.hasRefId();
		// Without a command, showChatTime keeps its default of true.
		if (msg.getCmd() != null) {
			result.showChatTime = msg.getCmd().showChatTime();
		}
		return result;
	}

	public boolean isGroupchat() {
		return ChatTypeUtils.isGroupchat(room);
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setChatTime(Long chatTime) {
		this.chatTime = chatTime;
	}

	public void setSerialNumber(Long serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * True when the sender equals the current login user's jid; sender must be non-null.
	 */
	public boolean isLocal() {
		return sender.equals(JSecurityManager.getCurrentLoginUser().getJid());
	}

	public abstract String getPreview();

	@Override
	public Group getSearchGroup() {
		return GROUP_CHATMSG;
	}

	@Override
	public String getSearchResultTitle() {
		// Group chats show the group subject, service chats the service name, and any other room
		// the user's name.
		return ChatTypeUtils.isGroupchat(room) ? ChatNameUtils.groupchatSubjet(room) : (ChatTypeUtils.isServiceChat(room) ? ChatNameUtils.serviceChatName(room) : ChatNameUtils
				.userName(room));
	}

	@Override
	public String getSearchResultIcon() {
		return ChatTypeUtils.isGroupchat(room) ? AppConfig.getGeneralUseIconURL(room) : AppConfig.getUseIconURL(room);
	}

	@Override
	public String getSearchResultContent() {
		return getPreview();
	}

	@Override
	public String getSearchResultURL() {
		// Builds a chat link that carries the room and this message's chat time as text.
		return Navigator.createJFURL("chat", "room", this.room, "chatTime", this.getChatTime() + "");
	}

	/**
	 * Uses equals, so a null status counts as not failed.
	 */
	public boolean isSendFail() {
		return STATUS_FAILED.equals(this.status);
	}

	@Override
	public UIMessage clone() throws CloneNotSupportedException {
		return (UIMessage) super.clone();
	}

	public boolean isOnlineMessage() {
		return isOnlineMessage;
	}

	public boolean hasRefId() {
		return hasRefId;
	}

	public boolean showChatTime() {
		return showChatTime;
	}

	public boolean isMassSend() {
		return isMassSend;
	}

	public void setMassSend(boolean isMassSend) {
		this.isMassSend = isMassSend;
	}

	public boolean isServiceChat() {
		return ChatTypeUtils.isServiceChat(room);
	}
}
