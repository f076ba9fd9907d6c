/*
 * Holds the signed-in user as the shared static certificate and keeps it in step with EventBus
 * events for contact refresh, contact updates, cache reset and update installation. The user is
 * restored from shared preferences on app start, and a fake user is used when none is stored. The
 * current user is saved under "loginUser", and a de-duplicated history of signed-in users is kept
 * under "LoggedOnUsers". The class also builds the signature parameters added to server requests,
 * either from a stored token-style password or from a freshly encrypted one. It fetches account
 * statistics and master-account details over HTTP. Static accessors read the certificate, so
 * onAppStart should run before them.
 */
package com.fensaro.jf.mobile.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.User;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CacheResetEvent;
import unnamed.ConnectionStateEvent;
import unnamed.ContactUpdateEvent;
import unnamed.ContactsRefreshEvent;
import unnamed.EncryptUtils;
import unnamed.EventBuilder;
import unnamed.HttpRequest;
import unnamed.ImageFileUtils;
import unnamed.JsonParser;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.PhotoBaseActivity;
import unnamed.ServerException;
import unnamed.TimeUtils;
import unnamed.UserInfoChangedEvent;

public class JSecurityManager extends CoreSessionManager {

	public static final int LOGIN_TYPE_AUTO = 0;
	public static final int LOGIN_TYPE_MANUAL = 1;

	/**
	 * Set by the constructor; getInstance returns null before any manager exists.
	 */
	private static JSecurityManager instance = null;

	private int loginType;

	public int getLoginType() {
		return loginType;
	}

	public JSecurityManager() {
		instance = this;
	}

	public static JSecurityManager getInstance() {
		return instance;
	}

	/**
	 * Casts the shared certificate, which after onAppStart holds either the restored user or a
	 * fake one.
	 */
	public static User getCurrentLoginUser() {
		return (User) certificate;
	}

	@Override
	public void onAppStart() {
		super.onAppStart();

		// The stored JSON is the one written by saveLoginUser; an empty string, written on logout,
		// is treated like a missing entry.
		String userJson = AppConfig.getSharedPreferences().getString("loginUser", null);
		if (!TextUtils.isEmpty(userJson)) {
			try {
				certificate = JsonParser.parseData(userJson, User.class);
				if (certificate == null) {
					AnalyticsManager.getInstance().log(String.format("user is null,loginUserJSON:%s", userJson));
				}
				AnalyticsManager.getInstance().setUserIdentifier(certificate.getUserId());
				certificated = true;
			} catch (Exception e) {
				Logger.e("parse loginUser error", e);
			}
		}

		loginType = certificated ? LOGIN_TYPE_AUTO : LOGIN_TYPE_MANUAL;

		if (!certificated) {
			fakeUser();
		}
	}

	/**
	 * Invalidates the session through forceLogout, passing the event's flag that decides whether
	 * the stored user is wiped.
	 */
	public void onEventMainThread(CacheResetEvent event) {
		boolean clearCertificate = event.isClearCertificate();
		event.getMessage();
		forceLogout(clearCertificate, event.getCode());
	}

	/**
	 * A refresh carries a freshly signed-in user, so it becomes the certificate, is persisted and
	 * marks the login as manual.
	 */
	public void onEvent(ContactsRefreshEvent event) {
		certificate = event.getUser();
		AnalyticsManager.getInstance().setUserIdentifier(certificate.getUserId());
		certificated = true;
		saveLoginUser((User) certificate);
		loginType = LOGIN_TYPE_MANUAL;
	}

	/**
	 * Only the nickname is copied from the updated contact, and the change is persisted
	 * immediately so a restart restores it.
	 */
	public void onEventMainThread(ContactUpdateEvent event) {
		Contact contact = event.getUpdatedContact(getCurrentLoginUser().getJid());
		if (contact != null) {
			((User) certificate).setNickname(contact.getNickname());
			saveLoginUser((User) certificate);
		}
	}

	/**
	 * Writes the current user and moves it to the end of the history. For example, history [A,B]
	 * with B saving again becomes [A,B], and C saving becomes [A,B,C]. A null user stores an empty
	 * "loginUser" and leaves the history untouched. A history parse failure is logged, and only
	 * the current user is then committed.
	 */
	private static void saveLoginUser(User user) {
		SharedPreferences preferences = AppConfig.getSharedPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("loginUser", user == null ? "" : user.toJSON());
		if (user != null) {
			try {
				List<User> users = JsonParser.parseListData(preferences.getString("LoggedOnUsers", "[]"), User.class);
				for (int i = 0; i < users.size(); i++) {
					if (users.get(i).getUserId().equals(user.getUserId())) {
						users.remove(i);
						break;
					}
				}
				users.add(user);
				editor.putString("LoggedOnUsers", new Gson().toJson(users));
			} catch (Exception e) {
				Logger.e("JSecurityManager.setLoggedOn error", e);
			}
		}
		editor.commit();
	}

