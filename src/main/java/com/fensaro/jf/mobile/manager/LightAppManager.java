/*
 * Keeps a local database table of light apps in step with a server and tells the rest of the app
 * about changes through the default EventBus. Every request method sends an HTTP GET and acts only
 * on HTTP 200, then reads "resultcode" from the JSON body: 404 throws a ServerException carrying
 * the server message, 200 applies the change, and any other value throws a ServerException. The
 * full list sync first drops stored apps the server no longer lists, then announces and saves the
 * pulled apps, then removes the ids listed for deletion, and finally posts a ManagerChangedEvent.
 * Every database access goes through getDao, which reads the DAO session from KeyValueStore.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.LightApp;
import com.fensaro.jf.mobile.model.LightAppDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LightAppLoadTask;
import unnamed.UserLightAppListTask;
import unnamed.KeyValueStore;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ConversationEvent;
import unnamed.GroupDismissedEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.ManagerChangedEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class LightAppManager extends BaseManager
{
	/**
	 * Set by each constructor call, so getInstance returns the most recently built manager, or
	 * null before any is built.
	 */
	private static LightAppManager instance;

	private boolean async;

	public static final String KV_KEY_USER = "JAppUser.requestTime";

	public LightAppManager()
	{
		instance = this;
	}

	/**
	 * A null id throws NullPointerException; only the domain suffix is checked, not the part
	 * before it.
	 */
	public static boolean isLightApp(String id)
	{
		return id.endsWith("@lightapp.im.example");
	}

	public static String createLightAppFromId(LightApp app)
	{
		return app.getAppId() + "" + "@lightapp.im.example";
	}

	public void onEventMainThread(LightAppRefreshEvent event)
	{
	}

	/**
	 * Runs the list sync on an EventBus background thread, so the blocking HTTP call stays off the
	 * main thread.
	 */
	public void onEventAsync(LightAppRefreshEvent event)
	{
		requestUserLightAppList(true);
	}

	public static boolean isLightAppUrl(String body)
	{
		return AppConfig.isLightAppUrl(body);
	}

	public static void tryRequestLightapp(String body)
	{
		App.getThreadPool().execute(new LightAppLoadTask(body));
	}

	/**
	 * Returns null when the HTTP status is not 200; a body without "resultcode" or "data" throws
	 * JSONException to the caller.
	 */
	public static LightApp requestAppDetail(Long appId) throws JSONException, ServerException
	{
		LightApp app = null;
		HttpRequest request = HttpRequest.get(AppConfig.getLightAppDetailUrl(appId));
		int code = request.code();
		String body = request.body();
		if (AppConfig.isDebug())
		{
			Logger.d("LightAppManager.requestAppDetail url:" + request);
			Logger.d("LightAppManager.requestAppDetail code:" + code);
			Logger.d("LightAppManager.requestAppDetail body:" + body);
		}
		if (code == 200)
		{
			JSONObject json = new JSONObject(body);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 404)
			{
				throw new ServerException("" + json.optString("message"));
			}
			else if (resultcode == 200)
			{
				JSONObject dataJson = json.getJSONObject("data");
				app = JsonParser.parseData(dataJson.toString(), LightApp.class);
			}
			else
			{
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		}
		return app;
	}

	/**
	 * The numeric check guards Long.valueOf, so a non-numeric id yields null instead of a
	 * NumberFormatException.
	 */
	public static LightApp getLightApp(String appId)
	{
		if (StringUtils.isNumeric(appId))
		{
			return getDao().load(Long.valueOf(appId));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Never throws: any failure is logged by the catch block, and the local table may then be only
	 * partly updated. The sync flag is not read here.
	 */
	public void requestUserLightAppList(boolean sync)
	{
		try
		{
			HttpRequest request = HttpRequest.get(AppConfig.getLightAppUserList(0L));
			int code = request.code();
			String body = request.body();
			if (AppConfig.isDebug())
			{
				Logger.d("LightAppManager.requestUserLightAppList url:" + request);
				Logger.d("LightAppManager.requestUserLightAppList code:" + code);
				Logger.d("LightAppManager.requestUserLightAppList body:" + body);
			}
			if (code == 200)
			{
				JSONObject json = new JSONObject(body);
				int resultcode = json.getInt("resultcode");
				if (resultcode == 404)
				{
					throw new ServerException("" + json.optString("message"));
				}
				else if (resultcode == 200)
				{
					JSONObject data = json.getJSONObject("data");
					// Read from the top-level response, not from "data"; only -1 makes
					// saveLightApps clear the whole table first.
					boolean resetAll = -1 == json.optInt("sync");
					JSONArray updateArray = data.getJSONArray("update");
					JSONArray deleteArray = data.getJSONArray("delete");
					List<LightApp> apps = JsonParser.parseListData(updateArray.toString(), LightApp.class);
					// Must run before saveLightApps, since it decides staleness by comparing the
					// stored rows with the pulled list.
					removeStaleApps(apps);
					for (LightApp app : apps)
					{
						EventBus.getDefault().post(new ConversationEvent(app));
					}
					// When resetAll is true, the table is cleared before the unread counts are
					// looked up, so pulled apps start with their parsed unread count.
					saveLightApps(apps, resetAll);
					// Sized to the delete array; the ids are collected so they can be removed in
					// one transaction after each GroupDismissedEvent is posted.
					final List<Long> pullFailedAppIds = new ArrayList<Long>(deleteArray.length());
					if (deleteArray.length() > 0)
					{
						for (int i = 0, n = deleteArray.length(); i < n; i++)
						{
							long appId = deleteArray.getLong(i);
							pullFailedAppIds.add(appId);
							EventBus.getDefault().post(new GroupDismissedEvent(LightApp.toFromId(appId)));
						}
						deleteLightApps(pullFailedAppIds);
					}
					// Posted on every successful resultcode 200, even when nothing was updated or
					// deleted.
					EventBus.getDefault().post(new ManagerChangedEvent(LightAppManager.class.getName()));
				}
				else
				{
					throw new ServerException("resultcode incorrect:" + resultcode);
				}
			}
			else
			{
				Logger.e(String.format("LightAppManager.requestUserLightAppList resopnseCode=%s", code));
			}
		}
		catch (Exception e)
		{
			Logger.e("LightAppManager.requestUserLightAppList error", e);
		}
	}

	/**
	 * Deletes each stored app whose id is missing from the pulled list. For example, stored {1, 2,
	 * 3} and pulled {2, 4} put 2 in deleteAppList, so 1 and 3 are deleted and get a
	 * GroupDismissedEvent each; 4 is left for saveLightApps to insert.
	 */
	private static void removeStaleApps(List<LightApp> pulledApps)
	{
		Map<Long, LightApp> pulledAppMap = new HashMap<Long, LightApp>();
		for (LightApp l : pulledApps)
		{
			pulledAppMap.put(l.getAppId(), l);
		}
		List<LightApp> allExistsApps = getDao().loadAll();
		List<LightApp> deleteAppList = new LinkedList<>();
		for (LightApp l : allExistsApps)
		{
			if (pulledAppMap.containsKey(l.getAppId()))
			{
				// apps that were pulled are kept; the remaining ones are deleted below
				deleteAppList.add(l);
			}
		}
		// removeAll uses LightApp.equals, and deleteAppList holds the same instances taken from
		// allExistsApps, so those exact rows are taken out.
		allExistsApps.removeAll(deleteAppList);
		for (LightApp l : allExistsApps)
		{
			getDao().deleteByKey(l.getAppId());
			EventBus.getDefault().post(new GroupDismissedEvent(LightApp.toFromId(l.getAppId())));
		}
	}

	/**
	 * Unlike requestDeleteLightApp, this deletes by key and also posts a GroupDismissedEvent for
	 * the app.
	 */
	public static boolean requestDeleteApp(LightApp app) throws JSONException, ServerException
	{
		boolean isSuccess = false;
		HttpRequest request = HttpRequest.get(AppConfig.getLightAppDeleteUrl(app.getAppId()));
		int code = request.code();
		String body = request.body();
		if (AppConfig.isDebug())
		{
			Logger.d("LightAppManager.requestDeleteApp url:" + request);
			Logger.d("LightAppManager.requestDeleteApp code:" + code);
			Logger.d("LightAppManager.requestDeleteApp body:" + body);
		}
		if (code == 200)
		{
			JSONObject json = new JSONObject(body);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 404)
			{
				throw new ServerException("" + json.optString("message"));
			}
			else if (resultcode == 200)
			{
				deleteLightApp(app.getAppId());
				EventBus.getDefault().post(new GroupDismissedEvent(LightApp.toFromId(app.getAppId())));
				isSuccess = true;
			}
			else
			{
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		}
		return isSuccess;
	}

	/**
	 * Deletes all the given keys in a single transaction.
	 */
	public static void deleteLightApps(List<Long> pullFailedAppIds)
	{
		getDao().deleteByKeyInTx(pullFailedAppIds);
	}

	public static void deleteLightApp(Long appId)
	{
		getDao().deleteByKeyInTx(appId);
	}

	public static boolean isAppExist(Long appId)
	{
		return getDao().load(appId) != null;
	}

	private static LightAppDao getDao()
	{
		return KeyValueStore.getInstance().getDaoSession().getLightAppDao();
	}

	/**
	 * Replaces each pulled app by key, keeping the stored unread count so a server refresh does
	 * not reset it.
	 */
	private static void saveLightApps(List<LightApp> apps, boolean resetAll)
	{
		if (resetAll)
		{
			getDao().deleteAll();
		}
		for (LightApp app : apps)
		{
			// One load per app, so a list of n apps costs n lookups plus n writes.
			LightApp existing = getDao().load(app.getAppId());
			if (existing != null)
			{
				app.setUnReadCount(existing.getUnReadCount());
			}
			getDao().insertOrReplace(app);
		}
	}

	/**
	 * On success the app is marked accredited with "1" and stored locally. A non-200 HTTP status
	 * is logged and returns false rather than throwing.
	 */
	public static boolean requestAddLightApp(LightApp app) throws JSONException, ServerException 
	{
		boolean isSuccess = false;
		HttpRequest request = HttpRequest.get(AppConfig.getLightAppAddUrl(app.getAppId(),app.getPublicApp()));
		int code = request.code();
		String body = request.body();
		if (AppConfig.isDebug())
		{
			Logger.d("LightAppManager.requestAddLightApp url:" + request);
			Logger.d("LightAppManager.requestAddLightApp code:" + code);
			Logger.d("LightAppManager.requestAddLightApp body:" + body);
		}
		if (code == 200)
		{
			JSONObject json = new JSONObject(body);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 404)
			{
				throw new ServerException("" + json.optString("message"));
			}
			else if (resultcode == 200)
			{	
				app.setIsAccredit("1");
				app.isTop();
				getDao().insertOrReplace(app);
				isSuccess = true;
			}
			else
			{
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		}
		else
		{
			Logger.e(String.format("LightAppManager.requestAddLightApp resopnseCode=%s", code));
		}
		return isSuccess;
	}

	/**
	 * Removes the row through the entity itself and posts no event, unlike requestDeleteApp, which
	 * uses the same URL.
	 */
	public static boolean requestDeleteLightApp(LightApp app) throws JSONException, ServerException
	{
		boolean isSuccess = false;
		HttpRequest request = HttpRequest.get(AppConfig.getLightAppDeleteUrl(app.getAppId()));
		int code = request.code();
		String body = request.body();
		if (AppConfig.isDebug())
		{
			Logger.d("LightAppManager.requestDeleteLightApp url:" + request);
			Logger.d("LightAppManager.requestDeleteLightApp code:" + code);
			Logger.d("LightAppManager.requestDeleteLightApp body:" + body);
		}
		if (code == 200)
		{
			JSONObject json = new JSONObject(body);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 404)
			{
				throw new ServerException("" + json.optString("message"));
			}
			else if (resultcode == 200)
			{	
				getDao().delete(app);
				isSuccess = true;
			}
			else
			{
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		}
		return isSuccess;
	}

	public boolean isAsync()
	{
		return async;
	}

	/**
	 * Returns this so calls can be chained after construction.
	 */
	public LightAppManager setAsync(boolean async)
	{
		this.async = async;
		return this;
	}

	/**
	 * Same request and parsing as requestAppDetail: it returns null on a non-200 HTTP status and
	 * the parsed "data" object on resultcode 200.
	 */
	public static LightApp requestLightAppDetail(Long appId) throws JSONException, ServerException 
	{
		LightApp app = null;
		HttpRequest request = HttpRequest.get(AppConfig.getLightAppDetailUrl(appId));
		int code = request.code();
		String body = request.body();
		if (AppConfig.isDebug())
		{
			Logger.d("LightAppManager.requestLightAppDetail url:" + request);
			Logger.d("LightAppManager.requestLightAppDetail code:" + code);
			Logger.d("LightAppManager.requestLightAppDetail body:" + body);
		}
		if (code == 200)
		{
			JSONObject json = new JSONObject(body);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 404)
			{
				throw new ServerException("" + json.optString("message"));
			}
			else if (resultcode == 200)
			{
				JSONObject dataJson = json.getJSONObject("data");
				app = JsonParser.parseData(dataJson.toString(), LightApp.class);
			}
			else
			{
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		}
		return app;
	}

	/**
	 * On resultcode 200 it stores the app marked accredited with "1"; it returns false only when
	 * the HTTP status is not 200, and it throws in every other failure case.
	 */
	public static boolean requestLightAppAuth(LightApp app) throws JSONException, ServerException
	{
		boolean isSuccess = false;
		HttpRequest request = HttpRequest.get(AppConfig.getLightAppAuthUrl(app.getAppId(),app.getPublicApp()));
		int code = request.code();
		String body = request.body();
		if (AppConfig.isDebug())
		{
			Logger.d("LightAppManager.requestLightAppAuth url:" + request);
			Logger.d("LightAppManager.requestLightAppAuth code:" + code);
			Logger.d("LightAppManager.requestLightAppAuth body:" + body);
		}
		if (code == 200)
		{
			JSONObject json = new JSONObject(body);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 404)
			{
				throw new ServerException("" + json.optString("message"));
			}
			else if (resultcode == 200)
			{	
				app.setIsAccredit("1");
				getDao().insertOrReplace(app);
				isSuccess = true;
			}
			else
			{
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		}
		return isSuccess;
	}
	
	/**
	 * Uses update, not insertOrReplace, so the app is expected to exist already in the table.
	 */
	public static void updateLightApp(LightApp app)
	{
		getDao().update(app);
	}

	/**
	 * Runs the list sync on the shared thread pool; the task receives this manager and the sync
	 * flag.
	 */
	public void tryRequestUserLightAppList(boolean sync)
	{
		App.getThreadPool().execute(new UserLightAppListTask(this, sync));
	}

	/**
	 * Static access to the last constructed manager; callers get null if none has been created
	 * yet.
	 */
	public static LightAppManager getInstance()
	{
		return instance;
	}
}
