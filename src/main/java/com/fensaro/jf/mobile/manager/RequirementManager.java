/*
 * Fetches requirement-market lists, multi-condition search results and the search-condition index
 * from the server, keeping timestamps and conditions in KeyValueStore. List loads run on the app
 * thread pool as RequirementListTask. They are guarded by the two-slot loadingFlags array, where
 * slot 0 is a fresh load and slot 1 is load-more; searches use searchLoadingFlags the same way.
 * requestRequirementSearchList does its HTTP call on the calling thread and ends by posting a
 * RequirementListCallback to the UI thread. The constructor stores itself as the static instance,
 * so getInstance returns null until a manager has been built.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.RequirementInfo;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequirementAdTask;
import unnamed.RequirementListCallback;
import unnamed.RequirementListTask;
import unnamed.LightAppRefreshTask;
import unnamed.ServiceAdsRefreshTask;
import unnamed.KeyValueStore;
import unnamed.JsonParser;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ServiceAdsRefreshEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.FreshEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class RequirementManager extends BaseManager {

	/**
	 * Index 0 is set while a fresh (first page) load is in flight and index 1 while a load-more is
	 * in flight. Both start idle.
	 */
	private boolean[] loadingFlags = new boolean[] { false, false };
	private boolean[] searchLoadingFlags = new boolean[] { false, false };

	private static RequirementManager instance;

	/**
	 * KeyValueStore keys. UPDATETIME is not written in this class; SEARCH_UPDATETIME is written
	 * only from a search response's timestr.
	 */
	public static final String UPDATETIME = "RequirementManager.marketUpdateTime";
	public static final String SEARCH_UPDATETIME = "RequirementManager.marketSearchUpdateTime";

	public static final String KEY_REQUIREMENT_AD = "config.requirementAd";

	// 查询搜索条件
	public static final String REQUIREMENT_SEARCH_CONDITION = "requirement_search_condition";
	/**
	 * Holds the server-supplied timestamp of the cached search conditions, compared with the local
	 * clock in requestSearchConditions.
	 */
	public static final String REQUIREMENT_SEARCH_CONDITION_TIMESTAMP = "requirement_search_condition_timestamp";

	// 供外部任务类访问加载状态
	public static boolean[] getLoadingFlags(RequirementManager manager) {
		return manager.loadingFlags;
	}

	public static boolean[] getSearchLoadingFlags(RequirementManager manager) {
		return manager.searchLoadingFlags;
	}

	/**
	 * Each construction overwrites the static instance, so getInstance returns the most recently
	 * created manager.
	 */
	public RequirementManager() {
		instance = this;
	}

	public static RequirementManager getInstance() {
		return instance;
	}

	public void tryRequestRequirementMarketList(boolean fresh) {
		tryRequestRequirementMarketList(fresh, null);
	}

	/**
	 * 请求需求列表
	 * 
	 * @param fresh
	 */
	public void tryRequestRequirementMarketList(boolean fresh, String condition) {
		// At most one load per slot is started: a second fresh call while the first is still
		// flagged does nothing. The flag is set here, before the task is queued.
		if (!isLoading(fresh)) {
			loadingFlags[fresh ? 0 : 1] = true;
			App.getThreadPool().execute(
					new RequirementListTask(this, fresh, condition));
		}
	}

	/**
	 * 请求多条件搜索需求列表
	 * 
	 * @param timeCondition
	 * @param data
	 */
	public void requestRequirementSearchList(String timeCondition, String data) {
		String timestr = "";
		// A null timeCondition means a fresh search and selects slot 0; any non-null value is
		// treated as paging and selects slot 1.
		boolean fresh = timeCondition == null;
		searchLoadingFlags[fresh ? 0 : 1] = true;
		FreshEvent event = new FreshEvent(fresh, timeCondition);
		event.setSearch(true);
		try {
			String url = AppConfig.getRequirementListUrl(timeCondition,
					timestr, data);
			HttpRequest hr = HttpRequest.get(url);
			int code = hr.code();
			String body = hr.body();
			if (AppConfig.isDebug()) {
				Logger.d("RequirementMarketFragment.requesetRequirementList url:"
						+ url);
				Logger.d("RequirementMarketFragment.requesetRequirementList code:"
						+ code);
				Logger.d("RequirementMarketFragment.requesetRequirementList body:"
						+ body);
			}
			// A non-200 HTTP status skips parsing and lands in the catch block, which supplies the
			// default network-error message.
			if (code != 200) {
				throw new ServerException(" resultcode incrocct:" + code);
			}
			JSONObject jo = new JSONObject(body);
			int resultcode = jo.optInt("resultcode");
			event.setResultcode(resultcode);
			// The body's resultcode decides the outcome. 200 parses the data, and 304 leaves the
			// event without data. Any other code stores the server's errorMsg, or a fallback text,
			// and throws so the catch keeps that message.
			switch (resultcode) {
			case 200:
				String resulttimestr = jo.optString("timestr");
				// Only a non-empty timestr replaces the stored search update time.
				if (!TextUtils.isEmpty(resulttimestr))
					KeyValueStore.getInstance().updateKV(SEARCH_UPDATETIME,
							resulttimestr);
				JSONArray ja = jo.optJSONArray("data");
				List<RequirementInfo> list = new LinkedList<RequirementInfo>();
				// Each element is parsed from its own JSON text. A "body" array, when present, is
				// kept on the item as its raw JSON string.
				for (int i = 0; i < ja.length(); i++) {
					JSONObject json = ja.optJSONObject(i);
					RequirementInfo info = null;
					info = JsonParser.parseData(json.toString(),
							RequirementInfo.class);
					JSONArray bodyarr = json.optJSONArray("body");
					if (bodyarr != null)
						info.setBodyJson(bodyarr.toString());
					list.add(info);
				}
				event.setData(list);
				event.setUpdateCount(0);
				break;
			case 304:

				break;
			default:
				String errorMsg = jo.optString("errorMsg");
				event.setMessage(TextUtils.isEmpty(errorMsg) ? "数据异常"
						: errorMsg);
				throw new ServerException(" resultcode incrocct:" + code);
			}
		} catch (Exception e) {
			// The message is filled only when empty, so an errorMsg set in the default branch
			// survives the rethrow.
			if (event.getMessage() == null)
				event.setMessage("网络异常，请稍后再试");
			Logger.e("RequirementManager.requesetRequirementList", e);
		} finally {
			// Because this is in finally, the UI callback runs on success, on 304 and on every
			// failure, carrying the event and the fresh flag.
			App.getInstance().runOnUiTread(
					new RequirementListCallback(this, event, fresh));
		}

	}

	/**
	 * Reads only the list flags; search state is read through isSearchMoreLoading.
	 */
	public boolean isLoading(boolean fresh) {
		return loadingFlags[fresh ? 0 : 1];
	}

	/**
	 * 尝试请求需求广告
	 */
	public void tryRequestRequirementAd() {
		App.getThreadPool().execute(new RequirementAdTask(this));
	}

	/**
	 * 请求多条件搜素索引
	 * 
	 * @param forceUpdate
	 * @return
	 * @throws ServerException
	 */
	public String requestSearchConditions(boolean forceUpdate)
			throws JSONException, ServerException {
		String searchCondition = "";
		String timeStampStr = KeyValueStore.getInstance().getV(
				REQUIREMENT_SEARCH_CONDITION_TIMESTAMP);
		long timestamp = 0;
		// 尝试复用已存在的值
		if (!TextUtils.isEmpty(timeStampStr)) {
			timestamp = Long.valueOf(timeStampStr);
			long currentTimestamp = System.currentTimeMillis();
			// 24小时时间内
			if (!forceUpdate && currentTimestamp - timestamp < 86400000) {
				searchCondition = KeyValueStore.getInstance().getV(
						REQUIREMENT_SEARCH_CONDITION);
				if (AppConfig.isDebug())
					Logger.d("RequirementManager.requestSearchConditions searchCondition"
							+ searchCondition);
				return searchCondition;
			}
		}
		String searchURL = AppConfig.getRequirementSearchConditionUrl();
		HttpRequest hr = HttpRequest.get(searchURL);
		int code = hr.code();
		String body = hr.body();
		if (AppConfig.isDebug()) {
			Logger.d("RequirementManager.requestSearchConditions url:"
					+ searchURL);
			Logger.d("RequirementManager.requestSearchConditions code:" + code);
			Logger.d("RequirementManager.requestSearchConditions body:" + body);
		}
		// Both the HTTP status and the body's resultcode must be 200. Either failure throws to the
		// caller before anything is stored, so the previous cache stays.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new ServerException("code is " + code);
		}
		JSONObject jsonObject = new JSONObject(body);
		if (jsonObject.optInt("resultcode") != HttpURLConnection.HTTP_OK) {
			throw new ServerException("resultcode is " + code);
		}
		// The stored timestamp is the server's "timestamp" field, not local time, so the 24-hour
		// window is measured from that value.
		timestamp = jsonObject.optLong("timestamp");
		JSONArray searchConditionArray = jsonObject.optJSONArray("data");
		searchCondition = searchConditionArray.toString();
		KeyValueStore.getInstance().updateKV(
				REQUIREMENT_SEARCH_CONDITION_TIMESTAMP, timestamp + "");
		KeyValueStore.getInstance().updateKV(REQUIREMENT_SEARCH_CONDITION,
				searchCondition);
		return searchCondition;
	}

	/**
	 * Refreshes the requirement ad through getInstance and also queues a LightAppRefreshTask on
	 * the pool.
	 */
	public void onEvent(LightAppRefreshEvent event) {
		// 刷新需求广告
		RequirementManager.getInstance().tryRequestRequirementAd();
		App.getThreadPool().execute(new LightAppRefreshTask(this));
	}

	/**
	 * Same pattern as the handler above, but queues ServiceAdsRefreshTask.
	 */
	public void onEventMainThread(ServiceAdsRefreshEvent event) {
		RequirementManager.getInstance().tryRequestRequirementAd();
		App.getThreadPool().execute(new ServiceAdsRefreshTask(this));
	}

	/**
	 * Loads every stored RequirementInfo row from the DAO on the calling thread.
	 */
	public List<RequirementInfo> getAllRequirements() {
		return KeyValueStore.getInstance().getDaoSession()
				.getRequirementInfoDao().loadAll();
	}

	/**
	 * The argument picks the slot (true for fresh, false for load-more), and that slot is set to
	 * true.
	 */
	public void setLoaing(boolean state) {
		loadingFlags[state ? 0 : 1] = true;
	}

	public void setSearchLoaing(boolean state) {
		searchLoadingFlags[state ? 0 : 1] = true;
	}

	/**
	 * Reports only slot 1, the load-more search.
	 */
	public boolean isSearchMoreLoading() {
		return searchLoadingFlags[1];
	}
}
