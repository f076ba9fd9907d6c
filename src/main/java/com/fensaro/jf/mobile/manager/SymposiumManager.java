/*
 * Runs the app's audio/video conference rooms and one-to-one interview calls on an AV SDK with an
 * IM login, and carries document sharing over XMPP IQs and HTTP. joinRoom moves one stage per
 * call: it asks for credentials, then logs in, then switches rooms, then enters the room. Callback
 * classes write results back through the static helpers (setCredentials, startAVContext,
 * setQavsdkLogined, clearJoinedRoom) and doMemberChange, which keeps memberList in step with room
 * endpoints. A screen builds the UI, video and audio controls with onCreate and releases them with
 * onDestroy or clearVideoViews. A CacheResetEvent clears the session. Orders, jid/openId pairs and
 * dialog flags are stored in a local DAO-backed store, and the ringtone plays through a static
 * SoundPool.
 */
package com.fensaro.jf.mobile.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.QAVMember;
import com.fensaro.jf.mobile.model.QAVMemberDao;
import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.SharePoint;
import com.fensaro.jf.mobile.model.SymposiumOrder;
import com.fensaro.jf.mobile.model.SymposiumOrderDao;
import com.github.kevinsawicki.wishlist.Toaster;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.qavsdk.control.AVAudioControl;
import com.tencent.qavsdk.control.AVUIControl;
import com.tencent.qavsdk.control.AVVideoControl;
import com.tencent.qavsdk.control.MemberInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SymposiumAvCallback;
import unnamed.RequestToImgsTask;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.QueryRoomTask;
import unnamed.RoomEventListener;
import unnamed.UserStatusListener;
import unnamed.LoginCallback;
import unnamed.LogoutCallback;
import unnamed.CameraPermissionCallback2;
import unnamed.SendShareFilesTask;
import unnamed.UploadProgressListener;
import unnamed.KeyValueStore;
import unnamed.AppInitIQ;
import unnamed.TimeUtils;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.LightAppRefreshEvent;
import unnamed.DocumentShareEvent;
import unnamed.AudioEvents;
import unnamed.CacheResetEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class SymposiumManager extends BaseManager {

    /**
     * Key under which the current interview session id is stored; getCurrentInterViewSession reads
     * it.
     */
    public static String KEY_INTERVIEW_SESSION = "interview.session";
    public static String FLAG_ISMUTE = "FLAG.ISMUTE.";
    public static String TIMESTAMP_RTT_MINE = "TIMESTAMP_RTT_MINE";
    public static String TIMESTAMP_RTT_OTHER = "TIMESTAMP_RTT_OTHER";
    public static final String BACK_VIDEO_INTERVIEW = "back.video.interview";
    public static final String MEETINGSHAREFILEKEY = "share.file";
    public static final String MEETINGBACKKEY = "meeting.back";
    public static final int SYMPOSIUM_IMMEDIATLY = 1;
    public static final int SYMPSIUM_APPOINTMENT = 2;
    public static final String MEETINGSILENTDIALOGKEY = "meeting.silent.key";
    public static final String KEY_SHARE_SCREEN_ORIENTATION = "shareScreenOrientation";
    public static final String KEY_SYMPOSIUM_DIALOG_HINT = "symposium.dialog.hint";
    public static final String KEY_SHAREFILE_DIALOG_HINT = "sharefile.dialog.hint";
    public static final String ORDERCHATMEETINGBACKKEY = "order.chat.meeting.back";
    /**
     * Replaced by every playSound call, so getSoundPool, onEvent and releaseAndStopSoundPool act
     * only on the most recently created pool.
     */
    private static SoundPool soundPool;
    /**
     * Holds one entry, key 1, which maps to the sound id that SoundPool.load returned for the last
     * loaded resource.
     */
    private static Map<Integer, Integer> soundPoolMap;

    private static SymposiumManager instance;

    /**
     * Static list shared by every instance. getInterViews hands out this same list object rather
     * than a copy, so changes made by a caller are seen everywhere.
     */
    private static List<Map<String, String>> interViews = new LinkedList<>();

    public List<Map<String, String>> getInterViews() {
        return SymposiumManager.interViews;
    }


    /**
     * Each construction overwrites the static instance, so getInstance returns the most recently
     * built manager, or null if none has been built yet.
     */
    public SymposiumManager() {
        instance = this;
    }

    public static SymposiumManager getInstance() {
        return instance;
    }

    /**
     * insertOrReplace writes over any stored order with the same key, so saving and update behave
     * the same.
     */
    public void saveSymposiumOrder(SymposiumOrder symposiumOrder) {
        getSymposiumOrderDao().insertOrReplace(symposiumOrder);
    }

    private static SymposiumOrderDao getSymposiumOrderDao() {
        return KeyValueStore.getInstance().getDaoSession().getSymposiumOrderDao();
    }

    /**
     * Loads by primary key and returns null when no order with that number is stored.
     */
    public SymposiumOrder getSymposiumOrder(String orderNumber) {
        return getSymposiumOrderDao().load(orderNumber);
    }

    public void update(SymposiumOrder symposiumOrder) {
        getSymposiumOrderDao().insertOrReplace(symposiumOrder);
    }

    public static final String FEATURE_INTERVIEW = "interview";
    public static final String FEATURE_MEETING = "meeting";

    public static final String COMPONENTURL = "symposiumHelper";
    public static final String COMPONENTURL_WEB_DETAIL = "symposiumDetail";
    public static final String COMPONENTURL_LOCAL_DETAIL = "symposiumLocalDetail";
    public static final String COMPONENTURL_ORDERCHAT_EVALUATE_INPUT = "orderchatEvaluate";
    public static final String COMPONENTURL_ORDER_CHAT_VIDEO_DETAIL = "orderChatVideoDetail";
    public static final String COMPONENTURL_RING = "ring";


    /**
     * EventBus delivers this on the main thread. On a refresh it starts a background room query
     * without joining and asks the server again for the interview AV list.
     */
    public void onEventMainThread(LightAppRefreshEvent event) {
        execQueryAsync(false);
        sendReqAvListIqToServer();
    }


    public static final String KEY_QAV_OPEN_ID = "qav.openId";
    public static final String KEY_QAV_SIG = "qav.sig";
    /**
     * Null until startAVContext runs and again after a CacheResetEvent. Most AV accessors below
     * check it and fall back to null, "" or 0.
     */
    private AVContext avContext;
    private AVVideoControl videoControl;
    private AVUIControl uiControl;
    private AVAudioControl audioControl;
    /**
     * Time of the last login attempt in joinRoom, in milliseconds. A new attempt is allowed only
     * 20000 ms later. It is reset to 0 on cache reset so the next attempt is not held back.
     */
    private long lastJoinTime = 0L;
    /**
     * Jid of the room most recently entered. It is set as soon as enterRoom is requested, and
     * clearJoinedRoom sets it back to null.
     */
    private String curJoinInRoom;
    /**
     * Mirrors the room's endpoints, one MemberInfo per openId. doMemberChange maintains it, and
     * the count and permission checks below read it.
     */
    private ArrayList<MemberInfo> memberList = new ArrayList<>();
    /**
     * Built by joinRoom just before the IM login. startAVContext reads it, so joinRoom must run
     * before startAVContext.
     */
    private AVContext.StartParam startParam;
    /**
     * Set in onResume and onPause only while an AV context exists, so without a context it keeps
     * its previous value.
     */
    private boolean resumed;

    private boolean qavsdkLogined;
    private String selfIdentifier;
    private String userSig;

    /**
     * These callback objects keep a reference to this manager and report results back through the
     * static helpers and doMemberChange.
     */
    private AVCallback avCallback = new SymposiumAvCallback(this);

    private AVRoomMulti.EventListener eventListener = new RoomEventListener(this);

    // 供登录、房间回调类访问
    public static void setCredentials(SymposiumManager m, String identifier, String sig) { m.selfIdentifier = identifier; m.userSig = sig; }
    /**
     * Each call creates a fresh context and starts it with startParam and avCallback. startParam
     * must already have been set by joinRoom.
     */
    public static void startAVContext(SymposiumManager m) { m.avContext = AVContext.createInstance(App.getInstance(), false); m.avContext.start(m.startParam, m.avCallback); }
    public static void setQavsdkLogined(SymposiumManager m, boolean logined) { m.qavsdkLogined = logined; }
    public static void clearJoinedRoom(SymposiumManager m) { m.curJoinInRoom = null; }

    /**
     * Runs QueryRoomTask on the shared app thread pool. The join flag is passed through unchanged,
     * and every call site in this class passes false.
     */
    private void execQueryAsync(boolean join) {
        App.getThreadPool().execute(new QueryRoomTask(this, join));
    }

    public AVRoomMulti getAvRoomMulti() {
        return null;
    }

    /**
     * Returns null when there is no context or the context has no room; callers must handle that.
     */
    private AVRoomMulti getAvRoom() {
        if (avContext != null) {
            return avContext.getRoom();
        }
        return null;
    }

    /**
     * The order matters: the room is exited and the IM session logged out before the context is
     * destroyed. Credentials and startParam are cleared, so the next joinRoom has to fetch
     * credentials again through the query task. curJoinInRoom is left for clearJoinedRoom to
     * reset.
     */
    public void onEventMainThread(CacheResetEvent event) {
        if (qavsdkLogined) {
            if (avContext != null && avContext.getRoom() != null) {
                avContext.exitRoom();
            }
            TIMManager.getInstance().logout(new LogoutCallback(this));
        }
        if (avContext != null) {
            avContext.destroy();
        }
        avContext = null;
        userSig = null;
        selfIdentifier = null;
        qavsdkLogined = false;
        startParam = null;
        lastJoinTime = 0L;
    }

    public boolean isQavsdkLogined() {
        return qavsdkLogined;
    }

    /**
     * roomJid must not be null. Returns false when no room is joined, because curJoinInRoom is
     * null then.
     */
    public boolean isJoinIn(String roomJid) {
        return roomJid.equals(curJoinInRoom);
    }

    public boolean isJoinIn() {
        return !TextUtils.isEmpty(curJoinInRoom);
    }

    public String getCurJoinInRoom() {
        return curJoinInRoom;
    }

    /**
     * Each call performs at most one step. Without a login and without credentials it starts the
     * query; with credentials it logs in; once logged in but inside another room it only exits
     * that room; otherwise it enters roomJid. A caller that wants to switch rooms therefore calls
     * this again after the exit finishes.
     */
    public void joinRoom(String roomJid) {
        if (!qavsdkLogined) {
            if (!TextUtils.isEmpty(userSig) && !TextUtils.isEmpty(selfIdentifier)) {
                Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(roomJid);
                if (groupchat != null) {

                    // optInt gives 0 when "version" is missing, so groupchats without a version go
                    // on to the login step.
                    if (groupchat.getXObject().optInt("version") > 2) {
                        Toaster.showLong(BaseActivity.getTopActivity(), "啊哦，您的应用版本过低，请升级您的应用");
                    } else {
                        long now = TimeUtils.currentTimeMillis();
                        // Throttle example: with lastJoinTime 0 the first call logs in and records
                        // now. A second call 5000 ms later does nothing, and one 20000 ms or more
                        // later tries again.
                        if (now - lastJoinTime >= 20000L) {
                            // A new status listener is registered for this room on every login
                            // attempt, replacing the earlier one on the IM manager.
                            TIMManager.getInstance().setUserStatusListener(new UserStatusListener(this, roomJid));
                            lastJoinTime = now;
                            startParam = new AVContext.StartParam();
                            // The app id is kept as a string and parsed here and in the login
                            // call. A non-numeric value throws NumberFormatException.
                            startParam.sdkAppId = Integer.valueOf(AppConfig.qqAvsdkAppId);
                            startParam.accountType = AppConfig.qqAvsdkAccountType;
                            startParam.appIdAt3rd = AppConfig.qqAvsdkAppId;
                            startParam.identifier = selfIdentifier;
                            // The environment is set before init, and only outside production
                            // mode.
                            if (!AppConfig.isProductionMode()) {
                                TIMManager.getInstance().setEnv(AppConfig.getTimEnv());
                            }
                            TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
                            // init has to come before login. The LoginCallback receives the
                            // outcome of the login.
                            TIMManager.getInstance().init(App.getInstance());
                            TIMUser user = new TIMUser();
                            user.setAccountType(AppConfig.qqAvsdkAccountType);
                            user.setAppIdAt3rd(AppConfig.qqAvsdkAppId);
                            user.setIdentifier(selfIdentifier);
                            LoginCallback callback = new LoginCallback(this);
                            TIMManager.getInstance().login(Integer.parseInt(AppConfig.qqAvsdkAppId), user, userSig, callback);
                        }
                    }
                }
            } else {
                // Credentials are missing, so the background query is started without joining.
                // Nothing is entered on this call.
                execQueryAsync(false);
            }
        } else if (!TextUtils.isEmpty(curJoinInRoom) && !curJoinInRoom.equals(roomJid)) {
            // When switching rooms, only the old room is exited here. The new room is not entered
            // in the same call.
            exitRoom(curJoinInRoom);
        } else {
            Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(roomJid);
            // Unknown or closed groupchats end the call without entering a room.
            if (groupchat != null) {
                if (groupchat.isClosed()) {
                    return;
                }
            } else {
                return;
            }
            // Enters only non-symposium groupchats, or symposiums whose version is exactly 2.
            // Other symposiums fall through and nothing happens.
            if (!groupchat.isSymposium() || groupchat.getXObject().optInt("version", 0) == 2) {
                String roomOpenId = groupchat.getXObject().optString("room_open_id");
                // With no room_open_id present, this calls getGroupchat with the true flag and
                // returns without entering the room.
                if (TextUtils.isEmpty(roomOpenId)) {
                    GroupchatManager.getInstance().getGroupchat(roomJid, true);
                } else {
                    // room_open_id must be a numeric string, because Integer.valueOf throws for
                    // anything else.
                    AVRoomMulti.EnterParam.Builder paramBuilder = new AVRoomMulti.EnterParam.Builder(Integer.valueOf(roomOpenId));
                    // Enters with the microphone off and the speaker on, and creates the room if
                    // it is missing. The camera is closed automatically.
                    paramBuilder.auth(-1L, null).avControlRole("LiveMaster").autoCreateRoom(true).isEnableMic(false).isEnableSpeaker(true);
                    paramBuilder.audioCategory(0).videoRecvMode(1).autoCloseCamera(true);
                    avContext.enterRoom(this.eventListener, paramBuilder.build());
                    // Marked as joined as soon as entry is requested, before any room callback
                    // confirms it.
                    curJoinInRoom = roomJid;
                }
            }
        }
    }

    /**
     * Acts only when roomJid is the room currently joined. curJoinInRoom is not changed here;
     * clearJoinedRoom resets it.
     */
    public void exitRoom(String roomJid) {
        if (isJoinIn(roomJid) && avContext != null) {
            avContext.exitRoom();
        }
    }

    /**
     * Returns the live list that doMemberChange edits, not a copy.
     */
    public ArrayList<MemberInfo> getMemberList() {
        return this.memberList;
    }

    /**
     * Translates each member's openId into a jid through the local QAVMember table. Members with
     * no stored mapping are left out, and each member costs two table lookups.
     */
    public ArrayList<String> getMemberListJids() {
        ArrayList<String> ret = new ArrayList<>();
        for (MemberInfo memberInfo : memberList) {
            if (!TextUtils.isEmpty(getUserJidFromOpenid(memberInfo.identifier))) {
                ret.add(getUserJidFromOpenid(memberInfo.identifier));
            }
        }
        return ret;
    }

    public String getSelfIdentifier() {
        return this.selfIdentifier;
    }

    public AVContext getAVContext() {
        return this.avContext;
    }

    /**
     * Must run before the methods that use uiControl, videoControl or audioControl. The view must
     * contain R.id.canvasLayout. The self id is copied now, so credentials should already be set.
     */
    public void onCreate(Context activity, View view, AVUIControl.SingleTapConfirmedListener listener) {
        this.uiControl = new AVUIControl(activity, view.findViewById(R.id.canvasLayout));
        this.uiControl.setSelfId(this.selfIdentifier);
        this.uiControl.setSingleListener(listener);
        this.videoControl = new AVVideoControl(activity);
        this.audioControl = new AVAudioControl(activity);
        this.videoControl.initAVVideo();
        this.audioControl.initAVAudio();
    }

    public void onResume() {
        if (avContext != null) {
            resumed = true;
        }
        if (this.uiControl != null) {
            this.uiControl.onResume();
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Pauses the UI control whether or not a context exists. The flag changes only when a context
     * exists.
     */
    public void onPause() {
        if (avContext != null) {
            resumed = false;
        }
        if (this.uiControl != null) {
            this.uiControl.onPause();
        }
    }

    /**
     * The camera is switched off first, then the UI control is released and set to null. Later
     * UI-guarded calls do nothing, while the video and audio controls are kept.
     */
    public void onDestroy() {
        if (this.videoControl != null) {
            this.videoControl.enableCamera(false);
        }
        getVideoCount();
        if (this.uiControl != null) {
            this.uiControl.setSingleListener(null);
            this.uiControl.onDestroy();
            this.uiControl = null;
        }

    }

    /**
     * Counts members whose room endpoint currently sends camera video. For example, 3 members with
     * 2 cameras on gives 2. The result is 0 when there is no room.
     */
    public int getVideoCount() {
        int count = 0;
        AVRoomMulti multi = getAvRoom();
        if (multi != null) {
            for (int i = 0; i < memberList.size(); i++) {
                AVEndpoint endpoint = multi.getEndpointById(memberList.get(i).identifier);
                if (endpoint != null && endpoint.hasCameraVideo()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Same count as getVideoCount, but for endpoints that have audio. It is static and takes the
     * manager as a parameter.
     */
    public static int getAudioCount(SymposiumManager symposiumManager) {
        int count = 0;
        AVRoomMulti multi = symposiumManager.getAvRoom();
        if (multi != null) {
            for (int i = 0; i < symposiumManager.memberList.size(); i++) {
                AVEndpoint endpoint = multi.getEndpointById(symposiumManager.memberList.get(i).identifier);
                if (endpoint != null && endpoint.hasAudio()) {
                    count++;
                }
            }
        }
        return count;
    }

    // Syncs the member list with the room endpoints of the changed identifiers
    public static void doMemberChange(SymposiumManager symposiumManager, int eventId, String[] identifiers, int identifierCount) {
        for (int i = 0; i < identifierCount; i++) {
            // A null endpoint means the identifier has left the room. A non-null endpoint means it
            // joined or changed state.
            AVEndpoint endpoint = symposiumManager.getAvRoom().getEndpointById(identifiers[i]);
            if (endpoint == null) {
                for (int j = 0; j < symposiumManager.memberList.size(); j++) {
                    if (symposiumManager.memberList.get(j).identifier.equals(identifiers[i])) {
                        String jid = symposiumManager.getUserJidFromOpenid(symposiumManager.memberList.get(j).identifier);
                        Logger.d("SymposiumManager.doMemberChange remove member" + jid);
                        // Only the first matching entry is removed. A DROPPED event carrying the
                        // member's display name then goes out on the EventBus.
                        symposiumManager.memberList.remove(j);
                        String userName = ContactsManager.getInstance().getUserName(jid);
                        EventBus.getDefault().post(AudioEvents.DROPPED().putData("memberName", userName));
                        break;
                    }
                }
            } else {
                AVEndpoint.Info info = endpoint.getInfo();
                // Matching uses the openId from the endpoint info, not the raw identifiers entry.
                String openId = info.openId;
                int index = -1;
                for (int j = 0; j < symposiumManager.memberList.size(); j++) {
                    if (symposiumManager.memberList.get(j).identifier.equals(openId)) {
                        index = j;
                        break;
                    }
                }
                if (index < 0) {
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.identifier = info.openId;
                    // The name is set to the raw openId. Display names are resolved later through
                    // getUserName.
                    memberInfo.name = info.openId;
                    memberInfo.isVideoIn = endpoint.hasCameraVideo();
                    memberInfo.isSpeaking = endpoint.hasAudio();
                    Logger.d("SymposiumManager.doMemberChange add member " + symposiumManager.getUserJidFromOpenid(info.openId));
                    symposiumManager.memberList.add(memberInfo);
                } else {
                    // The entry is replaced at the same index, so the member order that the UI
                    // relies on stays the same.
                    symposiumManager.memberList.remove(index);
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.identifier = info.openId;
                    memberInfo.name = info.openId;
                    memberInfo.isVideoIn = endpoint.hasCameraVideo();
                    memberInfo.isSpeaking = endpoint.hasAudio();
                    symposiumManager.memberList.add(index, memberInfo);
                    Logger.d("SymposiumManager.doMemberChange update member " + symposiumManager.getUserJidFromOpenid(info.openId));
                }
            }
        }
    }

    /**
     * Does nothing when there is no context or no video control.
     */
    public void setRotation(int ang) {
        if (avContext != null) {
            AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
            if (videoCtrl != null) {
                videoCtrl.setRotation(ang);
            }
        }
    }

    /**
     * Each quality accessor returns "" when its SDK object is missing, so they can be concatenated
     * safely.
     */
    public String getAudioQualityTips() {
        if (avContext != null && avContext.getAudioCtrl() != null) {
            return avContext.getAudioCtrl().getQualityTips();
        }
        return "";
    }

    public String getVideoQualityTips() {
        if (avContext != null && avContext.getVideoCtrl() != null) {
            return avContext.getVideoCtrl().getQualityTips();
        }
        return "";
    }

    public String getRoomQualityTips() {
        if (avContext != null && avContext.getRoom() != null) {
            return avContext.getRoom().getQualityTips();
        }
        return "";
    }

    public String getRoomQualityParas() {
        if (avContext != null && avContext.getRoom() != null) {
            return avContext.getRoom().getQualityParam();
        }
        return "";
    }

    /**
     * Reads "rtt" from the room's JSON quality parameters. For example, {"rtt":85} gives 85. An
     * empty string, a missing key or malformed JSON throws JSONException, which is logged, and the
     * result is 0.
     */
    public int getRoomQualityRtt() {
        int ret = 0;
        try {
            JSONObject jsonString = new JSONObject(getRoomQualityParas());
            ret = jsonString.getInt("rtt");
        } catch (JSONException e) {
            Logger.e("SymposiumManager.getRoomQualityRtt.JSONException error", e);
        } catch (NullPointerException e) {
            Logger.e("SymposiumManager.getRoomQualityRtt.NullPointerException error", e);
        }
        return ret;
    }

    public AVAudioCtrl getAudioCtrl() {
        if (avContext == null) {
            return null;
        } else {
            return avContext.getAudioCtrl();
        }
    }

    /**
     * Needs uiControl, which exists between onCreate and onDestroy or clearVideoViews.
     */
    public void onMemberChange() {
        this.uiControl.onMemberChange();
    }

    /**
     * True only for the room currently joined, and only when the audio control reports speaker
     * output.
     */
    public boolean isSpeaker(String roomJid) {
        return roomJid.equals(curJoinInRoom) && audioControl != null && audioControl.isSpeaker();
    }

    public void setSpeaker(boolean on) {
        if (audioControl != null) {
            audioControl.setSpeaker(on);
        }
    }

    /**
     * Reports muted when no audio control exists.
     */
    public boolean isMute() {
        if (audioControl != null) {
            return audioControl.isMute();
        } else {
            return true;
        }
    }

    public void setMute(boolean mute) {
        if (audioControl != null) {
            audioControl.setMute(mute);
        }
    }

    public boolean isCameraEnable() {
        if (videoControl != null) {
            return videoControl.getIsEnableCamera();
        } else {
            return false;
        }
    }

    /**
     * The camera is toggled only through the permission request. CameraPermissionCallback2
     * receives the result.
     */
    public void toggleVideo() {
        PermissionManager.getInstance().requestCamera(new CameraPermissionCallback2(this));
    }

    public void enableCamera(boolean enable) {
        if (videoControl != null) {
            videoControl.enableCamera(enable);
        }
    }

    public void setLocalHasVideo(boolean hasVideo) {
        if (uiControl != null) {
            uiControl.setLocalHasVideo(hasVideo, false, selfIdentifier);
        }
    }

    /**
     * The three tips are joined with no separator, and missing parts add nothing.
     */
    public String getQualityTips() {
        return getAudioQualityTips() + getVideoQualityTips() + getRoomQualityTips();
    }

    public boolean getIsFullScreenMode() {
        return uiControl != null && uiControl.getIsFullScreenMode();
    }

    public int getDynamicVolume() {
        return audioControl != null ? audioControl.getDynamicVolume() : 0;
    }

    /**
     * Blocking multipart POST, so it must run off the Android main thread. A non-200 status, or a
     * resultcode other than 0, throws ServerException; for the resultcode case the server's
     * "error" text is the message. A malformed body throws JSONException.
     */
    public void requestSetPresenter(String roomJid, String member) throws JSONException, ServerException {
        HttpRequest request = HttpRequest.post(AppConfig.getSetSymposiumPresenterUrl());
        request.part("roomJid", roomJid);
        request.part("member", member);
        int responseCode = request.code();
        String body = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("SymposiumManager.requestSetPresenter url:" + request.toString());
            Logger.d("SymposiumManager.requestSetPresenter code:" + responseCode);
            Logger.d("SymposiumManager.requestSetPresenter body:" + body);
        }
        if (responseCode != 200) {
            throw new ServerException("SymposiumManager.requestSetPresenter resopnseCode:" + responseCode);
        }
        JSONObject jsonObject = new JSONObject(body);
        if (jsonObject.getInt("resultcode") != 0) {
            throw new ServerException(jsonObject.getString("error"));
        }
    }

    public void swichCamera() {
        if (videoControl != null) {
            videoControl.toggleSwitchCamera();
        }
    }

    /**
     * A member may start speaking if they already speak or fewer than 6 members speak. For
     * example, 6 speakers without self gives false, and 5 gives true. It is false when roomJid is
     * not joined, and selfIdentifier must be set.
     */
    public boolean isAllowClickAudio(String roomJid) {
        if (isJoinIn(roomJid)) {
            boolean isSelfSpeaker = false;
            int count = 0;
            for (int i = 0; i < memberList.size(); i++) {
                boolean isSpeaking = memberList.get(i).isSpeaking;
                if (getSelfIdentifier().equals(memberList.get(i).identifier)) {
                    isSelfSpeaker = isSpeaking;
                }
                if (isSpeaking) {
                    count++;
                }
            }
            if (!isSelfSpeaker && !(count < 6)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void switchLocal() {
        if (uiControl != null) {
            uiControl.switchLocal();
        }
    }

    /**
     * Like onDestroy, but it clears the video views instead of removing the listener and
     * destroying the UI control. uiControl still ends up null.
     */
    public void clearVideoViews() {
        if (this.videoControl != null) {
            this.videoControl.enableCamera(false);
        }
        getVideoCount();
        if (this.uiControl != null) {
            this.uiControl.clearVideoViews();
            this.uiControl = null;
        }
    }

    /**
     * Needs videoControl, which is created in onCreate.
     */
    public void startRecordingVideo() {
        videoControl.startRecordingVideo();
    }

    public void stopRecordingVideo() {
        this.uiControl.enableDefaultRender();
    }

    public int getSmallVideoCount() {
        int count = 0;
        if (uiControl != null) {
            count = uiControl.getSmallVideoCount();
        }
        return count;
    }

    /**
     * Same rule as isAllowClickAudio, applied to video with a limit of 4. For example, 4 videos on
     * without self gives false, while 3 videos, or self already on video, gives true.
     */
    public boolean isAllowOpenVideo(String roomJid) {
        if (isJoinIn(roomJid)) {
            boolean isSelfVideo = false;
            int count = 0;
            for (int i = 0; i < memberList.size(); i++) {
                boolean isVideoIn = memberList.get(i).isVideoIn;
                if (getSelfIdentifier().equals(memberList.get(i).identifier)) {
                    isSelfVideo = isVideoIn;
                }
                if (isVideoIn) {
                    count++;
                }
            }
            if (!isSelfVideo && !(count < 4)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Same request and error handling as requestSetPresenter, sent to the ring-member URL.
     */
    public void requestRingMember(String roomJid, String member) throws JSONException, ServerException {
        HttpRequest request = HttpRequest.post(AppConfig.getSymposiumRingMemberUrl());
        request.part("roomJid", roomJid);
        request.part("member", member);
        int responseCode = request.code();
        String body = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("SymposiumManager.requestRingMember url:" + request.toString());
            Logger.d("SymposiumManager.requestRingMember code:" + responseCode);
            Logger.d("SymposiumManager.requestRingMember body:" + body);
            Logger.d("SymposiumManager.requestRingMember params:roomJid:" + roomJid);
            Logger.d("SymposiumManager.requestRingMember params:member:" + member);
        }
        if (responseCode != 200) {
            throw new ServerException("SymposiumManager.requestRingMember resopnseCode:" + responseCode);
        }
        JSONObject jsonObject = new JSONObject(body);
        if (jsonObject.getInt("resultcode") != 0) {
            throw new ServerException(jsonObject.getString("error"));
        }
    }

    /**
     * "data" maps each jid to its openId. For example, {"a@x":"123"} stores jid a@x with openId
     * 123. All rows are written in one transaction, and insertOrReplace overwrites rows that
     * already exist.
     */
    public void requestAllOpenId(String roomJid) throws JSONException, ServerException {
        HttpRequest request = HttpRequest.post(AppConfig.getSymposiumAllOpenIdUrl());
        request.part("roomJid", roomJid);
        int responseCode = request.code();
        String body = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("SymposiumManager.requestAllOpenId url:" + request.toString());
            Logger.d("SymposiumManager.requestAllOpenId code:" + responseCode);
            Logger.d("SymposiumManager.requestAllOpenId body:" + body);
        }
        if (responseCode != 200) {
            throw new ServerException("SymposiumManager.requestAllOpenId resopnseCode:" + responseCode);
        }
        JSONObject jsonObject = new JSONObject(body);
        if (jsonObject.getInt("resultcode") != 0) {
            throw new ServerException(jsonObject.getString("error"));
        }
        JSONObject dataObject = jsonObject.getJSONObject("data");
        List<QAVMember> qavMemberList = new LinkedList<QAVMember>();
        JSONArray namesArr = dataObject.names();
        for (int i = 0; i < namesArr.length(); i++) {
            QAVMember qavMember = new QAVMember();
            qavMember.setJid(namesArr.getString(i));
            qavMember.setOpenId(dataObject.getString(namesArr.getString(i)));
            qavMemberList.add(qavMember);
        }
        getQavMemberDao().insertOrReplaceInTx(qavMemberList);
    }

    public QAVMemberDao getQavMemberDao() {
        return KeyValueStore.getInstance().getDaoSession().getQAVMemberDao();
    }

    /**
     * Returns "" when no row has this openId. unique() throws when more than one row matches.
     */
    public String getUserJidFromOpenid(String openId) {
        QAVMember qavMember = getQavMemberDao().queryBuilder().where(QAVMemberDao.Properties.OpenId.eq(openId)).unique();
        if (qavMember != null) {
            return qavMember.getJid();
        } else {
            return "";
        }

    }

    /**
     * Looks up one openId's jid and stores the pair. Every failure, including HTTP and JSON
     * errors, is only logged and nothing is stored.
     */
    public void requestJidFromOpenid(String openId) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getSymposiumMemberJidFromOpenidUrl());
            request.part("openId", openId);
            int responseCode = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("SymposiumManager.requestJidFromOpenid url:" + request.toString());
                Logger.d("SymposiumManager.requestJidFromOpenid code:" + responseCode);
                Logger.d("SymposiumManager.requestJidFromOpenid body:" + body);
            }
            if (responseCode != 200) {
                throw new ServerException("SymposiumManager.requestJidFromOpenid resopnseCode:" + responseCode);
            }
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.getInt("resultcode") != 0) {
                throw new ServerException(jsonObject.getString("error"));
            }
            JSONObject dataObject = jsonObject.getJSONObject("data");
            QAVMember qavMember = new QAVMember();
            qavMember.setJid(dataObject.getString("jid"));
            qavMember.setOpenId(openId);
            getQavMemberDao().insertOrReplace(qavMember);
        } catch (Exception e) {
            Logger.e("SymposiumManager.requestJidFromOpenid error", e);
        }
    }

    /**
     * Same test as isJoinIn().
     */
    public boolean hasRoomJoin() {
        return !TextUtils.isEmpty(curJoinInRoom);
    }

    /**
     * Flags are stored as the strings "true" or "false". The getters return the stored text
     * unchanged, so callers compare strings.
     */
    public void setMeetingShareFileMark(boolean status) {
        KeyValueStore.getInstance().updateKV(MEETINGSHAREFILEKEY, status + "");
    }

    public String getMeetingShareFileMark() {
        return KeyValueStore.getInstance().getV(MEETINGSHAREFILEKEY);
    }

    public void setMeetingBackMark(boolean status) {
        KeyValueStore.getInstance().updateKV(MEETINGBACKKEY, status + "");
    }

    public String getMeetingBackMark() {
        return KeyValueStore.getInstance().getV(MEETINGBACKKEY);
    }

    public void setMeetingHintMark(boolean status) {
        KeyValueStore.getInstance().updateKV(KEY_SYMPOSIUM_DIALOG_HINT, status + "");
    }

    public String getMeetingHintMark() {
        return KeyValueStore.getInstance().getV(KEY_SYMPOSIUM_DIALOG_HINT);
    }

    public void setShreFileFromFilehelperHintMark(boolean status) {
        KeyValueStore.getInstance().updateKV(KEY_SHAREFILE_DIALOG_HINT, status + "");
    }

    public String getShareFileFromFilehelperHintMark() {
        return KeyValueStore.getInstance().getV(KEY_SHAREFILE_DIALOG_HINT);
    }

    public void setMeetingSilentMark(boolean status) {
        KeyValueStore.getInstance().updateKV(MEETINGSILENTDIALOGKEY, status + "");
    }

    public String getMeetingSilentMark() {
        return KeyValueStore.getInstance().getV(MEETINGSILENTDIALOGKEY);
    }

    /**
     * Maps openId to jid, then jid to a contact name. An unknown openId passes "" to
     * ContactsManager.
     */
    public String getUserName(String memberName) {
        return ContactsManager.getInstance().getUserName(SymposiumManager.getInstance().getUserJidFromOpenid(memberName));
    }

    /**
     * Needs uiControl to be non-null.
     */
    public String getBigVideoIdentifier() {
        return uiControl.getBigVideoIdentifier();
    }

    public void setOrderChatMeetingBackMark(boolean str) {
        KeyValueStore.getInstance().updateKV(ORDERCHATMEETINGBACKKEY, str + "");
    }

    public String getOrderChatMeetingBackMark() {
        return KeyValueStore.getInstance().getV(ORDERCHATMEETINGBACKKEY);
    }


    /**
     * The interview IQs below share one pattern: namespace "av", feature "interview", plus the
     * session and "in" values. sendIQ is called with false and failures are only logged, so
     * callers get no result back.
     */
    public void sendCallIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "call");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendCallIqToServer error", e);
        }
    }

    public void sendReqAvListIqToServer() {
        AppInitIQ iq = new AppInitIQ("av", "reqAvList");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendReqAvListIqToServer error", e);
        }
    }

    public void sendTimeOutIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "timeout");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendTimeOutIqToServer error", e);
        }
    }

    public void sendRejectIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "reject");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendRejectIqToServer error", e);
        }
    }

    public void sendFinishIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "finish");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendFinishIqToServer error", e);
        }
    }

    public void sendCancelCallIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "cancelCall");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendCancelCallIqToServer error", e);
        }
    }

    public void sendBusyIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "busy");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendBusyIqToServer error", e);
        }
    }

    public void sendAnswerIqToServer(String session, String in) {
        AppInitIQ iq = new AppInitIQ("av", "answer");
        iq.getData().put("feature", FEATURE_INTERVIEW);
        iq.getData().put("in", in);
        iq.getData().put("session", session);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendAnswerIqToServer error", e);
        }
    }

    /**
     * Unlike the interview IQs, the feature comes from the caller. The current login user's jid
     * goes in as fromUser, and the boolean becomes "good" or "bad".
     */
    public void sendAvQualityIqToServer(String roomJid, String feature, boolean good) {
        AppInitIQ iq = new AppInitIQ("av", "quality");
        iq.getData().put("feature", feature);
        iq.getData().put("in", roomJid);
        iq.getData().put("fromUser", JSecurityManager.getCurrentLoginUser().getJid());
        iq.getData().put("status", good ? "good" : "bad");
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendAvQualityIqToServer error", e);
        }
    }

    /**
     * Plays the incoming-call ringtone, looping when loop is true.
     */
    public static void playSound(boolean loop) {
        playSound(loop, R.raw.incoming_call_ringtone);
    }

    /**
     * Builds a new single-stream pool on each call and plays once the fixed sleep is over. Volume
     * example: current 5 out of a maximum of 15 gives a ratio of about 0.33 on both channels.
     */
    public static void playSound(boolean loop, int resId) {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<>();
        soundPoolMap.put(1, soundPool.load(App.getInstance(), resId, 1));
        //1为设置优先级
        AudioManager audioM = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        //这个流的最大音量
        float audioMax = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //当前音量
        float streamVolumeCurrent = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
        //音量值 = 当前音量/这个流的最大音量
        float volumnRatio = streamVolumeCurrent / audioMax;
        //等待音频文件加载完成
        try {
            // This sleep holds up whichever thread called playSound for about one second.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 第一个参数为soundPoolMap中的声音ID
        soundPool.play(soundPoolMap.get(1),
                volumnRatio,//左声道音量
                volumnRatio,//右声道音量
                1, //优先级
                loop ? -1 : 0,//循环次数，0为不循环，-1循环
                1);//回放速度 ，该值在0.5-2.0之间，1为正常速度
    }

    public static SoundPool getSoundPool() {
        return soundPool;
    }

    public static Map<Integer, Integer> getSpMap() {
        return soundPoolMap;
    }

    /**
     * On cache reset, stops and releases the current pool if one exists. The static fields are not
     * cleared.
     */
    @Override
    public void onEvent(CacheResetEvent event) {
        if (soundPool != null) {
            soundPool.stop(getSpMap().get(1));
            soundPool.release();

        }
    }


    /**
     * With isStop false the pool is released without an explicit stop first.
     */
    public static void releaseAndStopSoundPool(boolean isStop) {
        if (soundPool != null) {
            if (isStop) {
                soundPool.stop(soundPoolMap.get(1));
            }
            soundPool.release();
        }
    }

    /**
     * Never returns null: an unset or empty stored session comes back as "".
     */
    public String getCurrentInterViewSession() {
        String currentSession = KeyValueStore.getInstance().getV(KEY_INTERVIEW_SESSION);
        if (TextUtils.isEmpty(currentSession)) {
            currentSession = "";
        }
        return currentSession;
    }

    /**
     * Both operations wait for a reply. Only "request" reads it, posting hasAuth together with the
     * caller's status as a PageAuth event. Any exception, including a timeout, posts Failure.
     */
    public void sendRequestOrFreeIqToServer(boolean request, String in, String status) {
        AppInitIQ iq = new AppInitIQ("documentShare", "auth");
        iq.getData().put("operate", request ? "request" : "free");
        iq.getData().put("in", in);
        try {
            AppInitIQ response = (AppInitIQ) XMPPManager.getInstance().sendIQ(iq, true);
            if (request) {
                String hasAuth = response.getData().get("hasAuth");
                EventBus.getDefault().post(DocumentShareEvent.PageAuth().setFileStatus(hasAuth, status));
            }
        } catch (Exception e) {
            EventBus.getDefault().post(DocumentShareEvent.Failure());
            Logger.e("SymposiumManager.sendRequestOrFreeIqToServer error", e);
        }
    }

    /**
     * Waits up to 30000 ms for the reply. The reply's in, count, isFinish and page URLs are posted
     * together with the caller's url, filename and flags. The filename is URL-encoded before
     * sending.
     */
    public void sendRequestImagesIqToServer(String url, String in, boolean isPage, String filename, boolean isNeedDeleteFile) {
        AppInitIQ iq = new AppInitIQ("documentShare", "requestImages");
        iq.getData().put("in", in);
        iq.getData().put("url", url);
        iq.getData().put("filename", StringUtils.encodeUrl(filename));
        try {
            AppInitIQ response = (AppInitIQ) XMPPManager.getInstance().sendIQ(iq, true, 30000L);
            String rUrl = response.getData().get("in");
            String count = response.getData().get("count");
            String isFinish = response.getData().get("isFinish");
            EventBus.getDefault().post(DocumentShareEvent.PageUrl().setPageUrlStatus(rUrl, count, isFinish, response.getPageUrls(), isPage, isNeedDeleteFile, url, filename));
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendRequestImagesIqToServer error", e);
            EventBus.getDefault().post(DocumentShareEvent.Failure());
        }
    }

    public void sendReqListIqToServer(String in) {
        AppInitIQ iq = new AppInitIQ("documentShare", "reqList");
        iq.getData().put("in", in);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendReqListIqToServer error", e);
        }
    }

    /**
     * The page index is sent as a decimal string.
     */
    public void sendPageTurnIqToServer(int i, String in, String url) {
        AppInitIQ iq = new AppInitIQ("documentShare", "pageTurn");
        iq.getData().put("page", "" + i);
        iq.getData().put("in", in);
        iq.getData().put("url", url);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendPageTurnIqToServer error", e);
        }
    }

    /**
     * The stroke points ride on the IQ's point list. getIsDocumentShare(true) is called before
     * sending, as in the eraser and document-list senders.
     */
    public void sendTrackIqToServer(int i, String in, List<SharePoint> points, String color, String url) {
        AppInitIQ iq = new AppInitIQ("documentShare", "track");
        iq.getData().put("page", "" + i);
        iq.getData().put("key", color);
        iq.getData().put("in", in);
        iq.getData().put("url", url);
        iq.getPoint().addAll(points);
        iq.getIsDocumentShare(true);

        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendTrackIqToServer error", e);
        }
    }

    public void sendEraserIqToServer(String in, List<String> pointsId) {
        AppInitIQ iq = new AppInitIQ("documentShare", "eraser");
        iq.getData().put("in", in);
        iq.getDeletePointList().addAll(pointsId);
        iq.getIsDocumentShare(true);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendEraserIqToServer error", e);
        }
    }

    public void sendDocumentListIqToServer(String in, String receiver, String direction, List<ShareFile> shareFileList) {
        AppInitIQ iq = new AppInitIQ("documentShare", "documentList");
        iq.getData().put("in", in);
        // A null receiver is sent as "".
        iq.getData().put("receiver", receiver == null ? "" : receiver);
        iq.getData().put("owner", direction);
        iq.getShareFileList().addAll(shareFileList);
        iq.getIsDocumentShare(true);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendDocumentListIqToServer error", e);
        }
    }


    public void sendPingIqToServer(String in) {
        AppInitIQ iq = new AppInitIQ("documentShare", "ping");
        iq.getData().put("in", in);
        try {
            XMPPManager.getInstance().sendIQ(iq, false);
        } catch (Exception e) {
            Logger.e("SymposiumManager.sendPingIqToServer error", e);
        }
    }


    /**
     * Runs the upload task on the app thread pool, so this returns at once.
     */
    public void trySendShareFiles(String userFullPath, String orientation, boolean isDeleteFile) {
        App.getThreadPool().execute(new SendShareFilesTask(this, userFullPath, orientation, isDeleteFile));
    }

    /**
     * Runs the conversion task on the app thread pool, so this returns at once.
     */
    public void tryRequestToImgs(String filename, String fileUrl, String context) {
        App.getThreadPool().execute(new RequestToImgsTask(this, filename, fileUrl, context));
    }

    /**
     * A GET with 60-second connect and read timeouts. When the status is 200 and resultcode is 0,
     * it goes on to the image-list IQ. Any other status, or any exception, posts
     * DocumentShareEvent.Failure.
     */
    public static void requestToImgs(SymposiumManager symposiumManager, String filename, String fileUrl, String urlFileName) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getToings("fileurl", fileUrl, "filename", StringUtils.encodeUrl(urlFileName)));
            request.connectTimeout(60 * 1000);
            request.readTimeout(60 * 1000);
            int responseCode = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("SymposiumManager.requestToimgs url:" + request.toString());
                Logger.d("SymposiumManager.requestToimgs code:" + responseCode);
                Logger.d("SymposiumManager.requestToimgs body:" + body);
            }
            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.getInt("resultcode") != 0) {
                    throw new ServerException(jsonObject.getString("error"));
                }
                // The arguments shift: fileUrl becomes the IQ url, filename becomes "in", and
                // urlFileName becomes the filename. The request is marked as a page request with
                // no file deletion.
                symposiumManager.sendRequestImagesIqToServer(fileUrl, filename, true, urlFileName, false);
            } else {
                EventBus.getDefault().post(DocumentShareEvent.Failure());
            }
        } catch (Exception e) {
            Logger.e("SymposiumManager.requestToimgs error", e);
            EventBus.getDefault().post(DocumentShareEvent.Failure());
        }
    }

    /**
     * Multipart upload with progress reported to UploadProgressListener. Images are sent as
     * image/jpg and named by file name. Other files have no content type and use the encoded
     * context as filenames.
     */
    public static void requestSendShareFiles(SymposiumManager symposiumManager, String thumbImageNameFull, String context, boolean isImage) {
        try {
            File file = new File(thumbImageNameFull);
            HttpRequest request = HttpRequest.post(AppConfig.getSendShareFile());
            request.connectTimeout(60 * 1000);
            request.readTimeout(60 * 1000);
            request.progress(new UploadProgressListener(symposiumManager));
            request.part("file", StringUtils.encodeUrl(file.getName()), isImage ? "image/jpg" : null, file);
            request.part("filenames", isImage ? StringUtils.encodeUrl(file.getName()) : StringUtils.encodeUrl(context));
            int responseCode = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("SymposiumManager.requestSendShareFiles url:" + request.toString());
                Logger.d("SymposiumManager.requestSendShareFiles code:" + responseCode);
                Logger.d("SymposiumManager.requestSendShareFiles body:" + body);
                Logger.d("SymposiumManager.requestSendShareFiles params:file" + StringUtils.encodeUrl(file.getName()));
                Logger.d("SymposiumManager.requestSendShareFiles params:filenames" + (isImage ? StringUtils.encodeUrl(file.getName()) : StringUtils.encodeUrl(context)));
            }
            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.getInt("resultcode") != 0) {
                    throw new ServerException(jsonObject.getString("error"));
                }
                // If "files" is missing, jsonArray is null and toString throws. The catch below
                // then posts Failure.
                JSONArray jsonArray = jsonObject.getJSONObject("data").optJSONArray("files");
                List<ShareFile> shareFileList = new LinkedList<>();
                shareFileList.addAll(JsonParser.parseListData(jsonArray.toString(), ShareFile.class));
                EventBus.getDefault().post(DocumentShareEvent.Back().setBackLists(shareFileList, isImage));
            } else {
                EventBus.getDefault().post(DocumentShareEvent.Failure());
            }
        } catch (Exception e) {
            Logger.e("SymposiumManager.requestSendShareFiles error", e);
            EventBus.getDefault().post(DocumentShareEvent.Failure());
        }

    }

    /**
     * Parameters shift into the full overload: sureText becomes the body text, and condition only
     * decides whether the confirm button shows. The cancel button is always hidden and the title
     * is fixed.
     */
    public static void confirm(Context mContext, String sureText, String condition, Runnable confirmAction) {
        confirm(mContext, "提示", sureText, "", condition, "", confirmAction, null, null);
    }

    /**
     * Maps to the full overload as body text = sureText, confirm shown when condition is
     * non-empty, cancel shown when renewal is non-empty. sureAction runs on confirm and
     * confirmAction runs on cancel.
     */
    public static void confirm(Context mContext, String sureText, String condition, String renewal, Runnable sureAction, Runnable confirmAction) {
        confirm(mContext, "提示", sureText, "", condition, renewal, sureAction, confirmAction, null);
    }

    public static void confirm(Context mContext, String title, String textView, String tolerantError, String sureText, String condition, Runnable sureAction, Runnable cancelAction, CompoundButton.OnCheckedChangeListener listener) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog, null);
        AQuery query = new AQuery(contentView);
        query.id(R.id.common_dialog_header).text(title);
        query.id(R.id.common_dialog_cotent).text(textView);
        // The checkbox panel appears only when tolerantError is non-empty. The listener is
        // attached to the checkbox either way.
        query.id(R.id.common_dialog_rdo_pnl).visibility(TextUtils.isEmpty(tolerantError) ? View.GONE : View.VISIBLE);
        query.id(R.id.common_dialog_isnot_allow).text(tolerantError).getCheckBox().setOnCheckedChangeListener(listener);
        // sureText and condition only control whether the buttons are visible; they are not set as
        // button labels.
        query.id(R.id.common_dialog_confirm_btn).visibility(TextUtils.isEmpty(sureText) ? View.GONE : View.VISIBLE).clicked(new ConfirmClickListener(sureAction, dialog));
        query.id(R.id.common_dialog_cancel_btn).visibility(TextUtils.isEmpty(condition) ? View.GONE : View.VISIBLE).clicked(new CancelClickListener(cancelAction, dialog));
        // Width is two thirds of the screen, divided before multiplying. For example, 1000 px
        // gives 1000/3*2 = 666. Height is the measured height capped at a third of the screen, so
        // 1920 px caps it at 640.
        int measuredWidth = ScreenUtils.getScreenWidthInPx() / 3 * 2;
        int[] widthAndHeight = ScreenUtils.getViewMeasuredWidthAndHeight(contentView, measuredWidth);
        int maxHeight = ScreenUtils.getScreenHeightInPx() / 3;
        if (widthAndHeight[1] > maxHeight) {
            widthAndHeight[1] = maxHeight;
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(measuredWidth, widthAndHeight[1]));
        dialog.setContentView(contentView);
        // A transparent window background lets the inflated layout supply the dialog's own look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Stored as a decimal string under KEY_SHARE_SCREEN_ORIENTATION.
     */
    public void updateOrientation(int no) {
        KeyValueStore.getInstance().updateKV(KEY_SHARE_SCREEN_ORIENTATION, no + "");
    }

    /**
     * Falls back to "1" when nothing is stored. Otherwise it reads the store a second time and
     * returns that text.
     */
    public String getScreenOrientation() {
        return TextUtils.isEmpty(KeyValueStore.getInstance().getV(KEY_SHARE_SCREEN_ORIENTATION)) ? "1" : KeyValueStore.getInstance().getV(KEY_SHARE_SCREEN_ORIENTATION);
    }
}