	private static void forceLogout(boolean clearCertificate, int code) {
		EventBus.getDefault().removeAllStickyEvents();
		IMManager.getInstance().stop();

		// Both flags are read before finishAll so they describe the screens as they were before
		// activities are closed.
		boolean stoped = BaseActivity.isMainExists();
		boolean visible = BaseActivity.isVisible();
		PhotoBaseActivity.finishAll();

		if (clearCertificate) {
			certificated = false;
			saveLoginUser(null);
			// The conflict notification is raised only when no activity is visible and the code
			// matches the conflict error, so a user who cannot see the app still learns of the
			// other sign-in.
			if (!visible && code == ConnectionStateEvent.ERROR_CONFLICT.getCode()) {
				NotifycationManager.notify(ConnectionStateEvent.ERROR_CONFLICT.getMessage(),
						"您的账号于" + TimeUtils.format(System.currentTimeMillis(), TimeUtils.sdf_yyyy_M_d_HH_mm_ss)
								+ "在其他终端登录，如不是您本人操作请尽快修改密码", 20, null);
			}
			if (stoped) {
				Navigator.go("jointforce://fake", null);
			}
		}

		// Runs in both branches, so the shared thread pool is shut down even on a logout that
		// keeps the stored user.
		App.getThreadPool().shutdown();
	}

	public static Map<String, String> getSecurityData() {
		return certificate != null ? getSecurityData(certificate.getUserId(), certificate.getPassword()) : null;
	}

	/**
	 * The text must be a full URL with a scheme; anything new URL rejects is logged and yields
	 * false.
	 */
	public static boolean isJointForceHost(CharSequence host) {
		try {
			URL url = new URL(host.toString());
			return isJointForceHost(url);
		} catch (Exception e) {
			Logger.e("JSecurityManager.isJointForceHost error", e);
		}
		return false;
	}

	public static boolean isJointForceHost(URL url) {
		String domain = url.getHost();
		String[] labels = domain.toLowerCase().split("\\.");
		if (labels.length < 2) {
			return false;
		}
		String name = labels[labels.length - 2];
		return name.equals("jointforce") || name.equals("jfh");
	}

	/**
	 * Version, release, device and the configured extra pair are always present; the fake user id
	 * gets nothing else. A password like "jftoken:1000:42:abc:u1" yields jftime=1000, jfrandom=42,
	 * jftoken=abc and jfuserid=u1. Any other password, including a token with more or fewer than
	 * five parts, is encrypted into a new token together with a random value and the current time.
	 */
	public static Map<String, String> getSecurityData(String userId, String password) {
		final Map<String, String> params = new HashMap<String, String>();
		final String jfver = getVersionName();
		final String jfdevice = DeviceManager.getIMEI();
		params.put("jfver", jfver);
		params.put("jfrelease", "2");
		params.put("jfdevice", jfdevice);
		params.put(AppConfig.getJfsemburyKey(), AppConfig.getJfsemburyValue());
		if (!"__JF_FAKE_USER_ID__".equals(userId)) {
			if (password.startsWith("jftoken:") && password.split(":").length == 5) {
				String[] ary = password.split(":");
				params.put("jfrandom", ary[2]);
				params.put("jftime", ary[1]);
				params.put("jfuserid", ary[4]);
				params.put("jftoken", ary[3]);
			} else {
				final String jfrandom = new SecureRandom().nextLong() + "";
				final String jftime = System.currentTimeMillis() + "";
				params.put("jfrandom", jfrandom);
				params.put("jftime", jftime);
				params.put("jfuserid", userId);
				params.put("jftoken", EncryptUtils.encrypt(new StringBuilder().append(userId).append(";").append(EncryptUtils.encrypt(password)).append(";").append(jfrandom).append(";").append(jftime).toString()));
			}
		}
		return params;
	}

