/*
 * Lets pages loaded in the app's web view call native features by action name, such as opening
 * pages, sharing, logging in, chatting, picking contacts, handling symposiums and sending
 * analytics. execute hands every call to a runnable on the UI thread. That runnable checks the
 * current page URL with JSecurityManager.isJointForceHost and then picks a handler by exact action
 * string. Each handler reads its arguments from the JSON array and passes the work to app
 * managers, Navigator or EventBus. Of the dispatched actions, only getDevice, bindMobile, action
 * and go reply to the page on success. Two flows finish later: share and share2weixin store a
 * callback name that onEventMainThread calls when a LoginResultEvent arrives, and the
 * contact-choosing actions open a picker whose result comes back through the static invokCallback.
 */
package com.fensaro.jf.mobile.jsplugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.activity.LoginActivity;
import com.fensaro.jf.mobile.extension.JCordovaWebView;
import com.fensaro.jf.mobile.fragment.WebViewFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.CommandManager;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.NotifycationManager;
import com.fensaro.jf.mobile.manager.SNSManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.SymposiumOrder;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.ArticleListEvent;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CordovaHost;
import unnamed.CommandEvent;
import unnamed.ContactChangedEvent2;
import unnamed.ContactSelectionManager;
import unnamed.ContactUtils;
import unnamed.ConversationEvent;
import unnamed.DialogHelper;
import unnamed.ForwardManager;
import unnamed.LoginResultEvent;
import unnamed.LoginTask;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.StringUtils;
import unnamed.SymposiumStartTask;
import unnamed.TimeUtils;

/**
 * App相关接口
 */
public class Jetchat extends CordovaPlugin {
    /**
     * Request code given to Navigator.goChooseContact by chooseContacts and modifyContacts;
     * invokCallback ignores any activity result that carries a different code.
     */
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 0x99;

