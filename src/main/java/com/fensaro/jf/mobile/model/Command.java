/*
 * Holds one message command as a string-to-string attribute map plus a timestamp, and can be
 * serialized. Typed getters and setters read and write fixed keys in that map, such as "action"
 * and "content". Flags are stored as the strings "true" or "false". Keys that begin with "_jf_"
 * are local flags, and removePrivateAttrs strips them. toString renders the map as a single
 * self-closing tag, and isHide checks the running app version against ranges in the "hideVersion"
 * attribute.
 */
package com.fensaro.jf.mobile.model;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Logger;
import unnamed.AppConfig;
import unnamed.StringUtils;

/**
 * 消息命令
 */
public class Command implements Serializable {

	public static final String TAG="<jf-cmd";
	private static final long serialVersionUID = 1L;
	public static final String PRIVATE_ATTR_PRE = "_jf_";

    public static final String ACTION_PUSH = "push";
    public static final String ACTION_PROJECT = "project";
    public static final String ACTION_TASK = "task";
    public static final String ACTION_NOTIFY = "notify";
    public static final String ACTION_WEB = "web";
    public static final String ACTION_FILE="file";
    public static final String ACTION_TRY_UPGRADE = "tryUpgrade";
    public static final String ACTION_ARTICLES = "articles";
    public static final String ACTION_PERIODICAL = "periodical";
    public static final String ACTION_CALL = "call"; // 电话
    public static final String ACTION_JFACTION = "jfaction";
    public static final String ACTION_OWE = "owe";
    public static final String ACTION_EASTEREGG = "easterEgg";
    public static final String ACTION_GIF = "gif";//富媒体消息
    public static final String ACTION_AV = "av";//音视频消息
    public static final String ACTION_SUBSCRIBE = "subscribe"; // 订阅/取消订阅消息
    public static final String ACTION_MUTE = "mute";//会话禁言
    public static final String ACTION_ROOM_NOTIFY = "roomNotify"; //会话通知
    public static final String ACTION_LINK_MESSAGE = "linkMessage";
    public static final String ACTION_REQUEST_EASTEREGG = "request-easterEgg";
    public static final String ACTION_RICHTEXT = "richText";
    public static final String ACTION_CONTACT = "contact";
	public static final String ACTION_ORDER = "order";
	public static final String ACTION_LIGHTAPP = "lightapp";
	public static final String ACTION_SYMPOSIUM = "symposium";
	public static final String ACTION_DOCUMENTSHARE = "documentShare";
	public static final String ACTION_SHOP = "shop";
	public static final String ACTION_RICHTEXT_GOODS = "richTextGoods";
	public static final String ACTION_SYMPOSIUM_NOTICE = "symposium-notice";
	public static final String ACTION_RICHTEXT_ASKTOSEND_GOODS = "richTextAskToSengGoods";

	/**
	 * The one store for every attribute; getAttrs hands out this same map, so changes made through
	 * it show up in every accessor.
	 */
	private Map<String,String> attrs = new HashMap<String,String>();
	private long time;
	
