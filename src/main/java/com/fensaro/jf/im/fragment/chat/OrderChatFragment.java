/*
 * Runs the one-to-one video interview inside an order group chat, adding call controls on top of
 * the inherited group chat screen. Lifecycle callbacks wire the control buttons and tear the call
 * down. onEventMainThread handlers react to audio/video room events, interview call signals,
 * network changes, received files and recorded videos. Almost every state change ends in
 * showInterviewPanel, which rebuilds the controls from the shared symposiumManager state: joined
 * room, mute, camera and full screen. Call progress is kept in two places, the start time on the
 * group chat's extra object and the session id under SymposiumManager.KEY_INTERVIEW_SESSION, and
 * both are cleared when a call ends.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.PermissionManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.view.VolumeListenerView;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.UUID;

import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.ImageFileUtils;
import unnamed.SessionTimerTask;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.NetworkChangedEvent;
import unnamed.InterviewCallEvent;
import unnamed.FileReceivedEvent;
import unnamed.VideoRecordedEvent;
import unnamed.AudioEvents;
import unnamed.SelectButtonClickListenerImp;

/**
 * 订单聊天
 */
public class OrderChatFragment extends GroupchatFragment {

    /**
     * Hang-up confirmation dialog, built on first use in confirmHangUp and reused on later calls.
     */
    private Dialog confirmDialog;
    //staff don't show
    private boolean employer;
    /**
     * Key-value store key recording that the interview guide has been shown, so openGuide runs at
     * most once while the stored value is "true".
     */
    private String guideOpenedKey = "interview.guide.opened";
    /**
     * Time of the last network drop that forced leaving the room; 0 means no drop is pending, and
     * it is reset to 0 after a network change inside the reconnection window is handled.
     */
    private long disconnectTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateInputToolbar();
    }
    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        // The group chat may be missing, in which case employer stays false and none of the
        // employer-only setup below runs.
        Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
        employer = null != groupchat && groupchat.isEmployer();
        if (employer && UserSettingManager.getInstance().isShowInterview()) {
            menuAdapter.add(R.string.show_video_group, R.drawable.venus_chat_menu_icon_liaotian, "showInterviewDialog");
        }
        boolean guideOpened = "true".equals(KeyValueStore.getInstance().getV(guideOpenedKey));
        // The guide opens only for employers in an order chat with the interview feature on, and
        // the flag is stored before openGuide so the guide does not appear again even if the
        // screen is left early.
        if (groupchat != null && groupchat.isOrderChat() && groupchat.isEmployer() && !guideOpened && UserSettingManager.getInstance().isShowInterview()) {
            KeyValueStore.getInstance().updateKV(guideOpenedKey, "true");
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 500);
            openGuide();

        }
        aQuery.id(R.id.tv_top_notice).gone();
        // Moves the message list 6 dp from the left edge; the cast requires the list's parent to
        // be a RelativeLayout, otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams candidateNumberLayout = (RelativeLayout.LayoutParams) aQuery.id(R.id.message_listview).getView().getLayoutParams();
        candidateNumberLayout.leftMargin = ScreenUtils.dp2px(6.0f);
        aQuery.id(R.id.video_control_panel).visible();
        // AQuery's clicked(handler, name) calls the named public method on this fragment by
        // reflection, so toHangUpCall, toggleVideo, toggleAudio and toggleHandFree must keep these
        // exact names and stay public or the buttons stop working without a compile error.
        aQuery.id(R.id.hang_up_btn).image(R.drawable.jinfu_im_chat_icon_tel).clicked(this, "toHangUpCall");
        aQuery.id(R.id.toggle_video_btn).clicked(this, "toggleVideo");
        aQuery.id(R.id.toggle_audio_btn).clicked(this, "toggleAudio");
        aQuery.id(R.id.toggle_hand_free_btn).clicked(this, "toggleHandFree");

        // isFromDialog is a string flag, and only the exact value "true" asks for microphone
        // permission; a refusal only shows a toast and leaves the chat running without audio.
        if ("true".equals(isFromDialog)) {
            PermissionManager.getInstance().requestRecordAudio(this, new PermissionManager.PermissionObserver() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (!granted) {
                        Toaster.showShort(getActivity(), "无麦克风使用权限，为保证面试质量和体验，部分功能无法正常使用");
                    }
                }
            });
        }
    }
    /**
     * Recomputes every call control from scratch, so calling it again just reapplies the current
     * manager state whatever happened before.
     */
    private void showInterviewPanel() {

        // For non-employers the accept button is hidden and the session timer, which the employer
        // path starts, is cancelled.
        if (!employer) {
            aQuery.id(R.id.btn_accept_video).gone();
            cancelSessionTimer();
        }

        boolean fullScreenMode = symposiumManager.getIsFullScreenMode();
        boolean joinIn = symposiumManager.isJoinIn(room);
        //手持mode
        aQuery.id(R.id.toggle_hand_free_btn).enabled(joinIn).getView().setSelected(symposiumManager.isSpeaker(room));

        // The volume indicator shows only while joined and unmuted.
        aQuery.id(R.id.imv_mute).visibility(symposiumManager.isMute() || !joinIn ? View.GONE : View.VISIBLE);
        boolean allowClickAudio = joinIn && SymposiumManager.getInstance().isAllowClickAudio(room);
        // The audio icon and button share one enable rule, joined and allowed by the manager,
        // while the icon's selected state means the microphone is on.
        aQuery.id(R.id.toggle_audio_icon).enabled(allowClickAudio).getView().setSelected(!symposiumManager.isMute());
        aQuery.id(R.id.toggle_audio_btn).enabled(allowClickAudio);

        boolean cameraEnable = symposiumManager.isCameraEnable();
        aQuery.id(R.id.toggle_video_btn).enabled(joinIn && SymposiumManager.getInstance().isAllowOpenVideo(room)).getView().setSelected(cameraEnable);
        aQuery.id(R.id.rl_refresh).gone();
        // The close button for the small video strip is shown only outside full screen while
        // joined.
        aQuery.id(R.id.close_small_video_btn).visibility(!fullScreenMode && joinIn ? View.VISIBLE : View.GONE);
        aQuery.id(R.id.inputBox).visibility(fullScreenMode ? View.GONE : View.VISIBLE);
        aQuery.id(R.id.msg_pop_layout).visibility(!fullScreenMode ? View.VISIBLE : View.GONE);
        // In full screen the popup takes the video container's width and at least the window
        // height, e.g. a 1920 px window with an 1800 px container gives 1920.
        if (fullScreenMode) {
            Navigator.hideInputMethod(inputEditText);
            int windowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            int videoHeight = aQuery.id(R.id.videoContainer).getView().getHeight();
            aQuery.id(R.id.videoChatPopupView).getView().getLayoutParams().width = aQuery.id(R.id.videoContainer).getView().getWidth();
            aQuery.id(R.id.videoChatPopupView).getView().getLayoutParams().height = videoHeight < windowHeight ? windowHeight : videoHeight;
        } else {
            updateGroupchatState();
            // This branch runs only with fullScreenMode false, so the divisor is 4: on a 1080 px
            // wide screen each tile is 270 px, and two small videos make a 540 x 270 popup.
            int smallVideoSize = ScreenUtils.getScreenWidthInPx() / (fullScreenMode ? 3 : 4);
            aQuery.id(R.id.videoChatPopupView).getView().getLayoutParams().width = symposiumManager.getSmallVideoCount() * smallVideoSize;
            aQuery.id(R.id.videoChatPopupView).getView().getLayoutParams().height = smallVideoSize;
        }
        getActivity().invalidateOptionsMenu();
        // Pull-down is enabled only in full screen mode.
        setPullDownEnabled(fullScreenMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        homeKeyWatcher.start();

        // Whenever the fragment resumes without being in the room, the video popup is hidden.
        boolean joinIn = symposiumManager.isJoinIn(room);
        if (!joinIn) {
            aQuery.id(R.id.videoChatPopupView).visibility(View.GONE);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        homeKeyWatcher.stop();
    }
    @Override
    public void onDestroy() {
        // Popup, volume timer and signal timer are released first; the manager is destroyed and
        // the room left only when this room is joined, all before super.onDestroy.
        dismissRoomPopup();
        stopVolumeListener();
        cancelSignalTimer();
        if (symposiumManager.isJoinIn(room)) {
            symposiumManager.onDestroy();
            symposiumManager.exitRoom(room);
        }
        super.onDestroy();
    }
    @Override
    public void onChooseMultiMediaClicked() {
        // Toggles the more-actions panel: closing it just scrolls, while opening it first hides
        // the keyboard and then shows the panel through App.runOnUiTread.
        View v = aQuery.id(R.id.chat_more_action_panel).getView();
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            scrollToBottomDelayed();
        } else {
            Navigator.hideInputMethod(inputEditText);
            App.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.VISIBLE);
                    scrollToBottomDelayed();
                }
            });
        }
    }
    @Override
    public void toggleVideo() {
        Navigator.hideInputMethod(getView());
        SymposiumManager.getInstance().toggleVideo();

        // Both the selected state and the analytics label read isCameraEnable after the toggle, so
        // they report the state the toggle produced.
        aQuery.id(R.id.toggle_video_btn).getView().setSelected(!symposiumManager.isCameraEnable());
        AnalyticsManager.getInstance().onAnalyticEvent("1304InterviewCameraShutdown", "operate", symposiumManager.isCameraEnable() ? "关闭" : "打开");
    }
    /**
     * Builds "面试已进行" plus the elapsed time, e.g. 65 s gives "面试已进行01:05" and 90061 s gives day 1,
     * hour 1, minute 1, second 1, i.e. "面试已进行1天 1:01:01"; hours are not zero-padded and appear
     * only when nonzero, and the result is "" without a group chat.
     */
    @Override
    public String getPrettyDuration() {
        Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
        if (null != groupchat) {
            String start = groupchat.getXObject().optString(interviewStartTimeKey);
            long now = TimeUtils.currentTimeMillis();
            long duration;
            // A missing or zero start time means timing has not begun, so this call records now as
            // the start and reports zero; a non-numeric value makes parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(start) && Long.parseLong(start) != 0) {
                duration = (now - Long.valueOf(start))/1000;
            } else {
                duration = 0;
                setInterviewStartTime(room,now);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("面试已进行");
            int day = (int) (duration / 3600 / 24);
            int hour = (int) (duration / 3600 % 24);
            int minute = (int) (duration % 3600 / 60);
            int seconds = (int) (duration % 60);
            if (day > 0) {
                sb.append(day).append("天 ");
            }
            if (hour > 0) {
                sb.append(hour).append(":");
            }
            return sb.append(minute < 10 ? "0" + minute : minute).append(":").append(seconds < 10 ? "0" + seconds : seconds).toString();
        }
        return "";
    }
    /**
     * Cancels the volume timer and resets the mute indicator, and once volumeTimer is null further
     * calls do nothing; the cast assumes imv_mute is a VolumeListenerView.
     */
    private void stopVolumeListener(){
        if(volumeTimer != null){
            ((VolumeListenerView)aQuery.id(R.id.imv_mute).getView()).reset();
            volumeTimer.cancel();
            volumeTimer = null;
        }

    }
    /**
     * Handles room events in two passes. The first chain reacts to quit, login and signal requests
     * whatever the room; the second runs only when this fragment's room is the one currently
     * joined.
     */
    public void onEventMainThread(AudioEvents e) {
        //退出房间事件
        if (e.isQuit()) {
            // Quitting this room restores the chat layout, while a quit from another room instead
            // joins this one if it is not already joined.
            if (e.getData().optString("room").equals(room)) {
                //重新显示聊天界面
                if (symposiumManager.isResumed()) {
                    symposiumManager.clearVideoViews();
                }
                showInterviewPanel();
                SymposiumManager.releaseAndStopSoundPool(true);
                aQuery.id(R.id.btn_accept_video).gone();
                stopVolumeListener();
            } else {
                if (!symposiumManager.isJoinIn(room)) {
                    symposiumManager.joinRoom(room);
                }
            }
            //登录音视频事件
        } else if (e.isLogin()) {
            if (e.getData().optBoolean("success")) {
                showInterviewPanel();
                if (!symposiumManager.isJoinIn(room)) {
                    symposiumManager.joinRoom(room);
                }
            } else {
                // A failed login closes the room popup and shows a toast without retrying.
                dismissRoomPopup();
                Toaster.showShort(getActivity(), "连接音视频失败");
            }
        } else if (e.isSigRequested()) {
            if (!symposiumManager.isJoinIn(room)) {
                symposiumManager.joinRoom(room);
            }
        }

        if (room.equals(symposiumManager.getCurJoinInRoom())) {
            if (e.isEnter()) {
                dismissRoomPopup();
                //创建VideoView
                if (!symposiumManager.isResumed()) {
                    symposiumManager.onResume();
                }
                symposiumManager.onCreate(App.getInstance(), getView(), singleTapListener);
                //更新成员UI
                SymposiumManager.getInstance().onMemberChange();
                showInterviewPanel();
                // The employer places the call. If the interview is not running yet, a fresh UUID
                // session is sent in a call IQ and stored under KEY_INTERVIEW_SESSION; otherwise
                // the list only scrolls.
                if (groupchat.isEmployer()) {
                    SymposiumManager.releaseAndStopSoundPool(false);
                    //试音
                    SymposiumManager.playSound(true);
                    if (!hasInterviewStarted()) {
                        //发送面试请求
                        String session = UUID.randomUUID().toString();
                        symposiumManager.sendCallIqToServer(session, room);
                        KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, session);
                    } else {
                        scrollToBottom();
                    }
                    AnalyticsManager.getInstance().onAnalyticEvent("1301InterviewStart");
                    sessionTask = new SessionTimerTask(this);
                    sessionTimer = new Timer();
                    // The session task first runs after 60 s and then every 60 s until
                    // cancelSessionTimer, which the answer, busy and reject events, resetUI and
                    // the non-employer panel refresh call.
                    sessionTimer.schedule(sessionTask, 60000, 60000);
                } else {
                    // The candidate answers with the session the manager already holds, if the
                    // interview has not started, and starts the "interview" signal timer.
                    AnalyticsManager.getInstance().onAnalyticEvent("1302InterviewAccept");
                    scrollToBottom();
                    //发送接受视频同步信息
                    if (!hasInterviewStarted()) {
                        symposiumManager.sendAnswerIqToServer(symposiumManager.getCurrentInterViewSession(), room);
                    }
                    startSignalTimer("interview");
                }
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                    }

                }, 500);
            } else if (e.isMemberChanged()) {
                SymposiumManager.getInstance().onMemberChange();
                showInterviewPanel();
                nextChatTime();
                //面试进行中有人退出，则退出面试
                Logger.d("isInterViewGoing" + hasInterviewStarted() + "size" + symposiumManager.getMemberList().size());
                // With the interview running, one member or fewer ends the call through resetUI,
                // which also sends the finish IQ; exactly two members means both sides are in, so
                // the accept button is hidden.
                if (hasInterviewStarted() && symposiumManager.getMemberList().size() <= 1) {
                    resetUI();
                    Toaster.showShort(getActivity(), "对方网络不稳定");
                } else if (symposiumManager.getMemberList().size() == 2) {
                    aQuery.id(R.id.btn_accept_video).gone();
                }
            } else if (e.isUpdateUI()) {
                showInterviewPanel();
            } else if (e.isEnableCamaraComplete()) {
                // A result of 0 takes the success path and anything else shows the camera failure
                // toast; the panel is refreshed either way.
                if (e.getData().optInt("result") == 0) {
                    singleTapListener.onSingleTapConfirmed();
                    symposiumManager.setLocalHasVideo(e.getData().optBoolean("enable"));
                } else {
                    Toaster.showShort(getActivity(), "啊哦，打开摄像头失败，请确认允许打开摄像头");
                }
                showInterviewPanel();
            }
        }
    }

    /**
     * For a running interview there are three outcomes. Mobile data only asks whether to continue,
     * and continuing turns local video off. No network leaves the room and records disconnectTime.
     * A later network within the window rejoins.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        //网络切换断线重连
        resetVoiceSignal();
        if (!DeviceManager.hasWifi() && hasInterviewStarted()) {
            if (DeviceManager.hasMobileNetwork()) {
                // The prompt appears only while joined and while alertDialog is null.
                if (symposiumManager.isJoinIn(room) && null == alertDialog) {
                    alertDialog = Navigator.confirm(getActivity(), "当前非WIFI网络，将使用少量手机流量，是否继续？", "确定", "取消", null, new SelectButtonClickListenerImp() {
                        public void onSelectedButtonClick(String EventNme) {
                            if (EventNme.equals("Select")) {
                                symposiumManager.setLocalHasVideo(false);
                                showInterviewPanel();
                            } else {
                                resetUI();
                            }
                        }
                    });
                }
            } else {
                Toaster.showShort(getActivity(), "网络连接已断开，请检查您的网络！");
                symposiumManager.exitRoom(room);
                // Marks the drop so the reconnection branch below can measure its 180000 ms
                // window.
                disconnectTime = TimeUtils.currentTimeMillis();
            }
        } else if(DeviceManager.hasNetwork() && hasInterviewStarted()) {
            // Reconnection is only tried within 180000 ms (3 minutes) of the recorded drop. While
            // disconnectTime is still 0, no drop has been recorded, so the ongoing interview is
            // left running.
            if (disconnectTime == 0 || TimeUtils.currentTimeMillis() - disconnectTime <= 180000) {
                if (!DeviceManager.hasNetwork()) {
                    Toaster.showShort(getActivity(), "您当前没有网络，请检查网络后再试");
                } else if(!symposiumManager.isJoinIn(room) && hasInterviewStarted()) {
                    // If only mobile data is available the rejoin waits for the user's consent,
                    // and declining ends the interview through resetUI.
                    if(DeviceManager.hasMobileNetwork() && !DeviceManager.hasWifi()){
                        Navigator.confirm(BaseActivity.getTopActivity(), "当前非WIFI网络，将使用少量手机流量，是否继续？", "确定", "取消", new SelectButtonClickListenerImp() {
                            public void onSelectedButtonClick(String EventNme) {
                                if (EventNme.equals("Select")) {
                                    showVoiceSignalHelper();
                                    symposiumManager.joinRoom(room);
                                } else {
                                    resetUI();
                                }
                            }
                        }, null);

                    }else{
                        showVoiceSignalHelper();
                        symposiumManager.joinRoom(room);
                    }

                }
                // Cleared after handling so a later drop starts a fresh window.
                disconnectTime = 0;
            } else {
                // Once the window has passed, the running interview is ended.
                if(hasInterviewStarted()) {
                    Toaster.showShort(getActivity(), "网络异常");
                    resetUI();
                }
            }
        }
    }
    @Override
    public void onEventMainThread(FileReceivedEvent event) {
        super.onEventMainThread(event);
        // After the inherited handling, files for this room are also passed to showMessagePopup
        // while joined and in full screen.
        if (symposiumManager.isJoinIn(room) && symposiumManager.getIsFullScreenMode()) {
            UIMessage uiMessage = event.getMessage();
            if (uiMessage.getRoom().equals(room)) {
                showMessagePopup(uiMessage);
            }
        }
    }

    /**
     * Recording is stopped first; a non-empty path is read fully into memory and passed to
     * Navigator.goChoosePicture, while read failures are only logged.
     */
    public void onEventMainThread(VideoRecordedEvent event) {
        //关闭拍摄
        SymposiumManager.getInstance().stopRecordingVideo();
        String path = event.getPath();
        if (!TextUtils.isEmpty(path)) {
            try {
                byte[] bytes = ImageFileUtils.toByteArray(path);
                Navigator.goChoosePicture(this, 1, true, bytes);
            } catch (FileNotFoundException e) {
                Logger.e("OrderChatFragment.onEventMainThread FileNotFoundException error", e);
            } catch (IOException e) {
                Logger.e("OrderChatFragment.onEventMainThread IOException error", e);
            }
        }
    }
    private void confirmHangUp(){
        // Hangs up at once when the stored "don't remind" mark is "true"; otherwise shows the
        // confirmation dialog.
        if("true".equals(SymposiumManager.getInstance().getOrderChatMeetingBackMark())){
            toHangUpCall();
        }else{
            if (confirmDialog == null) {
                View boxView = LayoutInflater.from(getActivity()).inflate(R.layout.jinfu_im_confirm_content_layout, null);
                AQuery aQuery1 = new AQuery(boxView);
                aQuery1.id(R.id.tv_content).text("您确定结束视频面试吗？");
                aQuery1.id(R.id.tv_ischeck).text("不再提示");
                aQuery1.id(R.id.btn_cancel).text("取消");
                // The checkbox writes the mark on every toggle, so ticking it and then cancelling
                // still skips the dialog next time.
                aQuery1.id(R.id.tv_ischeck).getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SymposiumManager.getInstance().setOrderChatMeetingBackMark(isChecked);
                    }
                });
                View.OnClickListener okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toHangUpCall();
                    }
                };
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                };
                aQuery1.id(R.id.btn_cancel).visible().clicked(cancelListener);
                aQuery1.id(R.id.btn_ok).clicked(okListener);
                // Width is two thirds of the screen, dividing first (1080 px: 1080/3*2 = 720);
                // height is the measured content height capped at one third of the screen (1920 px
                // gives at most 640).
                int window_width = ScreenUtils.getScreenWidthInPx() / 3 * 2;
                int[] measureViewHW = ScreenUtils.getViewMeasuredWidthAndHeight(boxView, window_width);
                int window_height = ScreenUtils.getScreenHeightInPx() / 3;
                int height = measureViewHW[1] <= window_height ? measureViewHW[1] : window_height;
                boxView.setLayoutParams(new ViewGroup.LayoutParams(window_width, height));
                confirmDialog = Navigator.confirm(boxView);
            }
            confirmDialog.show();
        }
    }
    /**
     * Every branch ends at releaseAndStopSoundPool(true) below, so any call signal stops the sound
     * pool.
     */
    public void onEventMainThread(InterviewCallEvent e) {
        // Busy, finish and reject all leave full screen and the room and clear the stored session;
        // finish also zeroes the start time so the next interview's duration starts again.
        if (e.isBusy()) {
            //提示对方正在视频面试
            cancelSessionTimer();
            aQuery.id(R.id.btn_accept_video).gone();
            Toaster.showShort(getActivity(), "对方正在通话中");
            if (SymposiumManager.getInstance().getIsFullScreenMode()) {
                toChatUI();
            }
            symposiumManager.exitRoom(room);
            KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
        } else if (e.isFinish()) {
            if (SymposiumManager.getInstance().getIsFullScreenMode()) {
                toChatUI();
            }
            symposiumManager.exitRoom(room);
            //重置时间
            setInterviewStartTime(room,0);
            stopVolumeListener();
            aQuery.id(R.id.pannel_accept_video).gone();
            KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
        } else if (e.isReject()) {
            cancelSessionTimer();
            aQuery.id(R.id.btn_accept_video).gone();
            Toaster.showShort(getActivity(), "对方已拒绝");
            if (SymposiumManager.getInstance().getIsFullScreenMode()) {
                toChatUI();
            }
            symposiumManager.exitRoom(room);
            KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
        } else if (e.isAnswer()) {
            // Answer keeps the room, stops the repeating session task the employer started, stores
            // the session from the event and starts the interview timer.
            cancelSessionTimer();
            aQuery.id(R.id.btn_accept_video).gone();
            scrollToBottom();
            KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, e.getSession());
            //面试计时开始
            startSignalTimer("interview");
        } else if (e.isTimeOut() || e.isCancelCall()) {
            showInterviewPanel();
        } else if (e.isAvQuality()) {
            // Quality reports act only for this room while the chat is open, logged in and joined.
            // A bad report shows the weak-signal hint; a good one hides it only when isShowRtt
            // does not flag the current RTT.
            if (!TextUtils.isEmpty(e.getRoomJid()) && room.equals(e.getRoomJid())) {
                if (!TextUtils.isEmpty(e.getRoomJid()) && room.equals(e.getRoomJid())) {
                    if (!groupchat.isClosed() && symposiumManager.isQavsdkLogined()) {
                        if (symposiumManager.isJoinIn(room)) {
                            boolean gooodOrBadRtt = !UserSettingManager.getInstance().isShowRtt(symposiumManager.getRoomQualityRtt());
                            if (!e.isGood()) {
                                checkVoiceSignal(false);
                            } else if (gooodOrBadRtt) {
                                hideVoiceSignal(false);
                            }
                        }
                    }
                }
            }
        }
        SymposiumManager.releaseAndStopSoundPool(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When AopInterceptor's start mark is set, the item is reported as handled and nothing
        // else runs.
        if (!AopInterceptor.getStartMarkStatus()) {
            // Home first closes open panels, then asks to confirm hang-up during a live call;
            // otherwise it finishes the activity and still passes the item to super.
            if (item.getItemId() == android.R.id.home) {
                if (hidePanels()) {
                    return flag;
                } else if (!groupchat.isClosed() && symposiumManager.isQavsdkLogined() && symposiumManager.isJoinIn(room)) {
                    confirmHangUp();
                    return flag;
                }
                getActivity().finish();
            }
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
    @Override
    public boolean onBackPressed() {
        // Back leaves full screen first, then confirms hang-up during a call; only otherwise does
        // hidePanels decide whether back is consumed.
        if (symposiumManager.getIsFullScreenMode()) {
            toChatUI();
        } else if (!groupchat.isClosed() && symposiumManager.isQavsdkLogined() && symposiumManager.isJoinIn(room)){
            confirmHangUp();
        }else {
            return hidePanels();
        }
        return true;
    }

    /**
     * Flips mute and refreshes the same mute indicator and audio controls as showInterviewPanel;
     * the toast appears only once the interview has started.
     */
    public void toggleAudio() {
        AnalyticsManager.getInstance().onAnalyticEvent("1104MeetingOperation","operate","语音");
        boolean mute = !SymposiumManager.getInstance().isMute();
        SymposiumManager.getInstance().setMute(mute);
        boolean joinIn = symposiumManager.isJoinIn(room);
        //麦克风
        aQuery.id(R.id.imv_mute).visibility(symposiumManager.isMute() || !joinIn ? View.GONE : View.VISIBLE);
        boolean allowClickAudio = joinIn && SymposiumManager.getInstance().isAllowClickAudio(room);

        aQuery.id(R.id.toggle_audio_icon).enabled(allowClickAudio).getView().setSelected(!symposiumManager.isMute());
        aQuery.id(R.id.toggle_audio_btn).enabled(allowClickAudio);
        if (hasInterviewStarted()) {
            Toaster.showShort(getActivity(), mute ? "您关闭了麦克" : "您打开了麦克");
        }
    }
    /**
     * 重置界面UI  挂断电话
     */
    public void resetUI(){
        if (symposiumManager.getIsFullScreenMode()) {
            toChatUI();
        }
        cancelSessionTimer();
        stopVolumeListener();
        symposiumManager.exitRoom(room);
        // The finish request goes out after exitRoom and before KEY_INTERVIEW_SESSION is emptied
        // below, using getCurrentInterViewSession at that moment.
        symposiumManager.sendFinishIqToServer(symposiumManager.getCurrentInterViewSession(), room);
        //重置时间
        setInterviewStartTime(room,0);
        KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
    }
}
