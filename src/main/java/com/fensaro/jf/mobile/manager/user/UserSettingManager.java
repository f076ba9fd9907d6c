/*
 * Keeps per-user and app-wide configuration, and sets up AQuery's network and bitmap caching when
 * the app starts. Server responses come in through saveGlobalConfig and saveConfig and are written
 * into two key-value stores under a "config." prefix. getConfig reads the user store first and
 * falls back to the global store. Local edits such as notification flags and per-chat settings
 * collect in the shared userConfigJson object; tryAsyncConfig writes them to the user store and
 * queues a SaveConfigTask. Event-bus handlers re-request config on light-app refresh and day
 * change, and clear the bitmap cache on eviction. getInstance returns the most recently
 * constructed instance.
 */
package com.fensaro.jf.mobile.manager.user;

import android.text.TextUtils;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyValueStore;
import unnamed.AppStartTask;
import unnamed.GlobalConfigTask;
import unnamed.UserConfigTask;
import unnamed.SaveConfigTask;
import unnamed.TimeUtils;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.BelongChangedEvent;
import unnamed.CacheEvictEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.DayChangedEvent;
import unnamed.WebLoginEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class UserSettingManager extends BaseManager {
	private static UserSettingManager instance;
	/**
	 * Static, so every instance shares one object. getOrCreateUserConfig creates it lazily, and
	 * the setters and getSyncChatConfig then edit it in place.
	 */
	private static JSONObject userConfigJson;
	public static final String KEY_CHAT_CONFIG_NOTIFY = "notify";
	public static final String KEY_CHAT_CONFIG_TOP = "totop";

	public static JSONObject getUserConfigJson() {
		return userConfigJson;
	}

	public static JSONObject setUserConfigJson(JSONObject userConfigJson) {
		UserSettingManager.userConfigJson = userConfigJson;
		return UserSettingManager.userConfigJson;
	}

	@Override
	public void onAppStart() {
		super.onAppStart();

		AjaxCallback.setNetworkLimit(8);// 默认同时开启8个网络请求
		// Limits for AQuery's in-memory icon and bitmap caches.
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(40);
		BitmapAjaxCallback.setPixelLimit(160000);// 400*400
		BitmapAjaxCallback.setMaxPixelLimit(2000000);// 1414*1414

		File cacheDir = new File(AppConfig.getPicCacheDir());
		// AQuery 0.25.9 (the served version) has no setProxyHandle/ProxyHandle; AQuery requests go without the proxy hook
		AbstractAjaxCallback.setAgent("SampleApp/Android/"
				+ AppConfig.getAppversion());
		// The picture cache directory from AppConfig becomes AQuery's file cache, so it must be
		// set before any AQuery request runs.
		AQUtility.setCacheDir(cacheDir);
		// Global config goes on the single executor, so it runs in order with user-config requests
		// and SaveConfigTask; the start task runs separately on the thread pool.
		tryRequestGlobalConfig();
		App.getThreadPool().execute(new AppStartTask(this));
	}

	public void tryRequestGlobalConfig() {
		App.getSingleExecutor().execute(new GlobalConfigTask(this));
	}

	/**
	 * Returns null until the constructor has run; the static isReceiveNotify-style helpers read
	 * through it.
	 */
	public static UserSettingManager getInstance() {
		return instance;
	}

	public UserSettingManager() {
		// Each new instance replaces the singleton, so the last one constructed wins.
		UserSettingManager.instance = this;
	}

	/**
	 * EventBus calls onEventAsync on a background thread; this handler only queues the request.
	 */
	public void onEventAsync(LightAppRefreshEvent evt) {
		tryRequestUserConfig();
	}

	public void onEventMainThread(WebLoginEvent evt) {
		AppConfig.setWebLogin(evt.isLoginWeb());
	}

	public void tryRequestUserConfig() {
		App.getSingleExecutor().execute(new UserConfigTask(this));
	}

	/**
	 * 保存用户配置项，数组类型的配置项按各元素的 id 分别保存
	 * 
	 * @param jsonCfg
	 */
	private static void saveConfigEntries(JSONObject jsonCfg) {
		// Array values are stored one entry per element, whatever their key, as
		// "config.<key>_<id>". For example, chat_config [{"id":"42"}] becomes
		// "config.chat_config_42". Scalar values are stored only if savedConfigKeys lists them. An
		// element that is not an object or has no id throws and ends the loop; entries already
		// written stay.
		try {
			Iterator<String> keyItr = jsonCfg.keys();
			while (keyItr.hasNext()) {
				String k = keyItr.next();
				Object objV = jsonCfg.get(k);
				if (objV instanceof JSONArray) {
					JSONArray jA = (JSONArray) objV;
					for (int j = 0, len = jA.length(); j < len; j++) {
						JSONObject subTask = jA.getJSONObject(j);
						String id = subTask.getString("id");
						KeyValueStore.getInstance().updateKV(
								"config." + k + "_" + id,
								subTask.toString());
					}
				} else if (savedConfigKeys.contains(k))
					KeyValueStore.getInstance().updateKV("config." + k,
							objV.toString());
			}
		} catch (JSONException e) {
			Logger.e("UserSettingManager.saveConfig error", e);
		}
	}

	// isReceiveNotifyOnWebLogin
	public void setReceiveNotifyOnWebLogin(boolean isReceiveNotifyOnWebLogin) {
		// Updates the AppConfig flag first, then records the value in the shared user config and
		// pushes it through tryAsyncConfig.
		AppConfig.setReceiveNotifyOnWebLogin(isReceiveNotifyOnWebLogin);
		try {
			getOrCreateUserConfig().put("isReceiveNotifyOnWebLogin",
					isReceiveNotifyOnWebLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tryAsyncConfig();
	}

	// isRequirementNotify
	public void setRequirementNotify(boolean isRequirementNotify) {
		// Follows the same three steps as setReceiveNotifyOnWebLogin.
		AppConfig.setRequirementNotify(isRequirementNotify);
		try {
			getOrCreateUserConfig().put("isRequirementNotify",
					isRequirementNotify);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tryAsyncConfig();
	}

	// isReceiveNotify
	public void setReceiveNotify(boolean isReceiveNotify) {
		AppConfig.setReceiveNotify(isReceiveNotify);
		try {
			getOrCreateUserConfig().put("isReceiveNotify", isReceiveNotify);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tryAsyncConfig();
	}

	/**
	 * Every caller gets the same shared object and mutates it directly; there is no copy.
	 */
	private synchronized JSONObject getOrCreateUserConfig() {
		if (this.userConfigJson == null) {
			this.userConfigJson = new JSONObject();
		}
		return this.userConfigJson;
	}

	/**
	 * Pushes local config only when certified and online. The user config is re-requested only
	 * when TimeUtils reports zero time.
	 */
	public void onEventAsync(DayChangedEvent evt) {
		if (JSecurityManager.isCertificated() && DeviceManager.hasNetwork()) {
			tryAsyncConfig();
		}
		if (TimeUtils.isZeroTime()) {
			tryRequestUserConfig();
		}
	}

	/**
	 * Whitelist of scalar keys that the save paths write. saveConfigEntries bypasses it for array
	 * values.
	 */
	private static ArrayList<String> savedConfigKeys = new ArrayList<String>();

	static {
		savedConfigKeys.add("isReceiveNotifyOnWebLogin");
		savedConfigKeys.add("isReceiveNotify");
		savedConfigKeys.add("isRequirementNotify");
		savedConfigKeys.add("funSwitch");
		savedConfigKeys.add("shareSwitch");
		savedConfigKeys.add("documentSharingFileExtensions");
		savedConfigKeys.add("interview");
		savedConfigKeys.add("meetingExitRing");
		savedConfigKeys.add("myProject");
		savedConfigKeys.add("avQuality");
		savedConfigKeys.add("contactEvaluateURL");
		savedConfigKeys.add("meetingMaxUsers");
		savedConfigKeys.add("orderMeetingMaxUsers");
		savedConfigKeys.add("isShowOnDuty");
		savedConfigKeys.add("serviceTime");
		savedConfigKeys.add("emotion");
	}

	/**
	 * Writes only whitelisted keys, into the global store, with the "config." prefix. Unlike
	 * saveConfigEntries, array values are not split by id.
	 */
	public static void saveGlobalConfig(UserSettingManager um,
			JSONObject responseJson) {
		try {
			Iterator<String> keys = responseJson.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				Object objV = responseJson.get(k);
				if (savedConfigKeys.contains(k))
					KeyValueStore.getGlobalInstance().updateKV("config." + k,
							objV.toString());
			}
		} catch (JSONException e) {
			Logger.e("UserSettingManager.saveGlobalConfig error", e);
		}
	}

	public static void saveConfig(UserSettingManager um, JSONObject responseJson) {
		// Writes into the per-user store through saveConfigEntries.
		saveConfigEntries(responseJson);
	}

	/**
	 * Defaults to true: only a stored "false" (any case) disables it, so a missing value counts as
	 * enabled. isRequirementNotify works the same way.
	 */
	public static boolean isReceiveNotify(UserSettingManager um) {
		return !"false".equalsIgnoreCase(getInstance().getConfig(
				"isReceiveNotify"));
	}

	public static boolean isReceiveNotifyOnWebLogin(UserSettingManager um) {
		// Defaults to false: only a stored "true" enables it.
		return "true".equalsIgnoreCase(getInstance().getConfig(
				"isReceiveNotifyOnWebLogin"));
	}

	public static boolean isRequirementNotify(UserSettingManager um) {
		return !"false".equalsIgnoreCase(getInstance().getConfig(
				"isRequirementNotify"));
	}

	public JSONObject getSyncChatConfig(String id) throws JSONException {
		return getSyncChatConfig(id, true);
	}

	/**
	 * Searches the in-memory "chat_config" array for the entry with this id. If the flag is false
	 * and there is no array, it returns null. If the array exists, a missing id is appended as
	 * {"id":id} whatever the flag is.
	 */
	public JSONObject getSyncChatConfig(String id, boolean createOnNoExits)
			throws JSONException {
		JSONObject configJson = getOrCreateUserConfig();
		JSONArray configArr = configJson.optJSONArray("chat_config");
		JSONObject configById = null;
		if (createOnNoExits && configArr == null) {
			configArr = new JSONArray();
			configJson.put("chat_config", configArr);
			configById = new JSONObject().put("id", id);
			configArr.put(configById);
		} else if (configArr != null) {
			for (int i = 0; i < configArr.length(); i++) {
				JSONObject cfg = configArr.getJSONObject(i);
				// An element without "id" throws JSONException to the caller.
				String cid = cfg.getString("id");
				if (id.equals(cid)) {
					return cfg;
				}
			}
			configById = new JSONObject().put("id", id);
			configArr.put(configById);
		}
		return configById;
	}

	/**
	 * Never returns null. It tries the in-memory entry, then the stored "config.chat_config_<id>",
	 * then an empty object. Because getSyncChatConfig appends whenever the array exists, the
	 * stored value is read only when memory has no chat_config array.
	 */
	public JSONObject getChatConfig(String id) {
		JSONObject configJSON = null;
		try {
			configJSON = getSyncChatConfig(id, false);
			if (configJSON != null)
				return configJSON;
			String sV = getConfig("chat_config_" + id);
			if (!TextUtils.isEmpty(sV)) {
				configJSON = new JSONObject(sV);
			}
		} catch (JSONException e) {
			Logger.e("UserSettingManager.getChatConfig error", e);
		}
		if (configJSON == null) {
			configJSON = new JSONObject();
		}
		return configJSON;
	}

	/**
	 * An empty in-memory config is skipped. Otherwise the entries are written to the store first,
	 * so getConfig reflects whitelisted and array values before SaveConfigTask runs.
	 */
	public void tryAsyncConfig() {
		if (getOrCreateUserConfig().keys().hasNext()) {
			saveConfigEntries(getOrCreateUserConfig());
			App.getSingleExecutor().execute(new SaveConfigTask(this));
		}

	}

	/**
	 * A non-empty user value overrides the app-level one; otherwise the global store's result is
	 * returned as is.
	 */
	public String getConfig(String key) {
		final String config = "config." + key;
		String mapV = KeyValueStore.getInstance().getV(config);
		if (TextUtils.isEmpty(mapV)) {
			mapV = KeyValueStore.getGlobalInstance().getV(config);
		}
		return mapV;
	}

	/**
	 * Reads the global store only. A missing or unparsable value is logged and yields null.
	 */
	private static JSONObject getGlobalFunSwitch() {
		JSONObject result = null;
		try {
			String data = KeyValueStore.getGlobalInstance().getV(
					"config.funSwitch");
			result = new JSONObject(data);
		} catch (JSONException e) {
			Logger.e("JSONException.UserSettingManager.getFunSwitchObject error", e);
		} catch (NullPointerException e) {
			Logger.e("NullPointerException.UserSettingManager.getFunSwitchObject error", e);
		}
		return result;
	}

	/**
	 * Same as getGlobalFunSwitch, but reads the per-user store.
	 */
	private static JSONObject getFunSwitch() {
		JSONObject result = null;
		try {
			final String data = KeyValueStore.getInstance().getV(
					"config.funSwitch");
			result = new JSONObject(data);
		} catch (JSONException e) {
			Logger.e("JSONException.UserSettingManager.getFunSwitchObject error", e);
		} catch (NullPointerException e) {
			Logger.e("NullPointerException.UserSettingManager.getFunSwitchObject error", e);
		}
		return result;
	}

	public int getDefaultTabIndex() {
		String defaultTabIdx = getConfig("tabIndex");
		// A non-numeric value gives tab 0; for example "2" gives 2 and "abc" gives 0.
		return StringUtils.isNumeric(defaultTabIdx) ? Integer
				.parseInt(defaultTabIdx) : 0;
	}

	public boolean isShowInterview() {
		// The user funSwitch decides whenever its "interview" value is non-empty; otherwise the
		// global funSwitch is checked the same way. Only the exact string "true" enables it. For
		// example, user "false" with global "true" gives false.
		JSONObject funSwitch = getFunSwitch();
		boolean result = false;
		if (funSwitch != null
				&& !TextUtils.isEmpty(funSwitch
						.optString("interview"))) {
			result = "true".equals(funSwitch
					.optString("interview"));

		} else {
			// 如果funSwitch 没有配置就从应用级别配置查找
			JSONObject gFun = getGlobalFunSwitch();
			if (gFun != null
					&& !TextUtils.isEmpty(gFun
							.optString("interview"))) {
				result = "true".equals(gFun
						.optString("interview"));
			}
		}
		return result;
	}

	public boolean isShowMyProject() {
		// Same user-then-global lookup as isShowInterview, for "myProject".
		JSONObject funSwitch = getFunSwitch();
		boolean result = false;
		if (funSwitch != null
				&& !TextUtils.isEmpty(funSwitch
						.optString("myProject"))) {
			result = "true".equals(funSwitch
					.optString("myProject"));

		} else {
			// 如果funSwitch 没有配置就从应用级别配置查找
			JSONObject gFun = getGlobalFunSwitch();
			if (gFun != null
					&& !TextUtils.isEmpty(gFun
							.optString("myProject"))) {
				result = "true".equals(gFun
						.optString("myProject"));
			}
		}
		return result;
	}

	/**
	 * 
	 * @return 音视频通话时候，挂断是否响铃提示，默认不启用
	 */
	public boolean isMeetingExitRing() {
		// Same user-then-global lookup as isShowInterview, for "meetingExitRing".
		JSONObject funSwitch = getFunSwitch();
		boolean result = false;
		if (funSwitch != null
				&& !TextUtils
						.isEmpty(funSwitch
								.optString("meetingExitRing"))) {
			result = "true".equals(funSwitch
					.optString("meetingExitRing"));
		} else {
			// 如果funSwitch 没有配置就从应用级别配置查找
			JSONObject gFun = getGlobalFunSwitch();
			if (gFun != null
					&& !TextUtils
							.isEmpty(gFun
									.optString("meetingExitRing"))) {
				result = "true".equals(gFun
						.optString("meetingExitRing"));

			}
		}
		return result;
	}

	public boolean isShowRtt(final int rtt) {
		// Missing avQuality config or an empty threshold gives false. With threshold "300", an rtt
		// of 350 gives true and 300 gives false.
		String threshold = null;
		try {
			JSONObject avQualityObj = new JSONObject(
					getConfig("avQuality"));
			threshold = avQualityObj.optString("threshold");
		} catch (JSONException e) {
			Logger.e("JSONException.UserSettingManager.isShowRtt error", e);
		} catch (NullPointerException e) {
			Logger.e("NullPointerException.UserSettingManager.isShowRtt error", e);
		}
		return !TextUtils.isEmpty(threshold) ? (rtt > Integer
				.parseInt(threshold)) : false;

	}

	public int getRingInterval() {
		// 60 is kept only when avQuality is missing or unparsable. A parsed object without
		// ringInterval gives optInt's 0.
		int interval = 60;
		try {
			JSONObject avQualityObj = new JSONObject(
					getConfig("avQuality"));
			interval = avQualityObj.optInt("ringInterval");
		} catch (JSONException e) {
			Logger.e("JSONException.UserSettingManager.getRingInterval error", e);
		} catch (NullPointerException e) {
			Logger.e("NullPointerException.UserSettingManager.getRingInterval error", e);
		}
		return interval;
	}

	/**
	 * 指定类型是否允许分享，web 未配置时默认允许
	 * 
	 * @return
	 */
	public boolean canShare(String svn) {
		// "web" is allowed when its value is empty or "true", or when the config is missing or
		// unparsable. Every other type needs an explicit "true". For example, {"file":"true"}
		// gives web true, file true, doc false.
		boolean shareSvnEnable = false;
		try {
			JSONObject jsonObj = new JSONObject(
					getConfig("shareSwitch"));
			if ("web".equals(svn)) {
				shareSvnEnable = (TextUtils.isEmpty(jsonObj.optString(svn)) || "true"
						.equals(jsonObj.optString(svn)));
			} else {
				shareSvnEnable = "true".equals(jsonObj.optString(svn));
			}
		} catch (JSONException e) {
			Logger.e("UserSettingManager.canShare error", e);
			shareSvnEnable = "web".equals(svn);
		} catch (NullPointerException e) {
			Logger.e("UserSettingManager.canShare error", e);
			shareSvnEnable = "web".equals(svn);
		}
		return shareSvnEnable;

	}

	/**
	 * 获取可分享的文件后缀名
	 * 
	 * @return
	 */
	public List<String> getDocumentShareExtensions() {
		// Missing or unparsable config gives an empty list. The parsed array is serialized again
		// and mapped to strings by JsonParser.
		List<String> shareSupportFileExtensions = new ArrayList<String>();
		try {
			JSONArray jsonA = new JSONArray(
					getConfig("documentSharingFileExtensions"));
			shareSupportFileExtensions = JsonParser.parseListData(
					jsonA.toString(), String.class);
		} catch (JSONException e) {
			Logger.e("UserSettingManager.getDocumentShareExtensions error", e);
		} catch (NullPointerException e) {
			Logger.e("UserSettingManager.getDocumentShareExtensions error", e);
		}
		return shareSupportFileExtensions;
	}

	public String getDocumentShareExtensionsString() {
		List<String> fileExtensionList = getDocumentShareExtensions();
		StringBuilder fileExtensions = new StringBuilder();
		// Joins with "、" and no trailing separator: ["doc","pdf"] gives "doc、pdf", and an empty
		// list gives "".
		for (int i = 0; i < fileExtensionList.size(); i++) {
			String e = fileExtensionList.get(i);
			fileExtensions.append(e);
			if (i != fileExtensionList.size() - 1) {
				fileExtensions.append("、");
			}
		}
		return fileExtensions.toString();
	}

	public void modifyChatConfigAndAsync(String chatId, boolean notify,
			boolean one) {
		try {
			// With creation enabled the lookup always returns an entry, so the puts below edit the
			// shared config before tryAsyncConfig saves and queues it.
			final JSONObject modifyConfig = getSyncChatConfig(chatId);
			modifyConfig.put(UserSettingManager.KEY_CHAT_CONFIG_NOTIFY, notify);
			modifyConfig.put(UserSettingManager.KEY_CHAT_CONFIG_TOP, one);
			tryAsyncConfig();
		} catch (JSONException e) {
			Logger.e("BaseChatDetailFragment.modifyChatConfig", e);
		}

	}

	public void onEvent(CacheEvictEvent evt) {
		// EventBus calls onEvent on the posting thread.
		BitmapAjaxCallback.clearCache();
	}

	public String getContactEvaluateUrl() {
		return getConfig("contactEvaluateURL");
	}

	public String getMeetingMaxUsers() {
		return getConfig("meetingMaxUsers");
	}

	public String getOrderMeetingMaxUsers() {
		return getConfig("orderMeetingMaxUsers");
	}

	public String getOnlineServiceTime() {
		String onLineServiceTime = "周一至周五09:00 - 18:00";
		// The default stays when the config is empty or unparsable. optString's fallback covers a
		// missing "onlineService" field.
		String config = getConfig("serviceTime");
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject jsonObject = new JSONObject(config);
				onLineServiceTime = jsonObject.optString("onlineService",
						"周一至周五09:00-18:00");
			} catch (JSONException e) {
				Logger.e("UserSettingManager.getOnlineServiceTime error",e);
			}
		}
		return onLineServiceTime;
	}

	public String getTelServiceTime() {
		String telServiceTime = "周一至周五09:00 - 22:00";
		// Same parsing as getOnlineServiceTime, for the "telService" field.
		String config = getConfig("serviceTime");
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject jsonObject = new JSONObject(config);
				telServiceTime = jsonObject.optString("telService",
						"周一至周五09:00 - 22:00");
			} catch (JSONException e) {
				Logger.e("UserSettingManager.getOnlineServiceTime error",e);
			}
		}
		return telServiceTime;
	}

	public String getServiceTel() {
		String tel = "400-555-0123";
		// Also read from the "serviceTime" config, using its "tel" field.
		String config = getConfig("serviceTime");
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject jsonObject = new JSONObject(config);
				tel = jsonObject.optString("tel", "400-555-0123");
			} catch (JSONException e) {
				Logger.e("UserSettingManager.getOnlineServiceTime error",e);
			}
		}
		return tel;
	}

	public String getEmotionDownloadUrl() {
		String emotionUrl = "";
		// Empty string when the emotion config or its "package" field is missing.
		String config = getConfig("emotion");
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject jsonObject = new JSONObject(config);
				emotionUrl = jsonObject.optString("package");
			} catch (JSONException e) {
				Logger.e("UserSettingManager.getEmotionDownloadUrl error",e);
			}
		}
		return emotionUrl;
	}

	public String getEmotionOriginal() {
		String original = "";
		// Reads "original" from the same emotion config; empty when missing.
		String config = getConfig("emotion");
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject jsonObject = new JSONObject(config);
				original = jsonObject.optString("original");
			} catch (JSONException e) {
				Logger.e("UserSettingManager.getEmotionDownloadUrl error",e);
			}
		}
		return original;
	}

	/**
	 * 请求广告活动页面
	 * @param belong 广告所属地方
	 */
	public static void requestAds(final int belong) {
		// Chooses the URL and store key from belong. An unknown belong leaves the URL empty and
		// nothing is requested. The request runs on the calling thread.
		try {
			String url = "";
			String key = "";
			if (BelongChangedEvent.BELONG_SERVICEMARKET == belong) {
				url = AppConfig.getServiceMarketAdsUrl();
				key = "serviceAd";
			} else if (BelongChangedEvent.BELONG_MINEGRID_ORDERB == belong) {
				url = AppConfig.getMineGridOrderBAdsUrl();
				key = "mineGridOrderBAd";
			} else if (BelongChangedEvent.BELONG_MINEGRID_ORDERD == belong) {
				url = AppConfig.getMineGridOrderDAdsUrl();
				key = "mineGridOrderDAd";
			}
			if (!TextUtils.isEmpty(url)) {
				HttpRequest httpRequest = HttpRequest.get(url);
				int code = httpRequest.code();
				String httpBody = httpRequest.body();
				if (AppConfig.isDebug()) {
					Logger.d("UserSettingManager.requestAds "
							+ "url" + ":" + httpRequest);
					Logger.d("UserSettingManager.requestAds "
							+ "code" + ":" + code);
					Logger.d("UserSettingManager.requestAds "
							+ "body" + ":" + httpBody);
					Logger.d("UserSettingManager.requestAds "
							+ "belong" + ":" + belong);
				}
				if (code == 200) {
					// The body is stored under the plain key, without the "config." prefix.
					// BelongChangedEvent is posted only after the store is updated.
					KeyValueStore.getInstance().updateKV(key,
							httpBody);
					EventBus.getDefault().post(
							new BelongChangedEvent(belong));

				} else {
					// Any other status code becomes a ServerException. Like every other exception
					// here, it is only logged.
					throw new ServerException("code=" + code);
				}
			}
		} catch (Exception e) {
			Logger.e("UserSettingManager.requestAds " + "belong"
					+ "=" + belong + ":error", e);
		}
	}
}
