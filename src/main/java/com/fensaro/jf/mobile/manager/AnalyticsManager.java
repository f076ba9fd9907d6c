/*
 * Sets up crash reporting, usage analytics and one push channel chosen by device vendor, then
 * turns push payloads into in-app navigation. init does its work once per instance, after
 * onAppStart: Xiaomi push registers only from the main process, Huawei push connects an async API
 * client whose listeners call back into this manager, and any other device uses the Umeng push
 * agent. Event-bus handlers later read the channel's token, store it under KEY_PUSH_DEVICE_TOKEN
 * and hand it to a posting task. Notification payloads carry a numeric "type" and a "jid":
 * goCustom navigates while the app runs, and buildNotificationParams turns the same payload into a
 * URL for a cold start.
 */
package com.fensaro.jf.mobile.manager;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.LightApp;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.task.fragment.MyTaskFragment;
import com.facebook.stetho.Stetho;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.bratador.analysis.SjkAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ContactUtils;
import unnamed.HuaweiConnectionCallbacks;
import unnamed.ImeiSendTask;
import unnamed.TokenConnectionFailedListener;
import unnamed.PushMessageHandler;
import unnamed.NotificationClickHandler;
import unnamed.PushRegisterCallback;
import unnamed.TokenPostTask;
import unnamed.MiPushLogger;
import unnamed.TokenResultCallback;
import unnamed.TokenDeleteThread;
import unnamed.ChatNameUtils;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.ConversationEvent;
import unnamed.ChatTypeUtils;
import unnamed.HuaweiPushEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.DayChangedEvent;
import unnamed.CacheResetEvent;

public class AnalyticsManager extends CoreAnalyticsManager {

    /**
     * Holds the most recently constructed instance; getInstance returns null until a constructor
     * has run.
     */
    private static AnalyticsManager instance;

