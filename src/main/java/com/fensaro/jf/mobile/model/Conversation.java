/*
 * Conversation is a chat-list entry stored through a greenDAO session. The DAO attaches itself via
 * __setDaoSession, after which delete, update and refresh forward to it; until then those calls
 * throw DaoException. Besides plain fields, the entry keeps a catalog bit set that
 * setCatalog(Integer, boolean), inCatalog and getOwnedCatalogs read and write. It also keeps a
 * grade and a notify type that postCreate overrides once from a JSON config in KeyValueStore. For
 * search and forward views it derives an icon from local icons, subscriptions, group chats or the
 * login user, and it rebuilds the input draft with its @-mention spans from the stored draft text
 * and a JSON span list.
 */
package com.fensaro.jf.mobile.model;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.rockerhieu.emojicon.EmojiconEditText.AtSpan;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyValueStore;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ChatTypeUtils;

public class Conversation implements Forwardable, Searchable, Serializable {
	/**
	 * Values for initState; isInitUseVoiceRecord only tests for INIT_USE_VOICE_RECORD, so any
	 * other value, including null, means keyboard input.
	 */
	public static final String INIT_USE_KEY_BOARD = "use_key_board";
	public static final String INIT_USE_VOICE_RECORD = "use_voice_record";

	// 显示数字
	public static final Integer DISPLAYMODE_NUMBER = 0;
	// 显示小红点
	public static final Integer DISPLAYMODE_ICON = 1;

	/**
	 * isNotifyON treats every notifyType except NOTIFYTYPE_OFF as on, including null.
	 */
	public static final Integer NOTIFYTYPE_OFF = 0; // 不提示
	public static final Integer NOTIFYTYPE_FOLLOW_APPSETTING = 1; // 跟随应用设置:提醒和静默模式

	/* 默认 */
	public static final Integer CATALOG_NONE = 0;
	/* 消息页面会话 */
	public static final Integer CATALOG_MAIN = 1;
	/* 我的页面会话 */
	public static final Integer CATALOG_MINE = 2;
	/* 兼顾讨论组,订阅号; */
	public static final Integer CATALOG_MYSUBSCRIBE = 4;
	/**
	 * Each catalog value is a distinct power of two, so several can be OR-ed into the catalog
	 * field at once; CATALOG_NONE (0) is the empty set.
	 */
	public static final Integer CATALOG_CLOSEDTOPIC = 8;
	public static final Integer CATALOG_ORDERTOPIC = 16;
	public static final Integer CATALOG_MEETING = 32;

	/**
	 * postCreate only ever writes GRADE_TOP or GRADE_NORMAL; the other grades are set elsewhere.
	 */
	public static final Integer GRADE_TOP1 = 2; /* 固顶 */
	public static final Integer GRADE_TOP = 1; /* 普通会话,但是会置顶 */
	public static final Integer GRADE_NORMAL = 0; /* 普通会话 */
	public static final Integer GRADE_BOTTOM = -1;
	public static final Integer GRADE_BOTTOM1 = -2;
	/**
	 * Key for this conversation: used for local icon lookups, group chat and subscription lookups,
	 * the KeyValueStore config key and the forward room id.
	 */
	private String fromid;
	private String parent;
	private String header;
	private String icon;
	private String fixIcon;
	private String title;
	private String fixTitle;
	private String tip;
	private String content;
	private String body;
	private Long displayTime;
	private String footer;
	private String url;

	/**
	 * 会话类别位存储; {@link Conversation#CATALOG_MAIN}, {@link Conversation#CATALOG_MINE},
	 * {@link Conversation#CATALOG_MYSUBSCRIBE}, {@link Conversation#CATALOG_CLOSEDTOPIC}
	 * , {@link Conversation#CATALOG_MEETING}
	 * , {@link Conversation#CATALOG_ORDERTOPIC}, {@link Conversation#CATALOG_NONE}
	 */
	private Integer catalog;
	/**
	 * 是否置顶; 默认{@link Conversation#GRADE_NORMAL}， 置顶{@link Conversation#GRADE_TOP},
	 * 固顶{@link Conversation#GRADE_TOP1};
	 */