	/**
	 * Returns an empty string if the package cannot be found.
	 */
	public static String getVersionName() {
		PackageManager pm = App.getInstance().getPackageManager();
		String version = "";
		try {
			PackageInfo pi = pm.getPackageInfo(App.getInstance().getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("JSecurityManager.getVersionName error", e);
		}
		return version;
	}

	/**
	 * Stops the session without clearing the stored user, then opens the downloaded APK in the
	 * installer. NEW_TASK is needed because the activity is started from the application context.
	 */
	public void onEventMainThread(EventBuilder builder) {
		forceLogout(false, -1);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = ImageFileUtils.getUriFromFile(new File(builder.get("apkFile")));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		App.getInstance().startActivity(intent);
	}

	/**
	 * A parse error mid-way returns the users read before it, so callers may get a partial list.
	 */
	public static ArrayList<User> getEverLoggedOnUserList() {
		ArrayList<User> users = new ArrayList<User>();
		try {
			String json = AppConfig.getSharedPreferences().getString("LoggedOnUsers", "[]");
			JSONArray array_user = new JSONArray(json);
			for (int i = 0; i < array_user.length(); i++) {
				JSONObject json_user = array_user.getJSONObject(i);
				users.add(JsonParser.parseData(json_user.toString(), User.class));
			}
		} catch (Exception e) {
			Logger.e("JSecurityManager.getEverLoggedOnUserList error", e);
		}
		return users;
	}

	/**
	 * Runs on a background thread because requestAccountInfo does blocking network I/O; failures
	 * are only logged.
	 */
	public void onEventAsync(LightAppRefreshEvent event) {
		try {
			requestAccountInfo();
		} catch (Exception e) {
			Logger.e("JSecurityManager.requestAccountInfo error", e);
		}
	}

	/**
	 * Updates the statistics of the in-memory current user only, without saving them, and posts
	 * UserInfoChangedEvent so screens refresh. A non-200 status or a non-zero resultcode throws
	 * ServerException, while malformed JSON throws JSONException.
	 */
	public void requestAccountInfo() throws JSONException, ServerException {
		HttpRequest request = HttpRequest.get(AppConfig.getMyAccountInfoURL());
		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JSecurityManager.requestAccountInfo url:" + request);
			Logger.d("JSecurityManager.requestAccountInfo code:" + responseCode);
			Logger.d("JSecurityManager.requestAccountInfo body:" + responseBody);
		}
		if (responseCode == HttpURLConnection.HTTP_OK) {
			JSONObject json = new JSONObject(responseBody);
			int resultcode = json.getInt("resultcode");
			if (resultcode == 0) {
				JSONObject data = json.getJSONObject("data");
				User user = getCurrentLoginUser();
				user.setMbids(data.getString("mbids"));
				user.setMorders(data.getString("morders"));
				user.setPraised(data.getString("praised"));
				user.setAllorders(data.getString("allorders"));
				user.setEarnings(data.getString("earnings"));
				EventBus.getDefault().post(new UserInfoChangedEvent());
			} else {
				throw new ServerException("resultcode incorrect:" + resultcode);
			}
		} else {
			throw new ServerException("JSecurityManager.requestAccountInfo responseCode:" + responseCode);
		}
	}

	/**
	 * Signs the request with the given user's credentials and fills that user object in place.
	 * "data" is read before resultcode is checked, so a reply without it fails as a JSON error.
	 * Every failure surfaces as ServerException, carrying the server message, the JSON error text
	 * or the HTTP status.
	 */
	public void requestMasterAccountInfo(User user) throws ServerException {
		String url = AppConfig.getMasterAccountUrl(user.getUserId());
		HttpRequest request = HttpRequest.get(url).security(user.getUserId(), user.getPassword());
		int responseCode = request.code();
		String responseBody = request.body();
		if (AppConfig.isDebug()) {
			Logger.d("JSecurityManager.requestMasterAccountInfo url:" + request);
			Logger.d("JSecurityManager.requestMasterAccountInfo code:" + responseCode);
			Logger.d("JSecurityManager.requestMasterAccountInfo body:" + responseBody);
		}
		if (responseCode == HttpURLConnection.HTTP_OK) {
			try {
				JSONObject json = new JSONObject(responseBody);
				int resultCode = json.getInt("resultcode");
				JSONObject data = json.getJSONObject("data");
				if (resultCode == 0) {
					user.setUserId(data.getString("userId"));
					user.setPersonId(data.getLong("jfId"));
					user.setRealname(data.optString("realname"));
					user.setNickname(data.optString("nickname"));
					user.setEmail(data.optString("email"));
					user.setMobile(data.optString("mobile"));
				} else {
					throw new ServerException(data.optString("message"));
				}
			} catch (JSONException e) {
				throw new ServerException(e.getMessage());
			}
		} else {
			throw new ServerException(String.format("服务器错误(error:%s)", responseCode));
		}
	}

	/**
	 * Produces the five-part "jftoken:time:random:token:userid" layout that getSecurityData splits
	 * back into request parameters.
	 */
	public static String tokenToPassword(JSONObject json) throws JSONException {
		StringBuilder token = new StringBuilder();
		token.append("jftoken:").append(json.getString("jftime"));
		token.append(":").append(json.getString("jfrandom"));
		token.append(":").append(json.getString("jftoken"));
		token.append(":").append(json.getString("jfuserid"));
		return token.toString();
	}

	/**
	 * Installs the placeholder user while keeping certificated false, so the session still counts
	 * as not signed in.
	 */
	public void fakeUser() {
		certificate = User.fake();
		certificated = false;
		loginType = LOGIN_TYPE_AUTO;
	}

}
