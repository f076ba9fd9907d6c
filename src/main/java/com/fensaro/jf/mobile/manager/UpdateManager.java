/*
 * Checks the server for new app versions and tracks which version has run on this device.
 * onAppStart registers a high-importance notification channel on Android O and later. checkUpdate
 * runs UpdateCheckTask on the app thread pool and keeps it in a static field. scheduleCheckUpdate,
 * fired by day-change and refresh events, starts a silent check only when no task is held, the
 * last good reply is over 30 minutes old, no download is running and a network is present. The
 * version that last ran is stored under "usetag" in shared preferences, and NewVersionEvent
 * handling stores tips for certain versions.
 */
package com.fensaro.jf.mobile.manager;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.VersionInfo;
import com.fensaro.jf.mobile.service.UpgradeDownloadService;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UpgradeTipTask;
import unnamed.UpdateCheckTask;
import unnamed.KeyValueStore;
import unnamed.JsonParser;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ServiceAdsRefreshEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.NewVersionEvent;
import unnamed.DayChangedEvent;
import unnamed.CacheResetEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class UpdateManager extends BaseManager {

	public static final String COMPONENTURL = "doCheck";
	public static final String channelId = "appUpgrade";

	/**
	 * Set to true by scheduleCheckUpdate and read by the check task through isSilence.
	 */
	private boolean silence;
	private static AsyncTask<Void, Void, Message> updateTask;

	/**
	 * Built by tagUsed when the stored version differs from the running one, first installs
	 * included; otherwise it keeps its earlier value.
	 */
	public static NewVersionEvent newVersionFirstStartEvent;

	private static boolean wasUsed;
	/**
	 * Time of the last HTTP 200 reply in milliseconds; zero makes the next scheduled check pass
	 * the interval test.
	 */
	private static long lastCheckTime = 0;
	private static AlertDialog dialog;
	public static final int REQUESTCODE_PACKAGE_INSTALL = 1;

	public UpdateManager() {
	}

	@Override
	public void onAppStart() {
		super.onAppStart();
		// Notification channels exist only from API 26; creating a channel with an id that already
		// exists updates it instead of adding a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence name = "新升级消息";
			NotificationChannel importanceHigh = new NotificationChannel(channelId, name,
					NotificationManager.IMPORTANCE_HIGH);
			mNotificationManager.createNotificationChannel(importanceHigh);
		}
	}

	public static AlertDialog getDialog() {
		return dialog;
	}

	public static AlertDialog setDialog(AlertDialog dialog) {
		return (UpdateManager.dialog = dialog);
	}

	public static AsyncTask clearUpdateTask(AsyncTask updateTask) {
		return (UpdateManager.updateTask = null);
	}

	public static boolean isSilence(UpdateManager updateManager) {
		return updateManager.silence;
	}

	public static VersionInfo requestVersionInfo(UpdateManager updateManager) throws ServerException {
		return requestVersionInfo();
	}

	public UpdateManager setSilence(boolean silence) {
		this.silence = silence;
		return this;
	}

	private static VersionInfo requestVersionInfo() throws ServerException {
		try {

			HttpRequest request = HttpRequest.get(AppConfig.getVersionCheckURL());
			int respCode = request.code();
			String body = request.body();

			if (AppConfig.isDebug()) {
				Logger.d("UpdateManager.doCheckUpdate url:" + request);
				Logger.d("UpdateManager.doCheckUpdate code:" + respCode);
				Logger.d("UpdateManager.doCheckUpdate body:" + body);
			}

			if (respCode != HttpURLConnection.HTTP_OK) {
				String errorMsg = String.format("UpdateManager.doCheckUpdate resopnseCode=%s", respCode);
				Logger.e(errorMsg);
				throw new ServerException(errorMsg);
			}

			// Recorded as soon as the status is 200 and before parsing, so a malformed body still
			// delays the next scheduled check.
			lastCheckTime = System.currentTimeMillis();
			JSONObject resultJson = new JSONObject(body);
			return JsonParser.parseData(resultJson.getJSONObject("data").toString(), VersionInfo.class);
		} catch (Exception e) {
			// Every failure, the status error above included, is rethrown wrapped in a single
			// ServerException.
			Logger.e("UpdateManager.checkUpgrade error", e);
			throw new ServerException(e);
		}
	}

	public void checkUpdate() {
		// Stores the task in the static field that scheduleCheckUpdate tests, so scheduled checks
		// are held back until that field is cleared.
		updateTask = new UpdateCheckTask(this).executeOnExecutor(App.getThreadPool());
	}

	/**
	 * 无检查任务、距上次检查超过30分钟、未在下载且有网络时，静默检查更新
	 */
	public static synchronized void scheduleCheckUpdate() {
		// 30 * 60 * 1000 is 1,800,000 ms: a trigger 20 minutes after the last good reply does
		// nothing, and one 31 minutes after starts a check; synchronized keeps two events from
		// starting two checks at once.
		if (updateTask == null && (System.currentTimeMillis() - lastCheckTime > 30 * 60 * 1000L)
				&& UpgradeDownloadService.isDownloading() == false && DeviceManager.hasNetwork()) {
			new UpdateManager().setSilence(true).checkUpdate();
		}
	}

	public void onEvent(DayChangedEvent e) {
		scheduleCheckUpdate();
	}

	public void onEvent(LightAppRefreshEvent e) {
		scheduleCheckUpdate();
	}

	public void onEvent(ServiceAdsRefreshEvent e) {
		scheduleCheckUpdate();
	}

	@Override
	public void onEvent(CacheResetEvent e) {
		// Resetting to zero lets the next trigger check right away.
		lastCheckTime = 0;
	}

	/**
	 * 判断当前版本是否为第一次运行
	 */
	public static boolean isVirgin() {
		SharedPreferences preference = AppConfig.getSharedPreferences();
		String firstUsedVersion = preference.getString("usetag", null);
		// Any stored value other than the running version, including none at all, counts as a
		// first run of this version.
		return !AppConfig.getAppversion().equals(firstUsedVersion);
	}

	/**
	 * 记录当前版本已使用
	 */
	public static void tagUsed() {
		SharedPreferences preference = AppConfig.getSharedPreferences();
		String usedVersion = preference.getString("usetag", null);
		// True when some version ran before, so the event can tell an upgrade from a fresh
		// install.
		wasUsed = (usedVersion != null);

		SharedPreferences.Editor editor = preference.edit();
		String versionName = AppConfig.getAppversion();
		editor.putString("usetag", versionName);
		// commit writes synchronously; for example, with "1.2.619" stored and "1.2.620" running,
		// the event gets wasUsed true, and running the same version again creates no new event.
		editor.commit();

		if (!versionName.equals(usedVersion)) {
			newVersionFirstStartEvent = new NewVersionEvent(versionName, wasUsed);
		}
	}

	/**
	 * 记录是否已使用过创建会议
	 */
	public static void createMeetingUsed(boolean createUsed) {
		SharedPreferences preference = AppConfig.getSharedPreferences();
		String isCreateMeetingUsed = createUsed ? "true" : "false";
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("isCreateMeetingUsed", isCreateMeetingUsed);
		// apply writes in the background, unlike the synchronous commit in tagUsed.
		editor.apply();
	}

	public void onEvent(NewVersionEvent e) {
		// Versions are matched by prefix; the first branch also needs the event to report an
		// upgrade, while the others run for any matching version.
		if (e.isUpgrade() && e.getVersion().startsWith("1.2.620")) {
			App.getThreadPool().execute(new UpgradeTipTask(this));
		} else if (e.getVersion().startsWith("1.1.100")) {
			try {
				JSONObject tipObj = new JSONObject();
				tipObj.put("title", "你知道吗？需求市场支持下拉刷新了");

				JSONObject tipObj2 = new JSONObject();
				tipObj2.put("title", "你知道吗？再次点击底部的需求市场可以快速刷新");

				JSONArray array = new JSONArray();
				array.put(tipObj);
				array.put(tipObj2);

				// Overwrites the tips key with a JSON array of title objects, replacing any
				// earlier tips.
				KeyValueStore.getInstance().updateKV("EasterEggManager.tips", array.toString());
			} catch (JSONException e1) {
				Logger.e("UpdateManager.onEvent error", e1);
			}
		} else if (e.getVersion().startsWith("1.2.619")) {
			try {
				JSONObject tipObj = new JSONObject();
				tipObj.put("title", "亲，需求市场支持搜索啦");
				JSONArray array = new JSONArray();
				array.put(tipObj);
				KeyValueStore.getInstance().updateKV("EasterEggManager.tips", array.toString());
			} catch (JSONException e1) {
				Logger.e("UpdateManager.onEvent error", e1);
			}
		}
	}

}