	private Integer grade;
	/**
	 * isUnReadIcon is true only when displayMode equals DISPLAYMODE_ICON; null or
	 * DISPLAYMODE_NUMBER gives false.
	 */
	private Integer unReadCount;
	private Integer displayMode;
	private Long sortKey;
	/**
	 * Primitive long, so it defaults to 0, whereas sortKey may be null.
	 */
	private long fixSortKey;
	private Integer notifyType;
	private String draft;
	/**
	 * JSON list of AtSpan objects that getEditableDraft parses and places over the text in draft.
	 */
	private String editableDraftString;
	/**
	 * isSomeOneAiteMe searches this text for the login user's jid, or tests whether it is exactly
	 * "#".
	 */
	private String aiteList;

	private Integer xstatus;
	private String x;
	private String initState;

	/**
	 * Transient in-memory draft; it is not serialized, and getEditableDraft prefers it over
	 * rebuilding from draft and editableDraftString.
	 */
	private transient Editable editableDraft;

	/**
	 * Transient and null until __setDaoSession runs, which leaves delete, update and refresh
	 * unusable on a deserialized or newly built instance.
	 */
	private transient DaoSession daoSession;

	private transient ConversationDao myDao;

	/**
	 * Guards postCreate so the KeyValueStore config is applied at most once per instance.
	 */
	private boolean initFromDB;

	public Conversation() {

	}

	public Conversation(String fromid) {
		this.fromid = fromid;
	}