    public AnalyticsManager() {
        super();
        instance = this;
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    @Override
    public void onAppStart() {

        // The parent's start-up work runs first, then the one-time SDK setup in init.
        super.onAppStart();
        init();
    }

    /**
     * Makes init a no-op once it has finished. It is set only as init's last step, so an exception
     * partway through leaves it false and a later call repeats the whole setup.
     */
    private boolean initialized = false;
    /**
     * Assigned only in initUmengPush, so it stays null on Xiaomi and Huawei devices.
     */
    private PushAgent pushAgent;
    /**
     * Key under which the current push token is stored, whatever channel produced it;
     * getDeviceToken reads it back.
     */
    public static String KEY_PUSH_DEVICE_TOKEN = "key.push.device.token";
    /**
     * On Huawei devices the token is read under this key from the global key-value store, not from
     * the store used for KEY_PUSH_DEVICE_TOKEN.
     */
    public static String KEY_HUAWEI_PUSH_DEVICE_TOKEN = "key.huawei.push.device.token";

    /**
     * Read by the DayChangedEvent handler; false by default, so no IMEI is sent until
     * setImeiEnabled(true) is called.
     */
    private static boolean imeiEnabled =false;
    /**
     * Returns the value it has just stored.
     */
    public static boolean setImeiEnabled(boolean enabled){
        imeiEnabled = enabled;
        return imeiEnabled;
    }
    public void init() {

        if (!initialized) {
            // crash reporting
            if (AppConfig.isProductionMode()) {
                if (!Fabric.isInitialized()) {
                    Fabric.with(App.getInstance(), new Crashlytics());
                }
                MobclickAgent.setCatchUncaughtExceptions(true);
            }

            // development
            else {
                MobclickAgent.setCatchUncaughtExceptions(true);
                // Stetho is started only in non-production builds.
                Stetho.initializeWithDefaults(App.getInstance());
            }

            // 友盟分析SDK的应用秘钥与渠道
            String appKey = AppConfig.getUmengApiKey();
            String channelId = AppConfig.getUmengChannel();
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(App.getInstance(), appKey, channelId);

            MobclickAgent.startWithConfigure(config);
            MobclickAgent.setDebugMode(!AppConfig.isProductionMode());
            // 1 * 60 * 1000 = 60,000 ms. Returning to the app within a minute continues the same
            // analytics session, and a longer gap starts a new one.
            MobclickAgent.setSessionContinueMillis(1 * 60 * 1000);
            // Automatic activity duration tracking is off because pages are reported by hand
            // through onPageStart and onPageEnd.
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.enableEncrypt(true);

            //xiaomi push initial
            if (DeviceManager.isXiaoMi()) {
                ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                String mainProcessName = App.getInstance().getPackageName();
                int myPid = Process.myPid();
                boolean flag = false;
                // Looks for a running process whose pid is this process and whose name equals the
                // package name. Only the main process matches, so other processes of the app leave
                // flag false and skip registration.
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                        flag = true;
                        break;
                    }
                }
                // 仅在主进程中注册push服务
                if (flag) {
                    // Registration is asynchronous. The token is read later with
                    // MiPushClient.getRegId in the LightAppRefreshEvent handler.
                    MiPushClient.registerPush(App.getInstance(), AppConfig.getMiAppId(), AppConfig.getMiAppKey());
                    // 日志相关
                    if (AppConfig.isDebug()) {
                        // The custom push logger is installed only in debug builds.
                        MiPushLogger myLogger = new MiPushLogger(this);
                        Logger.setLogger(App.getInstance(), myLogger);
                    }
                }
            }
            //华为推送  initial
            else if (DeviceManager.isHuaWei()) {
                // Field initializers run before any constructor body, and init runs after
                // construction, so connectionCallbacks and connectionFailedListener are already
                // set when they are passed here.
                huaweiClient = new HuaweiApiClient.Builder(App.getInstance())
                        .addApi(HuaweiPush.PUSH_API)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(connectionFailedListener)
                        .build();
                // connect returns at once and reports the outcome to the two listeners added
                // above.
                huaweiClient.connect();

            } else {

                initUmengPush();
            }
            // SjkAgent also receives the page-view events posted from onPageStart.
            SjkAgent.setDebugEnabled(false);
            SjkAgent.init(App.getInstance());

            initialized = true;
        }
    }

    /**
     * Null unless init took the Huawei branch. getTokenAsync, getHuaweiClient and the
     * CacheResetEvent handler all use it.
     */
    private HuaweiApiClient huaweiClient;

    /**
     * Both listeners get this manager, so they can call back into it, for example through
     * getTokenAsync or getHuaweiClient.
     */
    private HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiConnectionCallbacks(this);


    private HuaweiApiClient.OnConnectionFailedListener connectionFailedListener = new TokenConnectionFailedListener(this);

    /**
     * get token
     */
    public static void getTokenAsync(AnalyticsManager analyticsManager) {

        if (!analyticsManager.huaweiClient.isConnected()) {
            unnamed.Logger.d("AnalyticsManager.getTokenAsync error: client is not connected");
            analyticsManager.huaweiClient.connect();
            return;
        }
        HuaweiPush.HuaweiPushApi.getToken(analyticsManager.huaweiClient).setResultCallback(new TokenResultCallback(analyticsManager));
    }

    @Override
    public void initUmengPush() {

        pushAgent = PushAgent.getInstance(App.getInstance());
        pushAgent.setDebugMode(!AppConfig.isProductionMode());
        pushAgent.setAppkeyAndSecret(AppConfig.getUmengApiKey(), AppConfig.getUmengSecret());
        pushAgent.setMessageChannel(AppConfig.getUmengChannel());
        pushAgent.setResourcePackageName("com.fensaro.jf.mobile");
        pushAgent.setMuteDurationSeconds(10);
        pushAgent.setDisplayNotificationNumber(3);
        pushAgent.setNotificationPlaySound(1);

        //消息处理
        PushMessageHandler messageHandler = new PushMessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);
        //通知点击处理
        NotificationClickHandler clickHandler = new NotificationClickHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);
        //登录推送服务
        pushAgent.register(new PushRegisterCallback(this));
    }


    /**
     * Navigates for a push payload while the app is running. "type" must parse as an int, because
     * Integer.valueOf throws on a missing or non-numeric value. Types 1, 2 and any value without a
     * case leave url null, so nothing opens. For example, {"type":"8","jid":"X"} opens X with a
     * null title.
     */
    public void goCustom(Map<String, String> msg) {
        int type = Integer.valueOf(msg.get("type"));
        String jid = msg.get("jid");
        unnamed.Logger.d("AnalyticsManager.goCustom type:" + type);
        unnamed.Logger.d("AnalyticsManager.goCustom jid:" + jid);

        String url = null;
        String title = null;
        switch (type) {
            case 0: {
                // The title depends on the chat kind: the group subject, then the service-chat
                // name, otherwise the user name.
                title = ChatTypeUtils.isGroupchat(jid) ? ChatNameUtils.groupchatSubjet(jid)
                        : ChatTypeUtils.isServiceChat(jid) ? ChatNameUtils.serviceChatName(jid) : ChatNameUtils.userName(jid);
                url = IMManager.getInstance().createChatURL(jid);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {

            }
            case 4: {
                // Type 4 opens the task fragment directly and leaves url null, so the final
                // Navigator.go is skipped.
                Navigator.goFragment(MyTaskFragment.class);
                break;
            }
            // 5 服号
            case 5: {
                // Type 5 opens the subscription list here, and the chat URL built on this line is
                // then opened by the Navigator.go at the end.
                url = IMManager.getInstance().createChatURL(jid, SubscribeManager.getInstance().getSubscribeName(Subscribe.getSidByFromId(jid)));
                title = SubscribeManager.getInstance().getSubscribeName(Subscribe.getSidByFromId(jid));
                Navigator.goSubscribeList();
                break;
            }
            // 6 轻应用
            case 6: {
                // Clears the unread count of the matching conversation and posts a
                // ConversationEvent so listeners can refresh. No event is posted when the jid has
                // no conversation.
                Conversation conversation = ConversationManager.getInstance().getIndex().get(jid);
                if (conversation != null) {
                    conversation.setUnReadCount(0);
                    EventBus.getDefault().post(new ConversationEvent(conversation));
                }

                // The app id is kept as a string for the lookups, and Long.valueOf below parses it
                // back, so it must be a decimal number or that call throws.
                String appId = ""+LightApp.getAppidByFromId(jid);
                LightApp lightApp = LightAppManager.getLightApp(appId);
                // On a cache miss the app's data is requested and a fixed title is used. The URL
                // is built either way.
                if (lightApp == null) {
                    LightAppManager.tryRequestLightapp(appId);
                }
                if (lightApp != null) {
                    title = lightApp.getAppName();
                } else {
                    title = "解放号";
                }

                url = AppConfig.getLightAppUrl(Long.valueOf(appId));
                break;
            }
            case 8: {
                // For type 8 the jid itself is the target URL.
                url = jid;
                break;
            }
            //9 工单跳转
            case 9: {
                String orderId = ContactUtils.getIdFromJid(jid);
                // The id taken from the jid both looks up the order name used as the title and
                // fills the orderId parameter. fromNotify=true marks the route as opened from a
                // notification.
                title = TeamWorkManager.getInstance().getTeamworkOrder(orderId).getOrderName();
                url = Navigator.createJFURL("orderWorkbench", "orderId", orderId, "fromNotify", "true");
                break;
            }

            case 10: {
                url = Navigator.createJFURL("back.video.interview");
                break;
            }
            case 11: {
                String projectId = ContactUtils.getIdFromJid(jid);
                title = TeamWorkManager.getInstance().getTeamWorkProject(projectId).getName();
                url = Navigator.createJFURL("projectWorkbench", "projectId", projectId, "fromNotify", "true");
                break;
            }
            //新版即时通信聊天
            case 12: {

                url = IMManager.getInstance().createChatURL(jid);
                break;

            }

        }

        // Only a non-empty URL leads to navigation.
        if (!TextUtils.isEmpty(url)) {
            Navigator.go(url, title);
        }
    }

    /**
     * 缓存刷新通知
     */
    @Override
    public void onEvent(CacheResetEvent event) {
        ((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        if (!huaweiClient.isConnected()) {
            unnamed.Logger.d("AnalyticsManager.deleteToken error: client is not connected");
            huaweiClient.connect();
        } else {
            new TokenDeleteThread(this).start();
        }
        huaweiClient.disconnect();
    }


    /**
     * Page currently open in analytics, or null when none is open. onPageStart uses it to close
     * the previous page.
     */
    private String currentPage;

    @Override
    public void onPageStart(String pageName) {
        // Starting the page that is already current is ignored, so a repeated call counts no extra
        // view.
        if (pageName.equals(currentPage)) {
            return;
        }
        // Closes the previous page before opening the new one. For example, start A then start B
        // sends onPageEnd(A) and then onPageStart(B).
        if (!TextUtils.isEmpty(currentPage)) {
            MobclickAgent.onPageEnd(currentPage);
            currentPage = null;
        }
        currentPage = pageName;
        MobclickAgent.onPageStart(pageName);
        // Each new page view is also posted to SjkAgent as "androidPageView" with m_success=1, the
        // app version and the page name.
        HashMap<String, String> map = new HashMap<>();
        map.put("m_success", "1");
        map.put("ea_version", JSecurityManager.getVersionName());
        map.put("ea_pageUrl", pageName);
        SjkAgent.postEvent(App.getInstance(), "androidPageView", map);
    }


    @Override
    public void onPageEnd(String pageName) {
        // Clears currentPage whichever page is named, so the next onPageStart sends no extra end
        // call.
        currentPage = null;
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }


    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }


    /**
     * Takes alternating key and value strings. For example, ("k1","v1","k2") gives {k1=v1, k2=""}:
     * an odd trailing key gets an empty value, and a repeated key keeps its last value. A null or
     * empty array sends the event without parameters.
     */
    public void onAnalyticEvent(String eventName, String... map) {

        if (map != null && map.length > 0) {
            Map<String, String> mapPara = new HashMap<>();
            for (int i = 0; i < map.length; i += 2) {
                if (i < map.length) {
                    mapPara.put(map[i], (i + 1 < map.length) ? map[i + 1] : "");
                }
            }
            MobclickAgent.onEvent(App.getInstance(), eventName, mapPara);

        } else {
            MobclickAgent.onEvent(App.getInstance(), eventName);
        }
    }

    /**
     * Passes the caller's map to the analytics agent unchanged.
     */
    public void onAnalyticEvent(String eventName, Map<String, String> map) {
        MobclickAgent.onEvent(App.getInstance(), eventName, map);
    }

    public void log(String msg) {
        // All three Crashlytics helpers check Fabric.isInitialized, and only production init
        // starts Fabric here, so in other builds they do nothing unless Fabric was started
        // elsewhere.
        if (Fabric.isInitialized()) {
            Crashlytics.getInstance().core.log(msg);
        }
    }

    public void setUserIdentifier(String identifier) {
        if (Fabric.isInitialized()) {
            Crashlytics.getInstance().core.setUserIdentifier(identifier);
        }
    }

    public void logException(Exception e) {
        if (Fabric.isInitialized()) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(LightAppRefreshEvent event) {
        // Reads the token from whichever channel init chose and stores it under
        // KEY_PUSH_DEVICE_TOKEN. It then posts the token with the matching version type. On
        // non-Xiaomi, non-Huawei devices pushAgent is only set once init has run its Umeng branch.
        String clientToken = "";
        if (DeviceManager.isXiaoMi()) {
            clientToken = MiPushClient.getRegId(App.getInstance());
        } else if (DeviceManager.isHuaWei()) {
            clientToken = KeyValueStore.getGlobalInstance().getV(KEY_HUAWEI_PUSH_DEVICE_TOKEN);
        } else {
            clientToken = pushAgent.getRegistrationId();
        }
        KeyValueStore.getInstance().updateKV(KEY_PUSH_DEVICE_TOKEN, clientToken);
        tryPostClientToken(getVersionType(), clientToken);
    }


    public void tryPostClientToken(String versionType, final String token) {

        // Posts the token through TokenPostTask on the App.getSingleExecutor executor, not on the
        // caller's thread.
        App.getSingleExecutor().execute(new TokenPostTask(this, token, versionType));
    }

    public String getDeviceToken() {
        // Returns "" rather than null when no token is stored.
        return !TextUtils.isEmpty(KeyValueStore.getInstance().getV(KEY_PUSH_DEVICE_TOKEN)) ? KeyValueStore.getInstance().getV(KEY_PUSH_DEVICE_TOKEN) : "";

    }

    /**
     * Static accessor so the Huawei listener classes can reach the client field.
     */
    public static HuaweiApiClient getHuaweiClient(AnalyticsManager analyticsManager) {
        return analyticsManager.huaweiClient;
    }

    public String getVersionType() {
        // "1" means Umeng, "10" Xiaomi and "11" Huawei, chosen with the same vendor checks as
        // init.
        String versionType = DeviceManager.isXiaoMi() ? VERSIONTYPE_XIAOMI : ((DeviceManager.isHuaWei()) ? VERSIONTYPE_HUAWEI : VERSIONTYPE_UMENG);
        return versionType;
    }

    /**
     * Version type codes sent with the push token.
     */
    public static String VERSIONTYPE_UMENG = "1";
    public static String VERSIONTYPE_XIAOMI = "10";
    public static String VERSIONTYPE_HUAWEI = "11";

    public boolean isUmengPush() {
        // True only when the device is neither Xiaomi nor Huawei.
        return VERSIONTYPE_UMENG.equals(getVersionType());
    }

    public void onNotificationClicked(Context context, Map<String, String> notification) {
        // If an activity is on top, the app is running: it is brought forward without extras and
        // goCustom navigates. Otherwise the app is launched with the payload's url as an extra, so
        // the started app can open it.
        if (BaseActivity.getTopActivity() != null) {
            // 应用运行时，执行跳转
            getInstance().launchApp(context, notification, false);
            getInstance().goCustom(notification);
        } else {
            // 应用不在运行时，启动应用，并传参
            getInstance().launchApp(context, notification, true);
        }
    }

    /**
     * Starts the package's launch intent. FLAG_ACTIVITY_NEW_TASK is needed because the context may
     * not be an activity. If the package has no launch intent, this only logs an error.
     */
    public void launchApp(Context context, Map<String, String> extras, boolean ifPutExtra) {
        String packName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packName);
        if (null == launchIntent) {
            unnamed.Logger.e("AnalyticsManager.launchApp handleMessage(): cannot find app:", packName);
        } else {
            launchIntent.setPackage(null);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ifPutExtra) {
                // Only the url goes into the intent; the title built with it is dropped.
                Map<String, String> params = buildNotificationParams(extras);
                String url = params.get("url");
                if (!TextUtils.isEmpty(url)) {
                    launchIntent.putExtra("url", url);
                }

            }
            context.startActivity(launchIntent);
            unnamed.Logger.d("AnalyticsManager.launchApp lunach app:" + packName);
        }
    }

    /**
     * Maps a payload to "url" and "title" with the same per-type rules as goCustom, but opens no
     * screen for types 4 and 5. Type 6 still clears unread counts and may request light-app data.
     * It returns an empty map when no URL results, and title may be null.
     */
    private static Map<String, String> buildNotificationParams(Map<String, String> msg) {
        int type = Integer.valueOf(msg.get("type"));
        String jid = msg.get("jid");
        unnamed.Logger.d("AnalyticsManager.goCustom type:" + type);
        unnamed.Logger.d("AnalyticsManager.goCustom jid:" + jid);

        String url = null;
        String title = null;
        switch (type) {
            case 0: {
                title = ChatTypeUtils.isGroupchat(jid) ? ChatNameUtils.groupchatSubjet(jid)
                        : ChatTypeUtils.isServiceChat(jid) ? ChatNameUtils.serviceChatName(jid) : ChatNameUtils.userName(jid);
                url = IMManager.getInstance().createChatURL(jid);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {

            }
            case 4: {
                break;
            }
            // 5 服号
            case 5: {
                url = IMManager.getInstance().createChatURL(jid, SubscribeManager.getInstance().getSubscribeName(Subscribe.getSidByFromId(jid)));
                title = SubscribeManager.getInstance().getSubscribeName(Subscribe.getSidByFromId(jid));
                break;
            }
            // 6 轻应用
            case 6: {
                Conversation conversation = ConversationManager.getInstance().getIndex().get(jid);
                if (conversation != null) {
                    conversation.setUnReadCount(0);
                    EventBus.getDefault().post(new ConversationEvent(conversation));
                }

                String appId = ""+LightApp.getAppidByFromId(jid);
                LightApp lightApp = LightAppManager.getLightApp(appId);
                if (lightApp == null) {
                    LightAppManager.tryRequestLightapp(appId);
                }
                if (lightApp != null) {
                    title = lightApp.getAppName();
                } else {
                    title = "解放号";
                }

                url = AppConfig.getLightAppUrl(Long.valueOf(appId));
                break;
            }
            case 8: {
                url = jid;
                break;
            }
            //9 工单跳转
            case 9: {
                String orderId = ContactUtils.getIdFromJid(jid);
                title = TeamWorkManager.getInstance().getTeamworkOrder(orderId).getOrderName();
                url = Navigator.createJFURL("orderWorkbench", "orderId", orderId, "fromNotify", "true");
                break;
            }

            case 10: {
                url = Navigator.createJFURL("back.video.interview");
                break;
            }
            case 11: {
                String projectId = ContactUtils.getIdFromJid(jid);
                title = TeamWorkManager.getInstance().getTeamWorkProject(projectId).getName();
                url = Navigator.createJFURL("jiaofubao.project", "projectId", projectId, "fromNotify", "true");
                break;
            }
            //新版即时通信聊天
            case 12: {

                url = IMManager.getInstance().createChatURL(jid);
                break;

            }

        }

        // With no URL the map stays empty, so callers get null from get("url") and skip it.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
            params.put("title", title);

        }
        return params;
    }

    /**
     * Runs on the main thread and acts only when no activity is on top. It removes the sticky
     * HuaweiPushEvent so it is not delivered again, then stores the payload's URL as the initial
     * URL for the next activity.
     */
    public void onEventMainThread(HuaweiPushEvent event) {
        if (BaseActivity.getTopActivity() == null) {
            //去除粘性事件
            EventBus.getDefault().removeStickyEvent(HuaweiPushEvent.class);
            unnamed.Logger.d("AnalyticsManager.onEventMainThread HuaWeiPushReceiveEvent:topActivity is null");
            Map<String, String> params = buildNotificationParams(event.getExtras());
            String url = params.get("url");
            if (!TextUtils.isEmpty(url)) {
                BaseActivity.setInitURL(url);
            }
        }

    }


    public void trySendIMEI(String channel) {
        // Sends the IMEI with the given channel through ImeiSendTask on the shared executor.
        App.getSingleExecutor().execute(new ImeiSendTask(this, channel));
    }

    public void onEvent(DayChangedEvent event) {
        // Runs when the day changes and sends only if the IMEI switch is on and a network is
        // available.
        if (imeiEnabled && DeviceManager.hasNetwork()) {
            trySendIMEI(AppConfig.getUmengChannel());
        }
    }
}