    /**
     * Always returns true, so Cordova treats every action name as handled. The work runs later on
     * the UI thread, so no result is sent from here; an unknown action then gets INVALID_ACTION.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {
        executeOnlyInJointforceHostAndNotLightApp(action, args, callbackContext);
        return true;
    }

    /**
     * Runs the action on the UI thread. A page whose current URL fails
     * JSecurityManager.isJointForceHost gets an ERROR result with resultCode 401, and no action
     * runs. Any exception from a handler is logged here and the JavaScript callback gets an
     * ERROR result. This includes the JSONException thrown when a required field is missing.
     */
    private void executeOnlyInJointforceHostAndNotLightApp(final String action, final JSONArray args, final CallbackContext callbackContext) {
        // execute returns before this runnable runs, so every handler below starts on the UI
        // thread and any reply to the page is sent later.
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = cordova.getActivity();
                    // The URL is read when the runnable runs, so the check applies to the page
                    // loaded at that moment.
                    if (!JSecurityManager.isJointForceHost(webView.getUrl())) {
                        // The 401 sits in a JSON object under the key resultCode, so the page's
                        // error callback receives an object, not a bare number.
                        PluginResult result = new PluginResult(PluginResult.Status.ERROR, new JSONObject().put("resultCode", 401));
                        callbackContext.sendPluginResult(result);
                    } else {
                        // Action names are compared exactly and are case-sensitive; a name that
                        // matches none of the branches falls through to INVALID_ACTION at the end.
                        if ("open".equals(action)) {
                            open(args, activity);
                        } else if ("show".equals(action)) {
                            // With no argument, show does nothing and sends no reply.
                            if (args.length() > 0) {
                                Toaster.showLong(activity, args.getString(0));
                            }
                        } else if ("callPhone".equals(action)) {
                            callPhone(args, activity);
                        } else if ("close".equals(action)) {
                            close(activity);
                        } else if ("share2weixin".equals(action)) {
                            share2weixin(args, activity, callbackContext);
                        } else if ("getDevice".equals(action)) {
                            getDevice(args, callbackContext);
                        } else if ("doLogin".equals(action)) {
                            doLogin(activity, args);
                        } else if ("setPageMenu".equals(action)) {
                            setPageMenu(activity, args);
                        } else if ("startSymposium".equals(action)) {
                            // The boolean that startSymposium returns is not used here.
                            startSymposium(action, args, callbackContext);
                        } else if ("applySymposium".equals(action)) {
                            applySymposium(args);
                        } else if ("viewResume".equals(action)) {
                            viewResume(args, activity);
                        } else if ("chooseContacts".equals(action)) {
                            chooseContacts(args, activity);
                        } else if ("toLoginPage".equals(action)) {
                            toLoginPage(args, activity);
                        } else if ("showUserDetail".equals(action)) {
                            showUserDetail(args, activity);
                        } else if ("forward".equals(action)) {
                            forward(args, activity);
                        } else if ("chat".equals(action)) {
                            chat(args, activity);
                        } else if ("modifyContacts".equals(action)) {
                            modifyContacts(args, activity);
                        } else if ("refreshAccount".equals(action)) {
                            refreshAccount(args, activity);
                        } else if ("entryRequirementDetail".equals(action)) {
                            entryRequirementDetail(args, activity);
                        } else if ("bindMobile".equals(action)) {
                            bindMobile(args, callbackContext);
                        } else if ("bindCloseConfirm".equals(action)) {
                            bindCloseConfirm(args);
                        } else if ("action".equals(action)) {
                            action(args, callbackContext);
                        } else if ("showMask".equals(action)) {
                            showMask(args);
                        } else if ("share".equals(action)) {
                            share(activity, args);
                        } else if ("createMeeting".equals(action)) {
                            createMeeting(args, activity);
                        } else if ("go".equals(action)) {
                            go(args, callbackContext);
                        } else if ("umeng".equals(action)) {
                            umeng(args, callbackContext);
                        } else if ("closePrevious".equals(action)) {
                            closePrevious();
                        } else if ("openShare".equals(action)) {
                            openShare();
                        } else if ("sendmsg".equals(action)) {
                            sendMsg(args);
                        } else if ("askToSend".equals(action)) {
                            askToSend(args);
                        } else {
                            // Only unknown actions get a reply from this chain; the other branches
                            // answer only if their handler sends a result itself or throws.
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                        }
                    }
                } catch (Exception e) {
                    // Only exceptions thrown directly on this runnable are caught here; handlers
                    // that post further runnables or use the thread pool catch their own errors.
                    Logger.e("Jetchat.executeOnlyInJointforceHost", e);
                    callbackContext.error(e.toString());
                }

            }
        });
    }

    /**
     * Builds a local chat message of type TYPE_ASKTOSEND_GOODS_LOCAL whose data is a Command
     * carrying content plus title, richText and url attributes, and stores it through
     * IMManager.saveChatMsg; the page gets no reply.
     */
    final void askToSend(JSONArray args) {
        // optJSONObject returns null if the first element is missing or not an object, and the
        // optString calls then throw; the dispatcher catches that and sends ERROR. Missing keys
        // read as empty strings.
        JSONObject json = args.optJSONObject(0);
        final String userId = json.optString("userId");
        final String roomJid = json.optString("roomJid");
        final String title = json.optString("title");
        final String content = json.optString("content");
        final String richText = json.optString("richText");
        final String url = json.optString("url");

        // A non-empty roomJid wins; only when it is empty is the room derived from userId, for
        // example {"userId":"42"} uses ContactUtils.getJidFromUserId("42").
        String room = TextUtils.isEmpty(roomJid) ? ContactUtils.getJidFromUserId(userId) : roomJid;

        Command command=new Command();
        command.setAction("richTextAskToSengGoods");
        command.setToFront(true);
        command.setContent(content);
        command.getAttrs().put("title",title);
        command.getAttrs().put("richText",richText);
        command.getAttrs().put("url",url);

        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setChatTime(TimeUtils.currentTimeMillis());
        chatMsg.setData(command.toString());
        chatMsg.setRoom(room);
        // The message has an empty sender, serial number 0 and is marked offline, so it exists
        // only in local storage as built here.
        chatMsg.setSender("");
        chatMsg.setSerialNumber(0L);
        chatMsg.setOnlineMessage(false);
        chatMsg.setRefId("");
        chatMsg.setStatus(UIMessage.STATUS_NOMRAL);
        chatMsg.setType(UIMessage.TYPE_ASKTOSEND_GOODS_LOCAL);
        chatMsg.setMsgForSeach("");

        UIMessage uiMessage = UIMessage.from(chatMsg);
        ChatMsg msg = IMManager.getInstance().saveChatMsg(chatMsg);
        uiMessage.setId(msg.getId());
    }

    /**
     * Parses the msg text into a Command with CommandManager.getCommand and posts it on EventBus
     * as a CommandEvent for the room; the room is chosen the same way as in askToSend.
     */
    final void sendMsg(JSONArray args) {
        JSONObject json = args.optJSONObject(0);
        final String userId = json.optString("userId");
        final String roomJid = json.optString("roomJid");
        final String msg = json.optString("msg");

        String room = TextUtils.isEmpty(roomJid) ? ContactUtils.getJidFromUserId(userId) : roomJid;

        Command command = CommandManager.getCommand(msg, "");
        CommandEvent commandEvent = new CommandEvent(room, command);
        EventBus.getDefault().post(commandEvent);
    }

    /**
     * Shows the menu dialog in the web view fragment's child fragment manager, tagged
     * "MenuDialogFragment.WEBVIEW" and given the fragment's web bean; if webView is not a
     * JCordovaWebView the cast throws and the page gets ERROR.
     */
    final void openShare() {
        DialogHelper.showDialog(
                ((JCordovaWebView) webView).getWebViewFragment().getChildFragmentManager(),
                "MenuDialogFragment.WEBVIEW",
                ((JCordovaWebView) webView).getWebViewFragment().getWebBean());
    }

    /**
     * Delegates to the static BaseActivity.finishPrevious; no arguments are read.
     */
    final void closePrevious() {
        BaseActivity.finishPrevious();
    }

    /**
     * Expects {"key":..., "value":{...}}; for example {"key":"share","value":{"from":"home"}}
     * calls onAnalyticEvent("share", {from=home}).
     */
    final void umeng(JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject json = args.optJSONObject(0);
        String key = json.optString("key");
        JSONObject valueObject = json.optJSONObject("value");
        Map<String, String> map = new HashMap<>();
        for (Iterator it = valueObject.keys(); it.hasNext(); ) {
            String k = (String) it.next();
            // Each value is cast to String, so a number or nested object throws
            // ClassCastException, and a missing value object throws earlier; both reach the
            // dispatcher as ERROR.
            String v = (String) valueObject.get(k);
            map.put(k, v);
        }
        AnalyticsManager.getInstance().onAnalyticEvent(key, map);
    }

    final void createMeeting(JSONArray args, Activity activity) {
        JSONObject json = args.optJSONObject(0);
        Logger.d("js Jetchat createMeeting:" + json);
        final String orderId = json.optString("orderId");
        final String projectId = json.optString("projectId");
        final String sid = json.optString("sid");
        final String pid = json.optString("pid");
        // A non-empty orderId makes this a candidate meeting: id=orderId and belongType "1".
        // Otherwise id=projectId and belongType "2"; for example orderId "" and projectId "p7"
        // give id=p7 and belongType=2.
        final boolean isForCandidate = !TextUtils.isEmpty(orderId);
        String orderIdOrProjectId = isForCandidate ? orderId : projectId;
        String belongType = isForCandidate ? "1" : "2";
        Navigator.go(Navigator.createJFURL(
                "createMeeting"
                , "id", orderIdOrProjectId
                , "belongType", belongType
                , "sid", sid
                , "pid", pid
        ));
    }

    /**
     * 是否所有app均可以使用该接口
     */
    private boolean isActionAllowInAll(String action) {
        return false;
    }

    /**
     * Stores the page level (default "normal") and the hide list (default the string "[]") on the
     * fragment's web bean; any error is only logged, so the page gets no reply either way.
     */
    final void setPageMenu(Activity activity, JSONArray args) {
        try {
            JSONObject json = args.getJSONObject(0);
            String level = json.optString("level", "normal");
            String hide = json.optString("hide", "[]");
            WebViewFragment wf = ((JCordovaWebView) webView).getWebViewFragment();
            wf.getWebBean().setPageLevel(level);
            wf.getWebBean().setHide(hide);
        } catch (Exception e) {
            Logger.e("Jetchat.setPageMenu error", e);
        }
    }

    /**
     * platform, url, title and description are required through getString. A missing one throws,
     * and the exception is logged here rather than reaching the page, unlike share2weixin.
     */
    final void share(final Activity activity, JSONArray args) {
        try {
            JSONObject json = args.getJSONObject(0);

            String way = json.getString("platform");
            final Web web = new Web(json.getString("url"));
            String icon = json.optString("icon");
            web.setIcon(icon);
            web.setTitle(json.getString("title"));
            web.setDescription(json.getString("description"));
            String callback = json.optString("callback");
            // The callback is registered before the platform is checked, so an unknown platform
            // still stores the name even though nothing is shared.
            registerCallback(callback);
            Logger.d("Jetchat.share");
            // Platform names are matched case-insensitively; QQ and QZone are posted to the UI
            // thread again, while the two WeChat variants run directly and differ only in the
            // timeline flag.
            if ("qq".equalsIgnoreCase(way)) {
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        SNSManager.getInstance().share2QQ(activity, web);
                    }
                });
            } else if ("qzone".equalsIgnoreCase(way)) {
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        SNSManager.getInstance().share2QZone(activity, web);
                    }
                });
            } else if ("wx".equalsIgnoreCase(way)) {
                boolean toTimeline = false;
                SNSManager.getInstance().share2weixin(activity, web, toTimeline);
            } else if ("wx_timeline".equalsIgnoreCase(way)) {
                boolean toTimeline = true;
                SNSManager.getInstance().share2weixin(activity, web, toTimeline);
            }
        } catch (Exception e) {
            Logger.e("Jetchat.share error", e);
        }
    }

    /**
     * Hands the whole first-argument object to LoginTask.setToken and runs the task on the app
     * thread pool; a failure before that is only logged.
     */
    final void doLogin(Activity activity, JSONArray args) {
        try {
            JSONObject json = args.getJSONObject(0);
            LoginTask task = new LoginTask(activity);
            task.setToken(json);
            task.executeOnExecutor(App.getThreadPool(), new String[]{});
        } catch (Exception e) {
            Logger.e("Jetchat.doLogin error", e);
        }
    }

    final void showMask(final JSONArray args) {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                try {
                    // optBoolean defaults to false when the argument is missing, so calling
                    // showMask with no argument hides the mask.
                    boolean showMask = args.optBoolean(0, false);
                    ((JCordovaWebView) webView).getWebViewFragment().showMask(showMask);
                } catch (Exception e) {
                    Logger.e("jetchat.showMask error", e);
                }
            }
        });
    }

    /**
     * In production mode the host check is repeated when the inner runnable runs. In other modes
     * it is skipped here and only the dispatcher's check applies. The page receives the boolean
     * from ActionDispatcher.doAction. On an exception it gets an ERROR result.
     */
    final void action(final JSONArray args, final CallbackContext callbackContext) {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppConfig.isProductionMode()) {
                        if (!JSecurityManager.isJointForceHost(webView.getUrl())) {
                            // When the check fails the page gets no reply at all; only a toast
                            // shows.
                            Toast.makeText(App.getInstance(), "未授权的调用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    String action = args.getString(0);
                    // args.getString(0) throws if no action string is passed, which lands in the
                    // catch below and returns ERROR.
                    boolean result = ActionDispatcher.doAction(action);
                    PluginResult resultCallback = new PluginResult(PluginResult.Status.OK, result);
                    callbackContext.sendPluginResult(resultCallback);
                } catch (Exception e) {
                    Logger.e("jetchat.action error", e);
                    callbackContext.error(e.toString());
                }
            }
        });

    }


    /**
     * Sets the prompt shown when the page is closed. "false" clears it, "true" or no argument sets
     * the default prompt, and any other string becomes the prompt text. If there is no fragment,
     * nothing happens.
     */
    final void bindCloseConfirm(JSONArray args) throws JSONException {
        final WebViewFragment fragment = ((JCordovaWebView) webView).getWebViewFragment();
        if (fragment != null) {
            if (args.length() > 0) {
                String msg = args.getString(0);
                if (msg.equals("false")) {
                    fragment.setConfirmCloseMessage(null);
                } else if (msg.equals("true")) {
                    fragment.setConfirmCloseMessage("确认关闭当前页面吗？");
                } else {
                    fragment.setConfirmCloseMessage(msg);
                }
            } else {
                fragment.setConfirmCloseMessage("确认关闭当前页面吗？");
            }
        }
    }

    /**
     * Runs on the thread pool, not the UI thread, because requestMasterAccountInfo is called
     * synchronously here.
     */
    final void bindMobile(JSONArray args, final CallbackContext callbackContext) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The default reply is OK(false); it becomes OK(true) only when the refreshed user
                // has a non-empty mobile number.
                PluginResult result = new PluginResult(PluginResult.Status.OK, false);
                try {
                    User user = JSecurityManager.getCurrentLoginUser();
                    JSecurityManager.getInstance().requestMasterAccountInfo(user);
                    boolean hasMobile = !TextUtils.isEmpty(user.getMobile());
                    if (hasMobile) {
                        result = new PluginResult(PluginResult.Status.OK, true);
                    }
                } catch (Exception ex) {
                    Logger.e("Jetchat.bindMobile error", ex);
                } finally {
                    // Sending in finally means the page always gets exactly one boolean from this
                    // method, even when the lookup throws; it never gets ERROR from here.
                    callbackContext.sendPluginResult(result);
                }
            }
        });
    }

    /**
     * Same pattern as action. The page receives the boolean returned by Navigator.go for the URL
     * in the first argument. On an exception it gets an ERROR result.
     */
    final void go(final JSONArray args, final CallbackContext callbackContext) {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppConfig.isProductionMode()) {
                        if (!JSecurityManager.isJointForceHost(webView.getUrl())) {
                            Toast.makeText(App.getInstance(), "未授权的调用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    String url = args.getString(0);
                    boolean result = Navigator.go(url, "");
                    PluginResult resultCallback = new PluginResult(PluginResult.Status.OK, result);
                    callbackContext.sendPluginResult(resultCallback);
                } catch (Exception e) {
                    Logger.e("jetchat.go error", e);
                    callbackContext.error(e.toString());
                }
            }
        });

    }

    /**
     * Replies at once with an object holding IMEI, isWXAppInstalled, isQQAppInstalled, version and
     * isLogined; args are ignored.
     */
    final void getDevice(JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("IMEI", DeviceManager.getIMEI());
        result.put("isWXAppInstalled", SNSManager.getInstance().isWXAppInstalled());
        result.put("isQQAppInstalled", SNSManager.getInstance().isQQAppInstalled());
        result.put("version", AppConfig.getAppversion());
        result.put("isLogined", JSecurityManager.isCertificated());
        PluginResult resultCallback = new PluginResult(PluginResult.Status.OK, result);
        callbackContext.sendPluginResult(resultCallback);
    }

    /**
     * url, title and description are required; toTimeline defaults to false. Exceptions are not
     * caught here, so the dispatcher turns them into ERROR.
     */
    final void share2weixin(JSONArray args, Activity activity, CallbackContext callbackContext) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        boolean toTimeline = json.optBoolean("toTimeline", false);
        String callback = json.optString("callback");
        final Web web = new Web(json.getString("url"));
        String icon = json.optString("icon");
        web.setIcon(icon);
        web.setTitle(json.getString("title"));
        web.setDescription(json.getString("description"));
        registerCallback(callback);
        SNSManager.getInstance().share2weixin(activity, web, toTimeline);
    }

    /**
     * Name of the page function that onEventMainThread calls. It is set only by registerCallback,
     * and each later non-empty name replaces the previous one.
     */
    private String callback;

    /**
     * An empty name changes nothing and keeps any earlier one. The isRegistered guard matters
     * because EventBus throws if the same subscriber registers twice.
     */
    private void registerCallback(String callback) {
        if (!TextUtils.isEmpty(callback)) {
            this.callback = callback;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Cancels the notification whose id is the String hashCode of orderId; an empty or missing
     * orderId cancels nothing.
     */
    final void entryRequirementDetail(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        String sid = json.optString("orderId");
        if (!TextUtils.isEmpty(sid)) {
            int id = sid.hashCode();
            NotifycationManager.cancel(id);
        }
    }

    /**
     * Finishes the activity hosting the web view; args are not read.
     */
    final void close(Activity activity) {
        Logger.d("js Jetchat close");
        activity.finish();
    }

    final void refreshAccount(JSONArray args, Activity activity) {
        Logger.d("js Jetchat refreshAccount");
        // Waits 2000 ms before posting ContactChangedEvent2. The current user's jid is read when
        // the delayed runnable runs, not when the page calls.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String jid = JSecurityManager.getCurrentLoginUser().getJid();
                ContactChangedEvent2 ccEvent = new ContactChangedEvent2(jid);
                EventBus.getDefault().post(ccEvent);
            }
        }, 2000);
    }

    /**
     * callback is required, through getString. singleChoose clears the selection and ignores both
     * limit and selectedContacts.
     */
    final void modifyContacts(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat modifyContacts:" + json);
        String callback = json.getString("callback");
        JSONArray selectedContacts = json.optJSONArray("selectedContacts");
        boolean singleChoose = json.optBoolean("singleChoose", false);
        int limit = json.optInt("limit", 0);

        if (singleChoose) {
            ContactSelectionManager.clear();
        } else {
            // The limit is applied only when it is positive; 0 or a missing limit leaves the
            // manager's current limit as it is.
            if (limit > 0) {
                ContactSelectionManager.setLimit(limit);
            }
            if (selectedContacts != null) {
                int size = selectedContacts.length();
                List<String> jids = new ArrayList<String>(size);
                // Each user id is turned into a jid and kept only if that contact exists. For
                // example, ["1","2"] where only user 2 is a contact preselects just user 2's jid.
                for (int i = 0; i < size; i++) {
                    String userId = selectedContacts.getString(i);
                    String jid = ContactUtils.getJidFromUserId(userId);
                    if (ContactsManager.getInstance().isContactExist(jid)) {
                        jids.add(jid);
                    }
                }
                ContactSelectionManager.initByJids(jids);
            } else {
                ContactSelectionManager.clear();
            }
        }


        // isRadio is passed as the string "true" or "false". callback and fromMethod travel with
        // the request and are read back in invokCallback.
        Navigator.goChooseContact(cordova.getFragment(), REQUEST_CODE_CHOOSE_CONTACT,
                "callback", callback,
                "fromMethod", "modifyContacts",
                "isRadio", singleChoose + "");
    }

    /**
     * phoneNumber is required; its value is passed to Navigator.callPhone as given.
     */
    final void callPhone(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat callPhone:" + json);
        String phoneNumber = json.getString("phoneNumber");
        Navigator.callPhone(phoneNumber);
    }

    final void chat(JSONArray args, Activity activity) {
        JSONObject json = args.optJSONObject(0);
        Logger.d("js Jetchat chat:" + json);
        // The room is looked up in order: "room", then "roomJid", then a jid built from userId
        // with User.assembleJidFromUserId. If all three are empty, a toast shows and no chat
        // opens.
        String room = json.optString("room");
        if (TextUtils.isEmpty(room)) {
            room = json.optString("roomJid");
        }
        String userId = json.optString("userId");
        String title = json.optString("roomTitle");
        if (TextUtils.isEmpty(room)) {
            if (TextUtils.isEmpty(userId)) {
                Toaster.showShort(activity, "房间号为空");
                return;
            } else {
                room = User.assembleJidFromUserId(userId);
            }
        }
        // Non-empty params are Base64-encoded with StringUtils.encodeBase64 and go to
        // createChatURLForJetchat. Otherwise roomTitle picks which createChatURL overload is used.
        String params = json.optString("params");//base64传输
        if (!TextUtils.isEmpty(params)) {
            String base64 = StringUtils.encodeBase64(params);
            Navigator.go(IMManager.getInstance().createChatURLForJetchat(room, base64));
        } else {
            if (TextUtils.isEmpty(title)) {
                Navigator.go(IMManager.getInstance().createChatURL(room));
            } else {
                Navigator.go(IMManager.getInstance().createChatURL(room, title));
            }
        }
    }

    /**
     * title, content and url are required, while image and source default to empty strings.
     * ForwardManager then handles the resulting RichContentMessage.
     */
    final void forward(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat forward:" + json);
        String title = json.getString("title");
        String content = json.getString("content");
        String url = json.getString("url");
        String image = json.optString("image");
        String source = json.optString("source");
        RichContentMessage data = new RichContentMessage();
        data.setUrl(url);
        data.setTitle(title);
        data.setContent(content);
        data.setImage(image);
        data.setSource(source);
        ForwardManager.getInstance(activity).forward(data);
    }

    final void showUserDetail(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat showUserDetail:" + json);
        // A missing userId gives an empty string, which is still converted and passed to
        // goContactDetail.
        String contactId = json.optString("userId");
        String jid = ContactUtils.getJidFromUserId(contactId);
        Navigator.goContactDetail(activity, jid);
    }

    final void toLoginPage(JSONArray args, Activity activity) throws JSONException {
        // Does nothing when a user is already certificated; otherwise the first argument must be a
        // JSON object, or getJSONObject throws.
        if (!JSecurityManager.isCertificated()) {
            JSONObject json = args.getJSONObject(0);
            Logger.d("js Jetchat toLoginPage:" + json);
            String userName = "";
            String password = "";
            boolean doLogin = false;
            String initURL = "";
            boolean showLoginPage = false;
            if (json != null) {
                userName = json.optString("userName");
                password = json.optString("password");
                doLogin = json.optBoolean("doLogin", false);
                initURL = json.optString("url");
                // showLoginPage defaults to true, so a background login needs doLogin true and
                // showLoginPage set to false explicitly.
                showLoginPage = json.optBoolean("showLoginPage", true);
            }
            if (doLogin && !showLoginPage) {
                // The target URL is stored before the task starts, so it is already set when the
                // login finishes.
                BaseActivity.setInitURL(initURL);
                LoginTask task = new LoginTask(activity);
                task.execute(new String[]{userName, password});
            } else {
                // In every other case the login screen opens with the given fields as extras and
                // the current activity is finished.
                Intent intent = new Intent();
                intent.putExtra("userName", userName);
                intent.putExtra("password", password);
                intent.putExtra("doLogin", doLogin);
                intent.putExtra("url", initURL);
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    final void applySymposium(JSONArray args) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat applySymposium:" + json);
        // symposiumJid, title and description are required; title and description are
        // XML-unescaped before they are stored.
        String symposiumJid = json.getString("symposiumJid");
        String title = StringUtils.unEscapeXML(json.getString("title"));
        String description = StringUtils.unEscapeXML(json.getString("description"));
        String startTime = json.optString("startTime");
        String endTime = json.optString("endTime");
        String ownerJid = json.optString("ownerJid");
        SymposiumOrder order = new SymposiumOrder();
        order.setComeTime(TimeUtils.currentTimeMillis());
        // A jid that already contains "@" is used as the room; a bare id is converted with
        // SymposiumOrder.parseRoom. startSymposium uses the same rule.
        if (symposiumJid.contains("@")) {
            order.setRoom(symposiumJid);
        } else {
            order.setRoom(SymposiumOrder.parseRoom(symposiumJid));
        }
        order.setTitle(title);
        order.setIsRead(false);
        order.setDescription(description);
        order.setStatus(SymposiumOrder.STATUS_READY);
        order.setStartTime(startTime);
        order.setEndTime(endTime);
        order.setCreater(ownerJid);
        // The order is saved as unread with status STATUS_READY before the ConversationEvent is
        // posted, so subscribers see it already saved.
        SymposiumManager.getInstance().saveSymposiumOrder(order);
        ConversationEvent ev = new ConversationEvent(order);
        EventBus.getDefault().post(ev);
    }

    /**
     * Opens AppConfig.getResumeUrl(personId) in a web page titled "详情"; a missing personId is
     * passed as an empty string.
     */
    final void viewResume(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat viewResume:" + json);
        String personId = json.optString("personId");
        String url = AppConfig.getResumeUrl(personId);
        Navigator.goWeb(activity, url, "详情");
    }

    final void open(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat open:" + json);
        String title = json.optString("title");
        String url = json.optString("url");
        // title and url default to empty strings; the extra true is passed to goWeb's
        // four-argument overload.
        Navigator.goWeb(activity, url, title, true);
    }

    /**
     * The selection is always cleared first. Preselection and add-only mode happen only when a
     * selectedContacts array is given, and existing contacts are filtered as in modifyContacts.
     */
    final void chooseContacts(JSONArray args, Activity activity) throws JSONException {
        JSONObject json = args.getJSONObject(0);
        Logger.d("js Jetchat chooseContacts:" + json);
        String callback = json.getString("callback");
        JSONArray selectedContacts = json.optJSONArray("selectedContacts");
        ContactSelectionManager.clear();
        if (selectedContacts != null) {
            int size = selectedContacts.length();
            List<String> jids = new ArrayList<String>(size);
            for (int i = 0; i < size; i++) {
                String userId = selectedContacts.getString(i);
                String jid = ContactUtils.getJidFromUserId(userId);
                if (ContactsManager.getInstance().isContactExist(jid)) {
                    jids.add(jid);
                }
            }
            ContactSelectionManager.initByJids(jids);
            ContactSelectionManager.startAddOnleyMode();
        }
        Navigator.goChooseContact(cordova.getFragment(), REQUEST_CODE_CHOOSE_CONTACT,
                "callback", callback,
                "fromMethod", "chooseContacts");
    }

    /**
     * Arguments are positional: [symposiumJid, isOwner]. The owner starts the symposium with
     * SymposiumStartTask on the thread pool; anyone else gets a conversation item posted as
     * ArticleListEvent. Errors are only logged, and the method returns false in every case.
     */
    final boolean startSymposium(final String action, final JSONArray args, final CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        try {
            String symposiumJid = args.getString(0);
            boolean isOwner = args.getBoolean(1);
            Logger.d("js Jetchat startSymposium symposiumJid:" + symposiumJid + ", isOwner:" + isOwner);
            if (!symposiumJid.contains("@")) {
                symposiumJid = SymposiumOrder.parseRoom(symposiumJid);
            }

            if (isOwner) {
                SymposiumStartTask task = new SymposiumStartTask(activity, symposiumJid);
                task.executeOnExecutor(App.getThreadPool());
            } else {
                Conversation conversation = ConversationManager.getInstance().createChatItem(symposiumJid);
                ArticleListEvent ev = new ArticleListEvent(activity, conversation);
                EventBus.getDefault().post(ev);
            }

        } catch (Exception e) {
            Logger.e("Jetchat.startSymposium error", e);
        }
        return false;
    }


    /**
     * Turns the picker's result into a JavaScript call. It acts only on RESULT_OK, a non-null
     * intent, REQUEST_CODE_CHOOSE_CONTACT, a non-empty callback extra and a fromMethod of
     * chooseContacts or modifyContacts.
     */
    public static void invokCallback(CordovaHost host, int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                if (requestCode == REQUEST_CODE_CHOOSE_CONTACT) {
                    String callback = intent.getStringExtra("callback");
                    if (!TextUtils.isEmpty(callback)) {
                        Logger.d("js Jetchat chooseContacts or modifyContacts invokCallback:" + callback);
                        String fromMethod = intent.getStringExtra("fromMethod");
                        if ("chooseContacts".equals(fromMethod) || "modifyContacts".equals(fromMethod)) {
                            JSONArray array = new JSONArray();
                            // Reads the static ContactSelectionManager selection that the picker
                            // left behind, so nothing may reset it between the picker closing and
                            // this call.
                            for (Contact c : ContactSelectionManager.selectedContacts) {
                                String userId = ContactUtils.getUserIdFromJid(c.getJid());
                                array.put(userId);
                            }
                            StringBuilder sb = new StringBuilder();
                            // The result is callback(ids). For example, callback "onPick" with
                            // users 3 and 5 selected gives onPick(["3","5"]), because
                            // JSONArray.toString quotes each id.
                            sb.append(callback).append("(").append(array.toString()).append(")");
                            host.getCwv().sendJavascript(sb.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering LoginResultEvent to a destroyed plugin whose
        // webView may no longer exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each LoginResultEvent, but only after
     * registerCallback has registered the plugin. It runs the stored callback with the success
     * flag, for example cb(true).
     */
    public void onEventMainThread(LoginResultEvent event) {
        if (!TextUtils.isEmpty(callback)) {
            boolean isSuccess = event.isSuccess();
            StringBuilder sb = new StringBuilder();
            sb.append(callback).append("(").append(isSuccess).append(")");
            webView.sendJavascript(sb.toString());
        }
    }
}