	/**
	 * Sets every persisted field; the transient editableDraft, daoSession, myDao and initFromDB
	 * keep their defaults.
	 */
	public Conversation(String fromid, String parent, String header, String icon, String fixIcon,
			String title, String fixTitle, String tip, String content, String body, Long displayTime,
			String footer, String url, Integer catalog, Integer grade, Integer unReadCount, Integer displayMode,
			Long sortKey, long fixSortKey, Integer notifyType, String draft, String editableDraftString,
			String aiteList, Integer xstatus, String x, String initState) {
		this.fromid = fromid;
		this.parent = parent;
		this.header = header;
		this.icon = icon;
		this.fixIcon = fixIcon;
		this.title = title;
		this.fixTitle = fixTitle;
		this.tip = tip;
		this.content = content;
		this.body = body;
		this.displayTime = displayTime;
		this.footer = footer;
		this.url = url;
		this.catalog = catalog;
		this.grade = grade;
		this.unReadCount = unReadCount;
		this.displayMode = displayMode;
		this.sortKey = sortKey;
		this.fixSortKey = fixSortKey;
		this.notifyType = notifyType;
		this.draft = draft;
		this.editableDraftString = editableDraftString;
		this.aiteList = aiteList;
		this.xstatus = xstatus;
		this.x = x;
		this.initState = initState;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, which makes the delete, update and refresh guards
		// throw.
		myDao = daoSession != null ? daoSession.getConversationDao() : null;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFixIcon() {
		return fixIcon;
	}

	public void setFixIcon(String fixIcon) {
		this.fixIcon = fixIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFixTitle() {
		return fixTitle;
	}

	public void setFixTitle(String fixTitle) {
		this.fixTitle = fixTitle;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Long getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(Long displayTime) {
		this.displayTime = displayTime;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getCatalog() {
		return catalog;
	}

	public void setCatalog(Integer catalog) {
		this.catalog = catalog;
	}

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public Integer getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(Integer unReadCount) {
		this.unReadCount = unReadCount;
	}

	public Integer getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(Integer displayMode) {
		this.displayMode = displayMode;
	}

	public Long getSortKey() {
		return sortKey;
	}

	public void setSortKey(Long sortKey) {
		this.sortKey = sortKey;
	}

	public long getFixSortKey() {
		return fixSortKey;
	}

	public void setFixSortKey(long fixSortKey) {
		this.fixSortKey = fixSortKey;
	}

	public Integer getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(Integer notifyType) {
		this.notifyType = notifyType;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getEditableDraftString() {
		return editableDraftString;
	}

	public void setEditableDraftString(String editableDraftString) {
		this.editableDraftString = editableDraftString;
	}

	public String getAiteList() {
		return aiteList;
	}

	public void setAiteList(String aiteList) {
		this.aiteList = aiteList;
	}

	public Integer getXstatus() {
		return xstatus;
	}

	public void setXstatus(Integer xstatus) {
		this.xstatus = xstatus;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getInitState() {
		return initState;
	}

	public void setInitState(String initState) {
		this.initState = initState;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// The same detached-entity guard is repeated in update and refresh.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * 设置该回话的catalog
	 * 
	 * @param catalogEnumChosen
	 *            想要设置的catalog属性
	 * @param catalogEnumAdd
	 *            true to add the catalog, otherwise remove it.
	 */
	public void setCatalog(Integer catalogEnumChosen, boolean catalogEnumAdd) {
		// A null catalog is first normalised to CATALOG_NONE so the bit operations do not unbox
		// null.
		if (catalog == null)
			catalog = Conversation.CATALOG_NONE;
		// The bit is cleared first and set again only when adding, so one path handles both cases:
		// catalog 5 (MAIN|MYSUBSCRIBE) with setCatalog(4, false) becomes 5 & ~4 = 1, then
		// setCatalog(2, true) gives 1 | 2 = 3.
		catalog &= ~catalogEnumChosen;
		if (catalogEnumAdd)
			catalog |= catalogEnumChosen;
	}

	/**
	 * 获取该回话拥有个属性
	 */
	public List<Integer> getOwnedCatalogs() {
		// Checks bits in ascending order from MAIN to MEETING; CATALOG_NONE is never added to the
		// list.
		List<Integer> owned = new ArrayList<Integer>();
		if (this.inCatalog(Conversation.CATALOG_MAIN))
			owned.add(Conversation.CATALOG_MAIN);
		if (this.inCatalog(Conversation.CATALOG_MINE))
			owned.add(Conversation.CATALOG_MINE);
		if (this.inCatalog(Conversation.CATALOG_MYSUBSCRIBE))
			owned.add(Conversation.CATALOG_MYSUBSCRIBE);
		if (this.inCatalog(Conversation.CATALOG_CLOSEDTOPIC))
			owned.add(Conversation.CATALOG_CLOSEDTOPIC);
		if (this.inCatalog(Conversation.CATALOG_ORDERTOPIC))
			owned.add(Conversation.CATALOG_ORDERTOPIC);
		if (this.inCatalog(Conversation.CATALOG_MEETING))
			owned.add(Conversation.CATALOG_MEETING);
		return owned;
	}

	/**
	 * 该回话是否属于传入的属性
	 */
	public boolean inCatalog(Integer catalog) {
		// Writes CATALOG_NONE back into the field when it is null, so even this query can change
		// the entity.
		if (this.catalog == null)
			this.catalog = Conversation.CATALOG_NONE;
		// True only when every bit of the argument is set: with catalog 3, inCatalog(2) gives 3 &
		// 2 = 2, which is true; inCatalog(0) is always true because x & 0 == 0.
		return (this.catalog & catalog) == catalog;
	}

	public boolean isUnReadIcon() {
		return DISPLAYMODE_ICON.equals(displayMode);
	}

	public boolean isNotifyON() {
		return !NOTIFYTYPE_OFF.equals(notifyType);
	}

	@Override
	public Group getSearchGroup() {
		return GROUP_CONVERSATION;
	}

	@Override
	public String getSearchResultIcon() {
		// Uses the computed icon() rather than the stored icon field.
		return icon();
	}

	@Override
	public String getSearchResultTitle() {
		return title;
	}

	@Override
	public String getSearchResultContent() {
		// Concatenation with "" turns whatever fromHtml returns into a String.
		return "" + StringUtils.fromHtml(content);
	}

	@Override
	public String getSearchResultURL() {
		return url;
	}

	/**
	 * Resolves the icon in order of precedence: a local icon id from ConversationManager; for
	 * subscription messages, the subscription picture URL, or "" when the subscription is not
	 * loaded; for symposium group chats, one of three fixed ids by state; for the login user's own
	 * jid, a fixed id; otherwise a conversation icon URL from AppConfig.
	 */
	public String icon() {
		String icon = "";
		Integer localIcon = ConversationManager.getLocalIcon(fromid);
		if (localIcon != null)
			return localIcon.toString();
		if (SubscribeManager.isSubcribeMessage(fromid)) {
			Long sid = Subscribe.getSidByFromId(fromid);
			Subscribe subscribe = SubscribeManager.getInstance().loadSubscribe(sid);
			icon = subscribe != null ? AppConfig.getJpcIconUrl(subscribe.getSubscribePicUrl()) : "";
		} else {

			if (ChatTypeUtils.isGroupchat(fromid)) {
				Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(fromid);
				if (groupchat != null && groupchat.isSymposium()) {
					// Closed is tested before unstarted, so a closed symposium gets the first id
					// whatever its start state.
					return groupchat.isClosed() ? "2130839207" : groupchat.isSymposiumUnstarted() ? "2130839209"
							: "2130839208";
				}
			}

			// Matches a conversation whose fromid is the current login user's own jid.
			if (JSecurityManager.getCurrentLoginUser().getJid().equals(fromid)) {
				icon = "2130838901";

			} else {
				icon = AppConfig.getConversationIconURL(fromid);
			}
		}
		return icon;
	}

	public String fixIcon() {
		Integer localFixIcon = ConversationManager.getLocalFixIcon(fromid);
		// Falls back to the stored icon field, not to icon(), when no local fix icon is
		// registered.
		return localFixIcon == null ? icon : localFixIcon.toString();
	}

	@Override
	public String getForwardRoomId() {
		return fromid;
	}

	@Override
	public String getForwardTitle() {
		return title;
	}

	@Override
	public String getForwardIcon() {
		return icon();
	}

	/**
	 * Returns this so it can be chained after loading; a second call returns immediately without
	 * reading the config again.
	 */
	public Conversation postCreate() {
		if (initFromDB)
			return this;
		initFromDB = true;
		// 如果数据库没有做初始化操作
		String chatConfigV = KeyValueStore.getInstance().getV("config.chat_config_" + fromid);
		if (chatConfigV != null) {
			try {
				// 获取数据库中存储的属性
				boolean isHasTop = getGrade().intValue() == Conversation.GRADE_TOP;
				boolean isOpenNitify = getNotifyType().intValue() == Conversation.NOTIFYTYPE_FOLLOW_APPSETTING.intValue();

				JSONObject json = new JSONObject(chatConfigV);
				// 读取置顶数据
				this.setGrade(json.optBoolean("totop", isHasTop) ?
						Conversation.GRADE_TOP // 置顶
						:
						Conversation.GRADE_NORMAL); // 非置顶
				// 读取接收通知消息
				this.setNotifyType(json.optBoolean("notify", isOpenNitify) ?
						Conversation.NOTIFYTYPE_FOLLOW_APPSETTING// 接收
						:
						Conversation.NOTIFYTYPE_OFF);// 不接收
			} catch (JSONException e) {
				// Only the JSONObject constructor throws here, before any setter runs, so
				// malformed JSON leaves grade and notifyType untouched; initFromDB is already
				// true, so the config is not read again.
				Logger.e("Conversation.postCreate error", e);
			}
		}
		return this;
	}

	/**
	 * 判断是否采用语音切换还是软键盘切换
	 */
	public boolean isInitUseVoiceRecord() {
		return INIT_USE_VOICE_RECORD.equals(initState);
	}

	public void setEditableDraft(Editable editableDraft) {
		this.editableDraft = editableDraft;
	}

	/**
	 * Precedence is the non-empty in-memory draft, then draft plus its span JSON, then plain draft
	 * text, then an empty builder, so the result is never null; a rebuilt draft is not cached in
	 * the field.
	 */
	public Editable getEditableDraft() {
		Editable editableDraft;
		if (!TextUtils.isEmpty(this.editableDraft)) {
			editableDraft = this.editableDraft;
		} else if (!TextUtils.isEmpty(editableDraftString) && !TextUtils.isEmpty(draft)) {
			SpannableString sb = new SpannableString(draft);
			try {
				List<AtSpan> list = JsonParser.parseListData(editableDraftString, AtSpan.class);
				for (int i = 0; i < list.size(); i++) {
					String showText = list.get(i).getShowText();
					// Each span is placed on the first occurrence of its show text: in draft "hi
					// @Ann ok" with show text "@Ann", start is 3 and end is 3 + 4 = 7.
					int start = draft.indexOf(showText);
					int end = start + showText.length();
					sb.setSpan(list.get(i), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (JSONException e) {
				// A parse failure is logged and the draft is still returned, with whatever spans
				// were set before the failure.
				Logger.e("Conversation.getEditableDraft error", e);
			}
			// Copying into a SpannableStringBuilder keeps the spans and yields the editable type
			// the caller expects.
			editableDraft = new SpannableStringBuilder(sb);
		} else if (!TextUtils.isEmpty(draft)) {
			editableDraft = new SpannableStringBuilder(draft);
		} else {
			editableDraft = new SpannableStringBuilder();
		}
		return editableDraft;
	}

	public boolean isSomeOneAiteMe() {
		// owner falls back to "" when fromid is not a known group chat, so a "#" entry then counts
		// for any login user.
		Groupchat g = GroupchatManager.getInstance().getGroupchat(fromid);
		String owner = g != null ? g.getOwner() : "";
		return aiteList != null
				&& (aiteList.contains(JSecurityManager.getCurrentLoginUser().getJid()) || (aiteList.equals("#")
						&& !JSecurityManager.getCurrentLoginUser().getJid().equals(owner)));
	}
}
