/*
 * Keeps the local store of subscription accounts in step with the server and answers lookups from
 * it. A sync fetches the subscribed list, writes updates with a pinyin key through saveSubscribes,
 * deletes removed entries and posts a dismissal event for each. Detail, subscribe and search
 * requests go straight to the server. An in-memory map keyed by sid fronts name lookups, and each
 * path that writes or deletes a record evicts that sid so the next lookup rereads the store.
 * SearchRequestEvent is answered from the store, and per-chat notify settings are read through the
 * user setting manager.
 */
package com.fensaro.jf.mobile.manager;

import android.os.Message;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.SubscribeDao;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SyncSubscribesTask;
import unnamed.KeyValueStore;
import unnamed.PinyinConverter;
import unnamed.Navigator;
import unnamed.JsonParser;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.GroupDismissedEvent;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import unnamed.SubscribeUpdateEvent;
import unnamed.ContactsRefreshEvent;
import unnamed.SubscribeCacheEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class SubscribeManager extends BaseManager {

	public static final String COMPONENTURL = "subscribe";
	public static final String COMPONENTURL_DETAIL = "subscribeDetail";
	public static final String COMPONENTURL_MINE = "mysubscribe";

	/**
	 * Set by the constructor, so getInstance returns null until a manager is built and the most
	 * recently built one afterwards.
	 */
	private static SubscribeManager instance;

	public SubscribeManager() {
		instance = this;
	}

	/**
	 * Name cache keyed by sid; an entry may hold null for a sid missing from the store.
	 */
	private Map<Long, Subscribe> subscribeCache = new HashMap<>();

	/**
	 * Static bridge that lets the background sync task run the private sync on a given manager.
	 */
	public static List<Subscribe> syncMySubscribes(SubscribeManager manager) throws Exception {
		return manager.syncMySubscribes();
	}

	public static String createSubscribeListURL() {
		return Navigator.createJFURL(COMPONENTURL);
	}

	public static String createSubscribeDetailURL(Long sid) {
		return Navigator.createJFURL(COMPONENTURL_DETAIL, "sid", "" + sid);
	}

	public static SubscribeManager getInstance() {
		return instance;
	}

	public Subscribe loadSubscribe(Long sid) {
		return getSubscribeDao().load(sid);
	}

	private static SubscribeDao getSubscribeDao() {
		return KeyValueStore.getInstance().getDaoSession().getSubscribeDao();
	}

	/**
	 * Checks the cache first, then the store; a cached null still reads as a miss, so an unknown
	 * sid hits the store each time and yields an empty name.
	 */
	public String getSubscribeName(Long sid) {
		Subscribe subscribe = subscribeCache.get(sid);
		if (subscribe == null) {
			subscribe = loadSubscribe(sid);
			subscribeCache.put(sid, subscribe);
		}
		return subscribe != null ? subscribe.getSubscribeName() : "";
	}

	/**
	 * Runs on a background thread on each contacts refresh; a failed sync is only logged and local
	 * data stays as it was.
	 */
	public void onEventAsync(ContactsRefreshEvent e) {
		try {
			syncMySubscribes();
		} catch (Exception exp) {
			Logger.e("SubscribeManager.UserLoginEvent error", exp);
		}
	}

	private List<Subscribe> syncMySubscribes() throws Exception {
		// Requests the list with the parameter "0" and reads code and body before any check, so
		// the debug log shows the raw reply.
		HttpRequest req = HttpRequest.get(AppConfig.getSubcribeListURL("0"));
		int respCode = req.code();
		String body = req.body();
		if (AppConfig.isDebug()) {
			Logger.d("SubscribeManager.requestMySubscription url:" + req);
			Logger.d("SubscribeManager.requestMySubscription code:" + respCode);
			Logger.d("SubscribeManager.requestMySubscription body:" + body);
		}

		if (respCode == HttpURLConnection.HTTP_OK) {
			JSONObject resultJson = new JSONObject(body);
			String resultcode = resultJson.getString("resultcode");

			if ("200".equals(resultcode)) {
				JSONObject dataObj = resultJson.getJSONObject("data");

				// The sync flag comes from the top-level object, while the update and delete
				// arrays come from data.
				int descFlag = resultJson.getInt("sync");
				// sync == -1 means the server sent the full list, so local data is cleared first
				boolean clear = (descFlag == -1);
				JSONArray updateJSONArray = dataObj.getJSONArray("update");
				List<Subscribe> updateSubcribes = JsonParser.parseListData(updateJSONArray.toString(),
						Subscribe.class);
				// Updates are saved before deletions run, so a sid listed in both arrays ends up
				// deleted.
				saveSubscribes(updateSubcribes, clear);

				JSONArray deleteJSONArray = dataObj.getJSONArray("delete");
				// For each deleted sid the row and cache entry are removed, and listeners get a
				// dismissal event carrying the sid mapped to a chat id by Subscribe.toFromId.
				for (int i = 0; i < deleteJSONArray.length(); i++) {
					getInstance().getSubscribeDao().deleteByKey(deleteJSONArray.getLong(i));
					subscribeCache.remove(deleteJSONArray.getLong(i));
					EventBus.getDefault().post(new GroupDismissedEvent(Subscribe.toFromId(deleteJSONArray.getLong(i))));
				}
				// Only the updated records are returned; deletions show only through the store and
				// the events.
				return updateSubcribes;
			} else {
				// A bad resultcode and a bad HTTP status both surface as exceptions, so callers
				// never get a partial result.
				throw new Exception("resultcode is not 200");
			}
		} else {
			String errorMsg = String.format("SubscribeManager.requestMySubscription resopnseCode=%s", respCode);
			Logger.e(errorMsg);
			throw new ServerException("SubscribeManager.requestMySubscription resopnseCode=" + respCode);
		}
	}

	/**
	 * Posts the stored list sorted by the pinyin key, so screens can draw cached data before a
	 * sync finishes.
	 */
	public void postCacheData() {
		List<Subscribe> cacheSubscribes = getInstance().getSubscribeDao().queryBuilder()
				.orderAsc(SubscribeDao.Properties.Pinyin).list();
		EventBus.getDefault().post(new SubscribeCacheEvent(cacheSubscribes, true));
	}

	/**
	 * Hands the sync to the app thread pool so a main-thread caller does not block on the network.
	 */
	public void tryRequestMySubscription() {
		App.getThreadPool().execute(new SyncSubscribesTask(this));
	}

	/**
	 * Returns what=1 with the Subscribe in obj on success. Otherwise what stays 0 and obj holds a
	 * user-facing message. When the server sends no message, the generic text at the end is
	 * used.
	 */
	public Message requestSubscribDetail(Long sid) {
		Message message = new Message();
		try {
			String url = AppConfig.getSubscribeDetailUrl("sid", sid);
			HttpRequest response = HttpRequest.get(url);
			int respCode = response.code();
			String body = response.body();
			Logger.d("SubscribeManager.tryRequestSubscribDetail code=" + respCode);
			Logger.d("SubscribeManager.tryRequestSubscribDetail url=" + url);
			Logger.d("SubscribeManager.tryRequestSubscribDetail body=" + body);
			// obj is set before each throw so the catch block keeps the most specific text: an
			// HTTP failure gets this network-error text, and a bad resultcode gets the server's
			// message when it has one.
			String message2 = "网络异常，请稍后再试";
			if (respCode != HttpURLConnection.HTTP_OK) {
				message.obj = message2;
				throw new ServerException("code=" + respCode);
			}

			JSONObject jsonObject = new JSONObject(body);
			int resultcode = jsonObject.getInt("resultcode");
			if (resultcode != 200) {
				message.obj = jsonObject.optString("message", null);
				throw new ServerException("resultcode=" + resultcode);
			}

			Subscribe subscribe = JsonParser.parseData(jsonObject.getJSONObject("data").toString(), Subscribe.class);
			// Only a subscription already stored locally gets a new pinyin key, a database update
			// and a cache eviction; details for other sids are returned but not saved.
			Subscribe saved = loadSubscribe(subscribe.getSid());
			if (saved != null) {
				subscribe.setPinyin(PinyinConverter.getPingYin(subscribe.getSubscribeName()));
				getSubscribeDao().update(subscribe);
				subscribeCache.remove(subscribe.getSid());
			}
			message.what = 1;
			message.obj = subscribe;
			// Listeners get the update event even when nothing was written locally.
			EventBus.getDefault().post(new SubscribeUpdateEvent(subscribe, "update_subscribe"));
		} catch (Exception e) {
			Logger.e("SubscribeManager.tryRequestSubscribDetail", e);
			if (message.obj == null)
				message.obj = "请求订阅号详情失败，请稍后再试";
		}
		return message;
	}

	/**
	 * With clear set, the table and cache are emptied before the insert, so a full sync leaves
	 * exactly the received list; an empty list with clear set leaves nothing stored.
	 */
	private void saveSubscribes(List<Subscribe> list, boolean clear) {
		SubscribeDao dao = getSubscribeDao();
		if (clear) {
			getSubscribeDao().deleteAll();
			subscribeCache.clear();
		}
		// Pinyin is computed from the name for sorting, and each sid is evicted so
		// getSubscribeName rereads the new row.
		for (Subscribe subscribe : list) {
			subscribe.setPinyin(PinyinConverter.getPingYin(subscribe.getSubscribeName()));
			subscribeCache.remove(subscribe.getSid());
		}
		// Writes the whole batch in one transaction, replacing rows that have the same key.
		dao.insertOrReplaceInTx(list);
	}

	/**
	 * Returns normally only on HTTP 200 with resultcode "200"; otherwise the exception carries the
	 * server's message or the status code, and a reply with no message field raises a
	 * JSONException instead.
	 */
	public static void requestDoSubscribe(long sid, boolean subscribe) throws JSONException, ServerException {
		String url = AppConfig.getDoSubscribeURL(sid, subscribe);
		HttpRequest response = HttpRequest.get(url);
		int respCode = response.code();
		String body = response.body();

		if (AppConfig.isDebug()) {
			Logger.d("SubscribeManager.requestDoSubscribe url:" + response);
			Logger.d("SubscribeManager.requestDoSubscribe code:" + respCode);
			Logger.d("SubscribeManager.requestDoSubscribe body:" + body);
		}

		if (respCode == HttpURLConnection.HTTP_OK) {
			JSONObject bodyJson = new JSONObject(body);
			String resultcode = bodyJson.getString("resultcode");
			if ("200".equals(resultcode) == false)
				throw new ServerException(bodyJson.getString("message"));
		} else {
			String errorMsg = String.format("SubscribeManager.requestDoSubscribe resopnseCode=%s", respCode);
			Logger.e(errorMsg);
			throw new ServerException("SubscribeManager.requestDoSubscribe resopnseCode=" + respCode);
		}
	}

	public static List<Subscribe> requestSearch(String queryKey) throws JSONException, ServerException {
		String url = AppConfig.getSubcribeSearchURL();

		// The keyword is sent as a multipart field of a POST, not in the URL.
		HttpRequest response = HttpRequest.post(url);
		response.part("subscribeName", queryKey);

		int respCode = response.code();
		String body = response.body();

		if (AppConfig.isDebug()) {
			Logger.d("SubscribeManager.requestSearch url:" + response);
			Logger.d("SubscribeManager.requestSearch code:" + respCode);
			Logger.d("SubscribeManager.requestSearch body:" + body);
			Logger.d("SubscribeManager.requestSearch parameter:subscribeName=" + queryKey);
		}

		if (respCode == HttpURLConnection.HTTP_OK) {
			JSONObject bodyJson = new JSONObject(body);
			String resultcode = bodyJson.getString("resultcode");
			if ("200".equals(resultcode) == false)
				throw new ServerException("resultcode error:" + resultcode);

			JSONArray articlesJsonArray = bodyJson.getJSONArray("data");
			List<Subscribe> subs = JsonParser.parseListData(articlesJsonArray.toString(), Subscribe.class);

			// The pinyin key is filled in on the returned objects only; search results are never
			// written to the store.
			for (Subscribe subscribe : subs) {
				subscribe.setPinyin(PinyinConverter.getPingYin(subscribe.getSubscribeName()));
			}
			return subs;
		} else {
			throw new ServerException("SubscribeManager.requestSearch resopnseCode=" + respCode);
		}
	}

	public void onEventAsync(SearchRequestEvent event) {
		// Only a scope of zero or less, or one equal to the subscription group id, goes on; for
		// example a scope equal to another group's id returns with no event posted.
		if (event.getScrop() > 0 && event.getScrop() != Searchable.GROUP_SUBSCRIBE.getId())
			return;

		String query = event.getKeyword();
		// An empty keyword posts an empty group unless the event asks for everything; in that case
		// the whole table is returned unsorted.
		if (TextUtils.isEmpty(query) && event.isSearchAllWhenEmpty() == false) {
			EventBus.getDefault().post(
					new SearchResultEvent(query, new SearchResultGroup(Searchable.GROUP_SUBSCRIBE, new ArrayList<Subscribe>(0))));
			return;
		}

		if (TextUtils.isEmpty(query)) {
			List<Subscribe> subscribes = getSubscribeDao().loadAll();
			EventBus.getDefault().post(new SearchResultEvent(query, new SearchResultGroup(Searchable.GROUP_SUBSCRIBE, subscribes)));
			return;
		}

		// Matches the keyword anywhere in the name or the description using SQL LIKE; the keyword
		// goes in as typed, so a % or _ inside it works as a wildcard.
		List<Subscribe> subscribes = getSubscribeDao().queryBuilder()
				.whereOr(SubscribeDao.Properties.SubscribeName.like("%" + query + "%"),
						SubscribeDao.Properties.SubscribeDescribe.like("%" + query + "%"))
				.list();
		EventBus.getDefault().post(new SearchResultEvent(query, new SearchResultGroup(Searchable.GROUP_SUBSCRIBE, subscribes)));

	}

	public static boolean isSubcribeMessage(String jid) {
		// A jid counts as a subscription chat only by its domain suffix; an empty or null jid
		// yields false.
		return TextUtils.isEmpty(jid) ? false : jid.endsWith("@subscribe.chat.example");
	}

	public boolean isSubscribeNotify(Long sid) {
		boolean openChatNotifition;
		try {
			JSONObject chatConfig = UserSettingManager.getInstance().getSyncChatConfig(Subscribe.toFromId(sid));
			// A config with no notify key counts as enabled, while a failure to read the config
			// counts as disabled.
			openChatNotifition = chatConfig.optBoolean("notify", true);
		} catch (JSONException e) {
			Logger.e("SubscribeManager.isSubscribeNotificationOpend", e);
			openChatNotifition = false;
		}
		return openChatNotifition;
	}

	public void modifyChatConfig(Long sid, boolean notify, boolean totop) {
		try {
			// Writes both flags into the config object returned for the subscription's chat id;
			// JSON errors are only logged.
			JSONObject chatConfig = UserSettingManager.getInstance().getSyncChatConfig(Subscribe.toFromId(sid));
			chatConfig.put("notify", notify);
			chatConfig.put("totop", totop);
		} catch (JSONException e) {
			Logger.e("SubscribeManager.modifyChatConfig", e);
		}
	}
}