	public Map<String,String> getAttrs(){
		return attrs;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * jf消息行为
	 */
	public String getAction() {
		return attrs.get("action");
	}

	public void setAction(String action) {
		attrs.put("action", action);
	}

	/**
	 * jf消息包含的文本内容
	 */
	public String getContent() {
		return attrs.get("content");
	}

	public void setContent(String content) {
		attrs.put("content", content);
	}

	public boolean isToFront() {
		// Only the exact string "true" counts; a missing key or any other value gives false.
		return "true".equals(attrs.get("toFront"));
	}

	public boolean showChatTime() {
		// Defaults to true: only the exact string "false" turns the timestamp off, so a missing
		// key still shows it.
		return !"false".equals(attrs.get("timestamp"));
	}
	
	/**
	 * hideVersion 为逗号分隔的 "最低版本-最高版本" 区间，最高版本为空表示不设上限；
	 * 当前版本落在任一区间内时隐藏
	 */
	public boolean isHide(){
        boolean flag = false;
		String hideVersion = attrs.get("hideVersion");
        if (!TextUtils.isEmpty(hideVersion)) {
            String[] versions = hideVersion.split(",");
			for (String version : versions) {
                // The limit of 2 keeps everything after the first dash in split[1]; "1.0-" gives
                // ["1.0", ""], and "2.0" gives just ["2.0"].
                String[] split = version.split("-", 2);
                boolean result;
                try {
                    // The installed version name is looked up again for each range.
                    String versionName = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
                    // A range matches when compareVersion(current, low) >= 0 and the upper test
                    // passes. With no dash, the same value serves as the upper bound too. An empty
                    // upper part skips that test.
                    result = (AppConfig.compareVersion(versionName, split[0]) >= 0)
                            && (split.length < 2 ? AppConfig.compareVersion(split[0], versionName) >= 0
                            : ("".equals(split[1]) || AppConfig.compareVersion(split[1], versionName) >= 0));
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e( "Config.getAppversion error", e );
                    // When the package lookup fails, this range counts as not matched and the loop
                    // moves on to the next range.
                    result = false;
                }
                if (result) {
                   // Returns as soon as any range matches, so later ranges are not checked.
                   return true;
				}
			}
		}
		return flag;
	}

	public void setToFront(boolean toFront) {
		attrs.put("toFront", String.valueOf(toFront));
	}
	
	public String getX(){
		return attrs.get("x");
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The output takes the form <jf-cmd key="value" ... />. For example, attrs {action=web}
		// gives <jf-cmd action="web" />. The attribute order follows HashMap iteration and is not
		// fixed.
		builder.append(TAG);
		for (Map.Entry<String, String> entry : attrs.entrySet()) {
			// 跳过 refid 属性
			if ("refid".equals(entry.getKey())) {
				continue;
			}
			builder.append(" ").append(
					StringUtils.escapeXML(entry.getKey()));
			// Keys and values both pass through escapeXML before they are placed inside the quoted
			// attribute.
			builder.append("=\"").append(StringUtils.escapeXML(entry.getValue())).append("\"");
		}
		builder.append(" />");
		return builder.toString();
	}

	/**
	 * The "_jf_" prefix marks this flag as private, so removePrivateAttrs deletes it.
	 */
	private static final String _JF_NOTICE = PRIVATE_ATTR_PRE
			+ "notice";

	public boolean isNotice() {
		return "true".equals(attrs.get(_JF_NOTICE));
	}

	/**
	 * 是否通知
	 */
	public void setNotice(boolean notice) {
		// Concatenation stores the string "true" or "false", which isNotice compares against.
		attrs.put(_JF_NOTICE, "" + notice);
	}
	
	private static final String _JF_RICHCONTENT = PRIVATE_ATTR_PRE + "richContent";
	
	public boolean isRichContent(){
		return "true".equals(attrs.get(_JF_RICHCONTENT));
	}
	
	public void setRichContent(boolean richContent){
		attrs.put(_JF_RICHCONTENT, "" + richContent);
	}

	public void removePrivateAttrs() {
		// Removal goes through the iterator, because removing from the map inside a for-each loop
		// over it would throw ConcurrentModificationException.
		Iterator<Map.Entry<String, String>> iterator = attrs.entrySet().iterator();
		while (iterator.hasNext()) {
			// This removes the notice, richContent and richNotice flags, plus any other key that
			// starts with the prefix.
			if (iterator.next().getKey().startsWith(PRIVATE_ATTR_PRE)) {
				iterator.remove();
			}
		}
	}

	private static final String _JF_RICH_NOTICE = PRIVATE_ATTR_PRE
            + "richNotice";

	public void setRichNotice(boolean richNotice) {
		// Stored as "true" or "false" under a private key; a missing key reads as false in
		// isRichNotice.
		attrs.put(_JF_RICH_NOTICE, "" + richNotice);
	}

	public boolean isRichNotice() {
		return "true".equals(attrs.get(_JF_RICH_NOTICE));
	}
}
