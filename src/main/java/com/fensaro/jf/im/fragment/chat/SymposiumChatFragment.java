/*
 * Runs the chat screen of a meeting-type group chat on top of GroupchatFragment, adding
 * audio/video meeting controls and a shared-document presenter. EventBus callbacks for audio/video
 * state, network, group closure, received files and document sharing update fields and then redraw
 * through refreshMeetingUi. Presentation state lives in instance fields: documentIdle, isReceive,
 * currentPage, pageCount, and the hand, eraser and landscape flags. The file URL, document name
 * and page image URLs are static, so they are shared across instances, and resetDocumentState plus
 * dismissPop return the screen to idle. As presenter, a first page-url event builds the page
 * ViewPager and broadcasts "on"; as viewer, a document-list event records the page and tracks,
 * requests images, and the page-url event that follows builds a locked pager.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.SymposiumControlFragment;
import com.fensaro.jf.im.fragment.chatdetail.SymposiumDetailFragment;
import com.fensaro.jf.im.fragment.share.ShareDocumentListFragment;
import com.fensaro.jf.im.fragment.share.ShareFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.PermissionManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.ShareTrack;
import com.fensaro.jf.mobile.model.message.ShareMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.view.VolumeListenerView;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.view.HackyViewPager;

import unnamed.KeyValueStore;
import unnamed.RoomQueryTask;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.MessageSentEvent;
import unnamed.ImageFileUtils;
import unnamed.RoomQueryListener;
import unnamed.HintCheckedChangeListener;
import unnamed.HintConfirmClickListener;
import unnamed.ShareViewsReadyRunnable;
import unnamed.SharePageChangeListener;
import unnamed.SharePopupDismissRunnable;
import unnamed.CloseConfirmListener;
import unnamed.CloseCancelListener;
import unnamed.ShareCloseClickListener;
import unnamed.ShareFileConfirmListener;
import unnamed.RecordAudioPermissionListener;
import unnamed.MultiMediaChooseRunnable;
import unnamed.MeetingLayoutRunnable;
import unnamed.GuideHintRunnable;
import unnamed.MobileNetworkConfirmListener;
import unnamed.ExitMeetingConfirmListener;
import unnamed.ExitMeetingNoHintListener;
import unnamed.ViewPagerScroller;
import unnamed.SharePagerAdapter;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.GroupDismissedEvent;
import unnamed.NetworkChangedEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.InterviewCallEvent;
import unnamed.FileReceivedEvent;
import unnamed.VideoRecordedEvent;
import unnamed.DocumentShareEvent;
import unnamed.AudioEvents;

@SuppressWarnings("deprecation")
public class SymposiumChatFragment extends GroupchatFragment {

    /**
     * Blank list header added in initExtraViews, sized to the measured height of the meeting top
     * layer so the first messages start below that overlay.
     */
    private View headerView;
    /**
     * The chat_detail menu item; onCreateOptionsMenu switches its title, icon and visibility
     * between reconnect, close and details.
     */
    private MenuItem meetingMenuItem;
    /**
     * Read in onViewCreated from KeyValueStore under FLAG_ISMUTE + room; when it is "true" the
     * screen opens without asking for record permission.
     */
    private boolean isMuted;

    /**
     * Built lazily in showVoiceHintDialog and reused on later calls.
     */
    public Dialog hintDialog;
    /**
     * Set after openGuide on the first eligible room entry; onResume then posts GuideHintRunnable,
     * and showVoiceHintDialog clears it.
     */
    private boolean showGuide = false;
    /**
     * KeyValueStore key; an empty value means the guide has not been opened, and the enter handler
     * then writes "true".
     */
    private String guideOpenedKey = "symposium.guide.opened";

    /**
     * Created only in showSharePopup, so they stay null until the share popup has been built once;
     * toShareRotate, toHand, toEraser and updateShareButtons rely on that.
     */
    private TextView rotateButton, handButton, eraserButton, audioButton, speakerButton;
    /**
     * Shows the 1-based page position as "current/count", refreshed on every showSharePopup call.
     */
    public TextView pageIndicator;
    /**
     * The top and bottom popups are created, shown and dismissed together; dismissPop(true) drops
     * both so the next showSharePopup rebuilds them.
     */
    public PopupWindow topPopup;
    private PopupWindow bottomPopup;

    /**
     * Null until the first initShareViews; page-close, timeout and network handlers test it to
     * tell whether a document view was ever built.
     */
    private HackyViewPager viewPager;
    private SharePagerAdapter pagerAdapter;

    /**
     * currentPage is a zero-based pager index once initShareViews has run, but a document-list
     * event stores the sender's 1-based page here first; pageCount is the total number of pages.
     */
    private int currentPage, pageCount;
    /**
     * Hand and eraser modes exclude each other (see toHand and toEraser); isLandscape tracks the
     * orientation requested by toShareRotate.
     */
    private boolean isLandscape = false, isHandMode = false, isEraserMode = false;
    /**
     * isReceive is true while viewing someone else's presentation; documentIdle is false from the
     * first page-url event until a close, timeout or reset.
     */
    private boolean isReceive = false, documentIdle = true;

    /**
     * Built in toClose, as a viewer exit prompt or a presenter close prompt.
     */
    private Dialog confirmDialog;

    /**
     * Posted by showSharePopup to hide the popups after six seconds; exposed so helpers can cancel
     * or repost it.
     */
    private Runnable dismissRunnable;

    /**
     * Set from the page-url event's page-finish flag ("true" only).
     */
    public static boolean isPageFinsh = false;
    /**
     * Static, so it outlives the fragment; written on the first page-url event, from a document
     * list, or through setFileUrl.
     */
    private static String fileUrl = "";
    /**
     * One list shared by every instance; addFilePageUrls and addFilePageUrl replace its whole
     * contents and onDestroy clears it.
     */
    public static final List<String> filePageUrls = new LinkedList<String>();

    /**
     * Static document name, sent in share-state broadcasts and page fragment arguments.
     */
    private static String documentName;
    /**
     * Drawing tracks received for the presenter's current page; initShareViews hands them only to
     * the fragment at that page.
     */
    private ArrayList<ShareTrack> shareTracks = new ArrayList<ShareTrack>();

    /**
     * Static bridges like this let the helper listener and runnable classes, each constructed with
     * this fragment, reach private state; setters return the assigned value so callers can use it
     * in an expression.
     */
    public static int setCurrentPage(SymposiumChatFragment fragment, int page) {
        fragment.currentPage = page;
        return page;
    }

    public static AQuery getQuery(SymposiumChatFragment fragment) {
        return fragment.$;
    }

    /**
     * Posts an "off" share state without the file URL, through sendShareState(true, false).
     */
    public static void sendShareStopped(SymposiumChatFragment fragment, boolean isOver, boolean isCanShare) {
        fragment.sendShareState(true, false);
    }

    /**
     * Marks the document idle and returns true.
     */
    public static boolean setDocumentIdle(SymposiumChatFragment fragment, boolean idle) {
        fragment.documentIdle = true;
        return true;
    }

    public static View getHeaderView(SymposiumChatFragment fragment) {
        return fragment.headerView;
    }

    public static AQuery getAQuery(SymposiumChatFragment fragment) {
        return fragment.$;
    }

    public static void showVoiceHint(SymposiumChatFragment fragment) {
        fragment.showVoiceHintDialog();
    }

    public static boolean isDocumentIdle(SymposiumChatFragment fragment) {
        return fragment.documentIdle;
    }

    public static void resetDocument(SymposiumChatFragment fragment) {
        fragment.resetDocumentState();
    }

    public static void toggleSharePopup(SymposiumChatFragment fragment) {
        fragment.showSharePopup();
    }

    public static SharePagerAdapter getPagerAdapter(SymposiumChatFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static boolean isReceiving(SymposiumChatFragment fragment) {
        return fragment.isReceive;
    }

    public static int getCurrentPage(SymposiumChatFragment fragment) {
        return fragment.currentPage;
    }

    public static int getPageCount(SymposiumChatFragment fragment) {
        return fragment.pageCount;
    }

    public static Runnable getDismissRunnable(SymposiumChatFragment fragment) {
        return fragment.dismissRunnable;
    }

    public static boolean isHandModeOn(SymposiumChatFragment fragment) {
        return fragment.isHandMode;
    }

    public static boolean isEraserModeOn(SymposiumChatFragment fragment) {
        return fragment.isEraserMode;
    }

    public static Dialog getConfirmDialog(SymposiumChatFragment fragment) {
        return fragment.confirmDialog;
    }

    public static void refreshUi(SymposiumChatFragment fragment) {
        fragment.refreshMeetingUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The input toolbar is updated right after base setup, before any view exists.
        super.onCreate(savedInstanceState);

        updateInputToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The mute flag is stored per room, so muting one meeting does not affect another.
        isMuted = "true".equals(KeyValueStore.getInstance().getV(SymposiumManager.FLAG_ISMUTE + room));

        // Hides the recording root and moves the record button 6dp from the left edge.
        $.id(R.id.root_record).gone();
        ((RelativeLayout.LayoutParams) $.id(R.id.btn_record).getView().getLayoutParams()).leftMargin = ScreenUtils.dp2px(6);
        // Adds a share-file entry to the more-actions menu, bound to the public toShareFile method
        // by name.
        menuAdapter.add(R.string.chat_menu_share_file, R.drawable.tabbar_add_share_file, "toShareFile");
        $.id(R.id.layer_meeting_video).visible();
        $.id(R.id.layer_above_meeting_video).background(R.drawable.bg_trans_black_80);
        $.id(R.id.layer_above_meeting_video).getView();

        // AQuery's clicked(handler, name) calls a public method of this fragment by name through
        // reflection, so toggleVideo, toggleAudio, toggleHandFree and toMeetingControl must keep
        // these exact names and stay public and argument-free.
        $.id(R.id.ib_meeting_detail_toggle_video).clicked(this, "toggleVideo");
        $.id(R.id.ib_meeting_detail_toggle_audio).clicked(this, "toggleAudio");
        $.id(R.id.ib_meeting_handfree).clicked(this, "toggleHandFree");
        $.id(R.id.btn_meeting_control).clicked(this, "toMeetingControl");

        // Draws the meeting UI once before deciding whether to join, so controls start disabled
        // when not yet connected.
        refreshMeetingUi();

        // Three cases: a closed chat does nothing; an open chat not yet joined asks for record
        // permission unless muted; an already joined room only reattaches the AV views to this
        // fragment's view.
        if (!groupchat.isClosed()) {
            if (!symposiumManager.isJoinIn(room)) {
                if (!isMuted) {
                    requestRecordPermission();
                }
            } else {
                symposiumManager.onCreate(App.getInstance(), getView(), singleTapListener);
            }
        }

        // 发送给web端登录
        Command command = new Command();
        // The command text becomes the body of a TextMessage whose room is the current user's own
        // jid, not the meeting room.
        command.setAction("av");
        command.getAttrs().put("x", "login");
        command.getAttrs().put("roomjid", room);
        command.setToFront(false);
        String body = command.toString();

        TextMessage message = new TextMessage();
        message.setChatTime(TimeUtils.currentTimeMillis());
        message.setRoom(JSecurityManager.getCurrentLoginUser().getJid());
        message.setText(body);
        IMManager.getInstance().sendCmdToWebForLogin(message);

        // Room details are queried off the UI thread on the app thread pool; RoomQueryListener
        // receives both this fragment and the task.
        RoomQueryTask queryTask = new RoomQueryTask(getActivity(), room);
        queryTask.setListener(new RoomQueryListener(this, queryTask));
        queryTask.executeOnExecutor(App.getThreadPool(), new Void[0]);
    }

    /**
     * Opens the document list only when two guards pass: without an AV connection it shows a
     * reconnect prompt, and with the camera on it asks for confirmation, whose accept action is
     * ShareFileConfirmListener.
     */
    public void toShareFile() {
        if (!symposiumManager.isJoinIn(room)) {
            SymposiumManager.confirm(getActivity(), "音视频连接失败，请点击右上角的“重新连接”，成功连接后可发起文档演示", "确定", null);
            return;
        }
        if (symposiumManager.isCameraEnable()) {
            SymposiumManager.confirm(getActivity(), "演示文档，需要打开语音并且关闭视频，您确认使用吗？", "确定", "取消", new ShareFileConfirmListener(this), null);
            return;
        }
        Navigator.goFragment(ShareDocumentListFragment.class, "room", room);
    }

    /**
     * With no network it only shows a toast; otherwise the permission result goes to
     * RecordAudioPermissionListener.
     */
    private void requestRecordPermission() {

        if (DeviceManager.hasNetwork()) {
            PermissionManager.getInstance().requestRecordAudio(this, new RecordAudioPermissionListener(this));
        } else {
            Toaster.showShort(getActivity(), "您当前没有网络，请检查网络后再试");
        }
    }

    @Override
    protected final void initExtraViews() {
        // Final, so subclasses cannot change the header setup.
        super.initExtraViews();
        headerView = new View(getView().getContext());
        // getMeasuredHeight returns 0 for a view that has not been measured yet, so the header's
        // height depends on the top layer having been laid out first.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenWidthInPx(), $.id(R.id.layer_meeting_top).getView().getMeasuredHeight()));
        messageListView.addHeaderView(headerView);
    }

    @Override
    public void onRecordClicked() {

        // Uses the argument-free isJoinIn, so it leaves the AV room whenever any room is joined,
        // before switching to record mode.
        if (symposiumManager.isJoinIn()) {
            symposiumManager.exitRoom(room);
        }

        showRecordMode();
        Navigator.hideInputMethod(inputEditText);

        // Scrolls to the bottom only when hidePanels reports that something was hidden.
        if (hidePanels()) {
            scrollToBottomDelayed();
        }
    }

    @Override
    public void onChooseMultiMediaClicked() {
        // Toggles the more-actions panel: a visible panel is hidden and the list scrolled;
        // otherwise the keyboard is hidden first and the panel shown from a UI-thread runnable.
        View mmcGroupView = $.id(R.id.chat_more_action_panel).getView();
        if (mmcGroupView.getVisibility() == View.VISIBLE) {
            mmcGroupView.setVisibility(View.GONE);
            scrollToBottomDelayed();
        } else {
            Navigator.hideInputMethod(inputEditText);
            App.getInstance().runOnUiTread(new MultiMediaChooseRunnable(this, mmcGroupView));
        }
    }

    // 刷新界面
    private void refreshMeetingUi() {
        // Read once here because it is used after both branches, for the menu refresh and the
        // pull-down setting.
        boolean isFullScreenMode = symposiumManager.getIsFullScreenMode();
        // A closed meeting stops the volume, signal and refresh timers, hides the video layers and
        // shows the message list with an ended title.
        if (GroupchatManager.getInstance().getGroupchat(room) != null
                && GroupchatManager.getInstance().getGroupchat(room).isClosed()) {
            stopVolumeListener();
            cancelSignalTimer();
            cancelRefreshTimer();
            // stop视频
            $.id(R.id.layer_meeting_video).gone();
            $.id(R.id.layer_meeting).gone();
            $.id(R.id.msg_list_view).visible();
            $.id(R.id.layer_meeting_top).visible();

            $.id(R.id.meeting_volume).gone();
            $.id(R.id.title_small).gone();
            $.id(R.id.btn_meeting_close_voice).gone();

            // The count adds one to the chat member list size, so 4 members show as 5 attendees.
            $.id(R.id.title_big).text(String.format("会议已结束，%d人参会", groupchat.getChatMembers().size() + 1));
            dismissRoomPopup();
            dismissExpiredPopups();
            updateGroupchatState();
        } else {
            boolean isJoinIn = symposiumManager.isJoinIn(room);
            // Hand-free is enabled only when joined, and its selected state mirrors the speaker
            // setting.
            $.id(R.id.ib_meeting_handfree).enabled(isJoinIn).getView().setSelected(symposiumManager.isSpeaker(room));
            // 音量提示
            $.id(R.id.meeting_volume).visibility(symposiumManager.isMute() || !isJoinIn ? View.GONE : View.VISIBLE);

            // 是否可以点击语音
            boolean isAllowClickAudio = isJoinIn && SymposiumManager.getInstance().isAllowClickAudio(room);
            // 麦克风
            $.id(R.id.iv_meeting_toggle_audio).enabled(isAllowClickAudio).getView().setSelected(!symposiumManager.isMute());
            $.id(R.id.ib_meeting_detail_toggle_audio).enabled(isAllowClickAudio);

            // 摄像头是否打开
            boolean cameraEnable = symposiumManager.isCameraEnable();
            // 摄像头
            $.id(R.id.ib_meeting_detail_toggle_video)
                    .enabled(isJoinIn && SymposiumManager.getInstance().isAllowOpenVideo(room))
                    .getView().setSelected(cameraEnable);

            // member number
            String memberText = "获取会议信息中，请稍候...";
            // With no group chat the loading text stays. With no members yet a detail request is
            // fired. Otherwise the text is, for example, with 3 members and 2 in the AV member
            // list, "共4人，已加入2人".
            Groupchat g = GroupchatManager.getInstance().getGroupchat(room);
            if (g != null) {
                int memberNum = g.getChatMembers().size();
                if (memberNum == 0) {   // 没有成员时请求会议详情
                    GroupchatManager.getInstance().tryRequestGroupchatDetail(room);
                }
                memberText = String.format("共%d人", memberNum + 1);
                if (g.isClosed()) {
                    memberText = "会议已结束";
                } else if (symposiumManager.isJoinIn(room)) {
                    memberText = String.format("共%d人，已加入%d人", memberNum + 1, symposiumManager.getMemberList().size());
                }
            }
            $.id(R.id.title_big).text(memberText);

            String pd = getPrettyDuration();
            // An empty duration from getPrettyDuration hides the small title.
            $.id(R.id.title_small).visibility(TextUtils.isEmpty(pd) ? View.GONE : View.VISIBLE).text(pd);

            // Full-screen mode hides the top layer, title bar and message list so only the video
            // remains.
            $.id(R.id.layer_meeting_top).visibility(isFullScreenMode ? View.GONE : View.VISIBLE);
            $.id(R.id.title_bar).visibility(isFullScreenMode ? View.GONE : View.VISIBLE);
            $.id(R.id.msg_list_view).visibility(isFullScreenMode ? View.GONE : View.VISIBLE);

            // In full screen the big video takes the overlay's width and the larger of screen
            // height and overlay height.
            if (isFullScreenMode) {
                Navigator.hideInputMethod(inputEditText);
                // width
                int sHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                int cHeight = $.id(R.id.layer_above_meeting_video).getView().getHeight();
                $.id(R.id.meeting_big).getView().getLayoutParams().width = $.id(R.id.layer_above_meeting_video).getView().getWidth();
                // height
                $.id(R.id.meeting_big).getView().getLayoutParams().height = cHeight < sHeight ? sHeight : cHeight;
            } else {
                updateGroupchatState();
                // isFullScreenMode is false in this branch, so each small video gets a quarter of
                // the screen width; at 1080px with 3 small videos the strip is 810 by 270.
                int screenWidth = ScreenUtils.getScreenWidthInPx() / (isFullScreenMode ? 3 : 4);
                // width
                $.id(R.id.meeting_big).getView().getLayoutParams().width = symposiumManager.getSmallVideoCount() * screenWidth;
                // height
                $.id(R.id.meeting_big).getView().getLayoutParams().height = screenWidth;
            }

            // Scrolls to the bottom only while joined.
            if (isJoinIn) {
                scrollToBottom();
            }
        }

        // Posted so it runs after the visibility changes above have been laid out.
        $.id(R.id.layer_meeting_top).getView().post(new MeetingLayoutRunnable(this));

        // Makes onCreateOptionsMenu run again so the menu item matches the new join and closed
        // state.
        getActivity().invalidateOptionsMenu();
        // Pull-down is enabled exactly when in full-screen mode.
        setPullDownEnabled(isFullScreenMode);
    }

    @Override
    public String getPrettyDuration() {
        // start_time is parsed as epoch milliseconds; Long.valueOf throws NumberFormatException
        // for a non-numeric value.
        Groupchat g = GroupchatManager.getInstance().getGroupchat(room);
        if (g != null) {
            String time = g.getXObject().optString("start_time");
            if (!TextUtils.isEmpty(time)) {
                StringBuilder durationSB = new StringBuilder();
                durationSB.append("会议已进行");
                // Worked example: 93784 seconds gives day 1, hour 2, minute 3, second 4, i.e.
                // "会议已进行1天 2:03:04，"; 125 seconds omits the zero hour and gives "02:05".
                long interval = (TimeUtils.currentTimeMillis() - Long.valueOf(time)) / 1000;
                int day = (int) (interval / 3600 / 24);
                int hour = (int) (interval / 3600 % 24);
                int minute = (int) (interval % 3600 / 60);
                int second = (int) (interval % 60);

                if (day > 0) {
                    durationSB.append(day).append("天").append(" ");
                }
                if (hour > 0) {
                    durationSB.append(hour).append(":");
                }
                return durationSB.append(minute < 10 ? ("0" + minute) : minute).append(":")
                    .append(second < 10 ? ("0" + second) : second).append("，").toString();
            }
        }
        // An empty result means no group chat or no start time.
        return "";
    }

    /**
     * Flips the microphone mute unless the room's audio slots are full, then redraws the meeting
     * UI; toShareAudio does the same for the share popup buttons.
     */
    public void toggleAudio() {

        AnalyticsManager.getInstance().onAnalyticEvent("1104MeetingOperation", "operate", "语音");
        if (!SymposiumManager.getInstance().isAllowClickAudio(room)) {
            Toaster.showShort(getActivity(), "语音满员了，请成员挪个地方出来吧");
        } else {
            boolean isMute = !SymposiumManager.getInstance().isMute();
            SymposiumManager.getInstance().setMute(isMute);
            refreshMeetingUi();
            Toaster.showShort(getActivity(), isMute ? "您关闭了麦克" : "您打开了麦克");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Logger.d("SymposiumChatFragment.onCreateOptionsMenu");
        // Visibility cases: no group chat hides the item; open, logged in and joined hides it;
        // open and logged in but not joined shows "reconnect"; not logged in only retitles it;
        // closed shows the multimedia action and a details item.
        inflater.inflate(R.menu.meeting, menu);
        meetingMenuItem = menu.findItem(R.id.chat_detail);
        Groupchat g = GroupchatManager.getInstance().getGroupchat(room);
        if (g == null) {
            meetingMenuItem.setVisible(false);
        } else {
            if (!g.isClosed()) {
                if (symposiumManager.isQavsdkLogined()) {
                    meetingMenuItem.setVisible(true);
                    if (symposiumManager.isJoinIn(room)) {
                        meetingMenuItem.setVisible(false);
                        meetingMenuItem.setTitle("关闭音视频");
                    } else {
                        meetingMenuItem.setTitle("重新连接");
                    }
                } else {
                    meetingMenuItem.setTitle("重新连接");
                }
            } else {
                menu.findItem(R.id.action_multi_media_chat).setVisible(true);
                meetingMenuItem.setTitle("详情");
                meetingMenuItem.setIcon(R.drawable.tabbar_add_multi_media_chat);
            }
        }
    }

    @Override
    public void onDetailClicked() {
        // Mirrors the menu states: an open meeting that is not logged in or not joined reconnects
        // through the permission request, and a closed one opens the detail screen.
        Groupchat g = GroupchatManager.getInstance().getGroupchat(this.room);
        if (g != null) {
            if (!g.isClosed()) {
                if (!symposiumManager.isQavsdkLogined() || !symposiumManager.isJoinIn(room)) {
                    AnalyticsManager.getInstance().onAnalyticEvent("1105MeetingOnOff", "operate", "重连");
                    requestRecordPermission();
                }
            } else {
                AnalyticsManager.getInstance().onAnalyticEvent("1112MeetingDetail");
                // ActionbarActivity is given the detail fragment's class name and the room as
                // extras.
                Intent intent = new Intent(getActivity(), ActionbarActivity.class);
                intent.putExtra("class", SymposiumDetailFragment.class.getName());
                intent.putExtra("room", room);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so the home-key tracking starts fresh.
        isMeetingHome = false;
        // AV resume and the chat-time step happen only when this room is joined.
        if (symposiumManager.isJoinIn(room)) {
            symposiumManager.onResume();
            nextChatTime();
        }

        homeKeyWatcher.start();

        if (showGuide) {
            // Delayed by 300ms so the guide hint appears after the resumed layout.
            new Handler().postDelayed(new GuideHintRunnable(this), 300);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (symposiumManager.isJoinIn(room)) {
            symposiumManager.onPause();
            // Any exception from releasing the wake lock is caught so homeKeyWatcher.stop still
            // runs.
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                } catch (Exception e) {
                }
            }
        }
        homeKeyWatcher.stop();
    }

    private void stopVolumeListener() {
        // Resetting the view only when a timer exists, and nulling it afterwards, makes repeated
        // calls do nothing.
        if (volumeTimer != null) {
            ((VolumeListenerView) $.id(R.id.meeting_volume).getView()).reset();
            volumeTimer.cancel();
            volumeTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the shared orientation state back to portrait when the view goes away.
        SymposiumManager.getInstance().updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        // Popups and the AV room are released before timers, and share popups are dropped with
        // their references.
        dismissRoomPopup();
        dismissMessagePopups();
        if (symposiumManager.isJoinIn(room)) {
            symposiumManager.onDestroy();
            symposiumManager.exitRoom(room);
        }
        stopVolumeListener();
        cancelSignalTimer();
        cancelRefreshTimer();

        dismissPop(true);

        // If a presentation was still active, the server's share slot is freed and an "off"
        // broadcast is sent without the file URL.
        if (!documentIdle) {
            SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
            sendShareState(true, false);
        }
        // The static URL list outlives this instance, so it is cleared before the state reset;
        // super.onDestroy runs last.
        filePageUrls.clear();
        resetDocumentState();
        SymposiumManager.getInstance().updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroy();
    }

    public void onEventMainThread(AudioEvents event) {
        // A quit for this room clears the video views (only when the manager is resumed) and
        // redraws; a quit for another room joins this room if it is not joined yet.
        if (event.isQuit()) {
            if (event.getData().optString("room").equals(room)) {
                if (symposiumManager.isResumed()) {
                    symposiumManager.clearVideoViews();
                }
                refreshMeetingUi();
            } else {
                if (!symposiumManager.isJoinIn(room)) {
                    symposiumManager.joinRoom(room);
                }
            }
        } else if (event.isLogin()) {
            // A successful login joins the room and redraws; a failed one only closes the room
            // popup.
            if (event.getData().optBoolean("success")) {
                if (!symposiumManager.isJoinIn(room)) {
                    symposiumManager.joinRoom(room);
                }
                refreshMeetingUi();
            } else {
                dismissRoomPopup();
            }
        } else if (event.isSigRequested()) {
            if (!symposiumManager.isJoinIn(room)) {
                symposiumManager.joinRoom(room);
            }
        }

        // The rest applies only while this room is the one currently joined in AV.
        if (room.equals(symposiumManager.getCurJoinInRoom())) {
            if (event.isEnter()) {

                AnalyticsManager.getInstance().onAnalyticEvent("1117MeetingAVConnect", "result",
                        "true," + DeviceManager.getMobileNetWorkString() + "," + TimeUtils.getCurrentHour());

                dismissRoomPopup();

                // Entering a room whose chat is already closed leaves it straight away.
                if (groupchat.isClosed()) {
                    symposiumManager.exitRoom(room);
                } else {
                    if (!symposiumManager.isResumed()) {
                        symposiumManager.onResume();
                    }
                    // Resume comes before onCreate so the views are attached to a running AV
                    // session.
                    symposiumManager.onCreate(App.getInstance(), getView(), singleTapListener);
                    SymposiumManager.getInstance().onMemberChange();
                    refreshMeetingUi();
                    startSignalTimer("meeting");

                    // 只有可以点击才能去请求当前信息
                    if (SymposiumManager.getInstance().isAllowClickAudio(room)) {
                        if (TextUtils.isEmpty(KeyValueStore.getInstance().getV(guideOpenedKey))) {
                            KeyValueStore.getInstance().updateKV(guideOpenedKey, "true");
                            openGuide();
                            showGuide = true;
                        } else {
                            showVoiceHintDialog();
                        }
                        symposiumManager.sendReqListIqToServer(room);
                    }
                }

            } else if (event.isMemberChanged()) {
                SymposiumManager.getInstance().onMemberChange();
                refreshMeetingUi();
                nextChatTime();
            } else if (event.isUpdateUI()) {
                refreshMeetingUi();
            } else if (event.isEnableCamaraComplete()) {
                // A result of 0 means the camera toggle succeeded, and the new enable value is
                // stored; any other result shows an error toast.
                if (event.getData().optInt("result") == 0) {
                    singleTapListener.onSingleTapConfirmed();
                    symposiumManager.setLocalHasVideo(event.getData().optBoolean("enable"));
                } else {
                    Toaster.showShort(getActivity(), "啊哦，打开摄像头失败，请确认允许打开摄像头");
                }
                refreshMeetingUi();
            } else if (event.isDropped()) {
                // jidList holds the names of members with poor signal; a leaving member is
                // removed, and the quality icon is hidden once the list is empty and the RTT
                // display is off.
                String jid = event.getData().optString("memberName");
                if (!TextUtils.isEmpty(jid)) {
                    Toaster.showLong(getActivity(), jid + "离开了会议");
                    jidList.remove(jid);
                    boolean  isShowVoice = !UserSettingManager.getInstance().isShowRtt(symposiumManager.getRoomQualityRtt());
                    if (jidList.size() <= 0 && isShowVoice) {
                        $.id(R.id.iv_interview_call_quality).gone();
                    }
                    if (UserSettingManager.getInstance().isMeetingExitRing()) {
                        SymposiumManager.playSound(false, R.raw.meeting_exit_voice);
                    }
                }
            }
        }
    }

    @Override
    public void onEventMainThread(FileReceivedEvent event) {
        super.onEventMainThread(event);
        // Full-screen mode hides the message list, so received files for this room are shown in a
        // popup instead.
        if (symposiumManager.isJoinIn(room) && symposiumManager.getIsFullScreenMode()) {
            UIMessage message = event.getMessage();
            if (message.getRoom().equals(room)) {
                showMessagePopup(message);
            }
        }
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        // Cases: Wi-Fi triggers a reconnect through the permission request; mobile data while
        // joined asks to confirm data use, reusing one dialog; no network alerts, leaves the room,
        // hides any document pager and restores the window flags.
        resetVoiceSignal();

        if (!DeviceManager.hasWifi()) {
            if (DeviceManager.hasMobileNetwork()) {
                if (symposiumManager.isJoinIn(room)) {
                    if (alertDialog == null) {
                        alertDialog = Navigator.confirm(getActivity(), "当前非WIFI网络，将使用少量手机流量，是否继续？", "确定", "取消",
                                new MobileNetworkConfirmListener(this), null);
                    } else {
                        alertDialog.show();
                    }
                }
            } else {
                Navigator.alert("提示", "网络连接已断开，请检查您的网络！", "我知道了", null);
                symposiumManager.exitRoom(room);
                if (viewPager != null) {
                    viewPager.setVisibility(View.GONE);
                }
                restoreWindowFlags();
                dismissPop(true);
            }
        } else {
            requestRecordPermission();
        }
    }

    @Override
    public void onEventMainThread(GroupchatClosedEvent gce) {

        // Only successful events for this room count; a closed chat leaves AV, and a reopened one
        // joins only while the fragment is visible.
        if (gce.isSuccess() && gce.getGroupchat() != null && room.equals(gce.getGroupchat().getName())) {
            if (gce.getGroupchat().isClosed()) {
                if (symposiumManager.isJoinIn(room)) {
                    symposiumManager.exitRoom(room);
                }
            } else {
                if (isVisible && !symposiumManager.isJoinIn(room)) {
                    symposiumManager.joinRoom(room);
                }
            }
            refreshMeetingUi();
        }
    }

    public void toMeetingControl() {
        // Logs the operation, then opens the meeting control screen for this room.
        AnalyticsManager.getInstance().onAnalyticEvent("1104MeetingOperation", "operate", "管理");
        Navigator.goFragment(SymposiumControlFragment.class, "room", room);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        // Back leaves full screen first; in an active meeting it exits the meeting; otherwise it
        // reports whether hidePanels closed anything.
        if (symposiumManager.getIsFullScreenMode()) {
            toChatUI();
        } else if (!groupchat.isClosed()
                && symposiumManager.isQavsdkLogined()
                && symposiumManager.isJoinIn(room)) {
            exitMeeting();
            // Storing "false" means the next onViewCreated will ask for record permission again.
            KeyValueStore.getInstance().updateKV(SymposiumManager.FLAG_ISMUTE + room, "false");
        } else {
            handled = hidePanels();
        }
        return handled;
    }

    private void exitMeeting() {
        // When the back mark is "true" the exit happens at once: leave AV, free the share slot on
        // the server, reset the document state and finish. Otherwise a confirmation with a
        // do-not-prompt option is shown.
        if ("true".equals(SymposiumManager.getInstance().getMeetingBackMark())) {
            AnalyticsManager.getInstance().onAnalyticEvent("1107MeetingClose");
            if (symposiumManager.isJoinIn(room)) {
                symposiumManager.exitRoom(room);
            }
            SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
            resetDocumentState();
            documentIdle = true;
            getActivity().finish();
        } else {
            SymposiumManager.confirm(getActivity(), "提示", "退出会议后，您可以从“正在进行的会议”列表中找到会议重新加入", "不再提示", "确定", "取消", new ExitMeetingConfirmListener(this), null,
                    new ExitMeetingNoHintListener(this));
        }
    }

    @Override
    public void onEventMainThread(GroupDismissedEvent gde) {
        // Only for this room: a meeting leaves full screen and AV before the activity finishes;
        // the toast wording depends on whether the chat is a meeting.
        if (room.equals(gde.getFromId())) {
            if (groupchat.isSymposium()) {
                if (symposiumManager.getIsFullScreenMode()) {
                    toChatUI();
                }
                symposiumManager.exitRoom(room);
            }
            getActivity().finish();
            Toaster.showShort(getActivity(), "退出" + (groupchat.isSymposium() ? "会议" : "群聊"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // The interceptor always sees the item; when its start-mark status is set, the item is
        // consumed without any action here.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);

        if (AopInterceptor.getStartMarkStatus()) {
            return handled;
        }

        if (item.getItemId() == android.R.id.home) {
            // Home first closes open panels; only when none were open does it exit an active
            // meeting or finish the activity.
            if (!hidePanels()) {
                if (!groupchat.isClosed()
                        && symposiumManager.isQavsdkLogined()
                        && symposiumManager.isJoinIn(room)) {
                    exitMeeting();
                } else {
                    getActivity().finish();
                }
            }
        } else if (item.getItemId() == R.id.chat_detail) {
            onDetailClicked();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onEventMainThread(VideoRecordedEvent event) {
        // Recording stops before the file is read. The whole video is loaded into memory and
        // passed to the picture chooser with request code 1; read errors are only logged.
        SymposiumManager.getInstance().stopRecordingVideo();
        String videoPath = event.getPath();
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                byte[] video = ImageFileUtils.toByteArray(videoPath);
                Navigator.goChoosePicture(this, 1, true, video);
            } catch (FileNotFoundException fnfe) {
                Logger.e("SymposiumChatFragment.onEventMainThread FileNotFoundException error", fnfe);
            } catch (IOException ioe) {
                Logger.e("SymposiumChatFragment.onEventMainThread IOException error", ioe);
            }
        }
    }

    // 去提示弹出框代码
    private void showVoiceHintDialog() {
        // Skipped entirely when the hint mark is "true", which includes not clearing showGuide.
        if (!"true".equals(SymposiumManager.getInstance().getMeetingHintMark())) {
            if (hintDialog == null) {
                View hintView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
                AQuery $$ = new AQuery(hintView);
                $$.id(R.id.tv_message).text("您的语音功能未打开,如使用语音功能请点击“麦克风”图标");
                $$.id(R.id.cb_check).text("不再提示");
                $$.id(R.id.cb_check).getCheckBox().setOnCheckedChangeListener(new HintCheckedChangeListener(this));
                OnClickListener listener = new HintConfirmClickListener(this);
                $$.id(R.id.btn_dialog_ok).visible().clicked(listener);
                $$.id(R.id.btn_dialog_cancel).gone();
                // Dialog is two-thirds of the screen width, with height capped at a third of the
                // screen; on 1080x1920 that is 720 wide and at most 640 high.
                int width = ScreenUtils.getScreenWidthInPx() / 3 * 2;
                int[] values = ScreenUtils.getViewMeasuredWidthAndHeight(hintView, width);

                int screenHeight = ScreenUtils.getScreenHeightInPx() / 3;
                int height = values[1] <= screenHeight ? values[1] : screenHeight;
                hintView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                hintDialog = Navigator.confirm(hintView);
            }
            hintDialog.show();
            showGuide = false;
        }
    }

    public void onEventMainThread(InterviewCallEvent event) {
        String confroomjid = event.getRoomJid();
        if (!TextUtils.isEmpty(confroomjid)
                && room.equals(confroomjid)
                && event.isAvQuality()
                && !groupchat.isClosed()
                && symposiumManager.isQavsdkLogined()
                && symposiumManager.isJoinIn(room)) {
            // The member reported by the event is replaced by the contact's user name before being
            // used as the jidList entry.
            String timestamp = event.getNetStatusMember();
            timestamp = ContactsManager.getInstance().getUserName(timestamp);
            boolean  isShowVoice = !UserSettingManager.getInstance().isShowRtt(symposiumManager.getRoomQualityRtt());
            // Bad quality adds the name once (no duplicates) and shows the signal warning; good
            // quality removes it and hides the warning once the list is empty and RTT display is
            // off.
            if (!event.isGood()) {
                if (!jidList.contains(timestamp)) {
                    jidList.add(timestamp);
                }
                checkVoiceSignal(false);
            } else {
                jidList.remove(timestamp);
                if (jidList.size() <= 0 && isShowVoice) {
                    hideVoiceSignal(false);
                }
            }
        }
    }

    public void onEventMainThread(DocumentShareEvent event) {

        String roomjid = event.getRoomJid();
        // Without an AV connection every document event tears the presentation down, whatever its
        // room, and stops.
        if (!symposiumManager.isJoinIn(room)) {
            resetDocumentState();
            documentIdle = true;
            cancelRefreshTimer();
            dismissPop(true);
            hideDocumentView();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SymposiumManager.getInstance().updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // A failure frees the server slot and clears receiving, then falls through to the
        // room-specific checks.
        if (event.isFailure()) {
            isReceive = false;
            Toaster.showLong(getActivity(), "文档演示失败，请稍候重试");
            SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
        }
        if (!TextUtils.isEmpty(roomjid) && roomjid.equals(room)) {
            // The sub-events below are checked in a fixed order, and each branch that matches
            // returns.
            if (event.isNotPagings()) {
                showSharePopup();
                return;
            }
            if (event.isPageClose()) {
                // Only a presenter with an active document frees the slot and broadcasts "off";
                // everyone then resets, dismisses popups, hides the pager and returns to portrait.
                if (viewPager != null) {
                    if (!isReceive && !documentIdle) {
                        // 给服务器发送文档演示结束标识
                        SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
                        // 发送文档演示结束广播
                        sendShareState(true, event.isCanShare());
                    }
                    resetDocumentState();
                    documentIdle = true;
                    isReceive = false;
                    cancelRefreshTimer();
                    dismissPop(true);
                    hideDocumentView();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    SymposiumManager.getInstance().updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                return;
            }
            if (event.isPageUrl()) {
                // The URL list and counts are updated on every page-url event, but the pager is
                // built only for the first one; later events change only the shared list and
                // counters.
                addFilePageUrls(event.getPageUrls());
                pageCount = Integer.parseInt(event.getPageCount());
                isPageFinsh = "true".equals(event.getIsPageFinish());
                if (event.isFirst()) {
                    fileUrl = event.getFileUrl();
                    documentName = event.getFileName();
                    // Full-screen flags and a hidden action bar are undone by restoreWindowFlags.
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    getActivity().getActionBar().hide();

                    // A viewer opens at the recorded page with its tracks; a presenter starts at
                    // page 0, starts the session timer, broadcasts "on" with the URL and answers
                    // the requestor with the document list.
                    if (isReceive) {
                        initShareViews(pageCount, currentPage, shareTracks);
                    } else {
                        initShareViews(Integer.parseInt(event.getPageCount()), 0, null);
                        startSessionTimer();
                        sendShareState(false, true);
                        SymposiumManager.getInstance().sendDocumentListIqToServer(room,
                                event.getRequestor(), JSecurityManager.getCurrentLoginUser().getJid(),
                                geShareFileList(null));
                    }
                    documentIdle = false;
                }
                return;
            }
            if (event.isPageTurn()) {
                if (viewPager != null) {
                    // Page numbers in the event are 1-based, so page "3" selects pager index 2.
                    viewPager.setCurrentItem(Integer.parseInt(event.getPage()) - 1);
                }
                return;
            }
            if (event.isDocumentList()) {
                List<ShareFile> files = event.getDocumentList();
                if (files != null && files.size() > 0) {
                    for (int i = 0; files.size() > i; i++) {
                        // The first entry marked show "true" is used. resetDocumentState clears
                        // isReceive, so it is set true afterwards. currentPage keeps the sender's
                        // 1-based page until initShareViews converts it.
                        if ("true".equals(files.get(i).getShow())) {
                            resetDocumentState();
                            isReceive = true;
                            fileUrl = files.get(i).getUrl();
                            documentName = files.get(i).getName();
                            pageCount = Integer.parseInt(files.get(i).getCount());
                            currentPage = Integer.parseInt(files.get(i).getPage());
                            shareTracks.clear();
                            shareTracks.addAll(files.get(i).getShareTracks());

                            // The page images arrive later as a page-url event, which then builds
                            // the viewer pager.
                            SymposiumManager.getInstance().sendRequestImagesIqToServer(fileUrl, room, true,
                                    documentName, isReceive);
                            break;
                        }
                    }
                }
                return;
            }
            if (event.isTimeOut()) {
                // Handled only when a pager exists; otherwise the timeout is ignored.
                if (viewPager != null) {
                    resetDocumentState();
                    Toaster.showLong(getActivity(), "文档演示已断开");
                    dismissPop(true);
                    documentIdle = true;
                    hideDocumentView();
                    isReceive = false;
                    cancelRefreshTimer();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    SymposiumManager.getInstance().updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                return;
            }
            if (event.isPageReqList()) {
                if (pagerAdapter != null) {
                    // Answers another member's request with the current page's drawing tracks, in
                    // the same single-entry shape built by geShareFileList.
                    ShareFragment fragment = (ShareFragment) pagerAdapter.getItem(currentPage == 0 ? 0 : currentPage);
                    SymposiumManager.getInstance().sendDocumentListIqToServer(room, event.getRequestor(),
                            JSecurityManager.getCurrentLoginUser().getJid(), geShareFileList(fragment.getShareTrackList()));
                }
            }
        }
    }

    /**
     * 发送分享状态的广播
     */
    private void sendShareState(boolean isOver, boolean isCanShare) {
        // x is "off" when isOver and "on" otherwise; the file URL is included only when download
        // is allowed, and the message is posted as a MessageSentEvent.
        ShareMessage message = new ShareMessage();
        message.setRoom(room);
        message.setName(documentName);
        message.setFileUrl(isCanShare ? fileUrl : "");
        message.setX(isOver ? "off" : "on");
        EventBus.getDefault().post(new MessageSentEvent(message));

        AnalyticsManager.getInstance().onAnalyticEvent("1116MeetingStopDocumentShare",
                "download", isCanShare ? "可以" : "不可以");
    }

    /**
     * currentPage is 1-based, with 0 treated as the first page: 0 gives index 0 and 3 gives index
     * 2. Fragments already in the child manager under "images_i" are reused with their old
     * arguments, so only new fragments receive the values below.
     */
    private void initShareViews(int pageCount, int currentPage, ArrayList<ShareTrack> list) {
        List<Fragment> fragments = new LinkedList<Fragment>();

        List<CharSequence> titles = new LinkedList<CharSequence>();
        List<String> tags = new LinkedList<String>();
        FragmentManager fm = getChildFragmentManager();
        this.pageCount = pageCount;
        this.currentPage = (currentPage == 0 ? 0 : currentPage - 1);
        for (int i = 0; i < pageCount; i++) {
            String tag = "images_" + i;
            Fragment df = fm.findFragmentByTag(tag);
            if (df == null) {
                try {
                    df = (Fragment) Class.forName(ShareFragment.class.getName()).newInstance();
                } catch (java.lang.InstantiationException e) {
                    Logger.e("SymposiumChatFragment.initShare.InstantiationException error", e);
                } catch (IllegalAccessException e) {
                    Logger.e("SymposiumChatFragment.initShare.InstantiationException error", e);
                } catch (ClassNotFoundException e) {
                    Logger.e("SymposiumChatFragment.initShare.InstantiationException error", e);
                }
                Bundle bundle = new Bundle();
                bundle.putString("fileUrl", fileUrl);
                bundle.putString("fileName", documentName);
                // Page URLs can arrive in fewer entries than pageCount, and a page without one
                // gets an empty imgUrl.
                if (filePageUrls != null && filePageUrls.size() != 0 && filePageUrls.size() > i) {// 传参时判断fragment和图片数量是否同步
                    bundle.putString("imgUrl", filePageUrls.get(i));
                } else {
                    bundle.putString("imgUrl", "");
                }
                bundle.putString("room", room);
                bundle.putInt("pageNum", i + 1);
                bundle.putInt("count", pageCount);
                bundle.putBoolean("isReceive", isReceive);
                // Only the page being opened receives the track list; the others get null.
                if (this.currentPage == i) {
                    bundle.putSerializable("list", list);
                } else {
                    bundle.putSerializable("list", null);
                }
                df.setArguments(bundle);
            }
            fragments.add(df);
            titles.add("第" + (i + 1) + "页");
            tags.add(tag);
        }

        viewPager = (HackyViewPager) $.id(R.id.layer_document).getView();
        viewPager.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Locked for viewers, whose pages change only through page-turn events from the presenter.
        viewPager.setLocked(isReceive);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter = new SharePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(this.currentPage);
        // One page is kept on each side of the current one, with 500ms scroll animations.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pageChangeListener);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(getActivity());
        viewPagerScroller.setScrollDuration(500);
        viewPagerScroller.initViewPagerScroll(viewPager);

        // Runs ShareViewsReadyRunnable one second after the pager is set up.
        viewPager.postDelayed(new ShareViewsReadyRunnable(this), 1000);
    }

    /**
     * Page changes are delegated to a helper that reaches this fragment's state through the static
     * bridges.
     */
    private OnPageChangeListener pageChangeListener = new SharePageChangeListener(this);

    /**
     * Builds the single-entry list that viewers scan in the document-list branch: show "true", the
     * page as 1-based (index 2 becomes "3"), and the given tracks, which may be null.
     */
    public List<ShareFile> geShareFileList(List<ShareTrack> list) {
        List<ShareFile> files = new LinkedList<ShareFile>();
        ShareFile sf = new ShareFile();
        sf.setName(documentName);
        sf.setUrl(fileUrl);
        sf.setPage(String.valueOf(currentPage + 1));
        sf.setCount(String.valueOf(pageCount));
        sf.setShow("true");
        sf.setShareTracks(list);
        files.add(sf);
        return files;
    }

    /**
     * Replaces, rather than appends to, the shared static list.
     */
    public static void addFilePageUrls(List<String> filePageUrls) {

        SymposiumChatFragment.filePageUrls.clear();
        SymposiumChatFragment.filePageUrls.addAll(filePageUrls);
    }

    /**
     * Leaves the shared list holding only this one URL.
     */
    public static void addFilePageUrl(String filePageUrl) {

        SymposiumChatFragment.filePageUrls.clear();
        SymposiumChatFragment.filePageUrls.add(filePageUrl);
    }

    /**
     * Returns the live static list, not a copy.
     */
    public static List<String> getFilePageUrls() {
        return filePageUrls;
    }

    /**
     * Toggles between portrait and landscape, updating both the activity and the manager before
     * flipping the flag.
     */
    public void toShareRotate() {
        getActivity().setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SymposiumManager.getInstance().updateOrientation(
                isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isLandscape = !isLandscape;
        rotateButton.setSelected(isLandscape);
    }

    public void toHand() {
        // Requires a built pager with currentPage inside the adapter; turning hand mode on turns
        // eraser mode off, and the buttons and page fragment follow.
        if (viewPager != null && pagerAdapter.getCount() > currentPage) {
            ShareFragment df = (ShareFragment) pagerAdapter.getItem(currentPage);
            if (df != null) {
                isHandMode = !isHandMode;
                isEraserMode = false;
                eraserButton.setSelected(isEraserMode);
                handButton.setSelected(isHandMode);
                df.toHand(isHandMode);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Popups are dropped because they were sized for the old screen width, and they are
        // rebuilt when a document or any mode is active.
        dismissPop(true);
        if (!documentIdle || isHandMode || isEraserMode || isLandscape) {
            showSharePopup();
        }
    }

    public void toEraser() {
        // Counterpart of toHand: eraser mode toggles and hand mode is cleared.
        if (viewPager != null && pagerAdapter.getCount() > currentPage) {
            ShareFragment df = (ShareFragment) pagerAdapter.getItem(currentPage);
            if (df != null) {
                isEraserMode = !isEraserMode;
                isHandMode = false;
                handButton.setSelected(isHandMode);
                eraserButton.setSelected(isEraserMode);
                df.toEraser(isEraserMode);
            }
        }
    }

    public void toClose() {
        if (viewPager != null && pagerAdapter.getCount() > currentPage) {
            // A viewer gets an exit-meeting prompt with confirm and cancel; a presenter gets a
            // close popup whose three buttons share one listener.
            if (isReceive) {
                View hintView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
                AQuery $$ = new AQuery(hintView);
                $$.id(R.id.tv_message).text("退出会议后，您可以从“正在进行的会议”列表中找到会议重新加入").getTextView().setGravity(Gravity.CENTER);
                $$.id(R.id.cb_check).invisible();
                OnClickListener rightListener = new CloseConfirmListener(this);
                OnClickListener leftListener = new CloseCancelListener(this);
                $$.id(R.id.btn_dialog_cancel).clicked(leftListener);
                $$.id(R.id.btn_dialog_ok).clicked(rightListener);
                // Same sizing as the voice hint: two-thirds width, with height capped at a third
                // of the screen height.
                int width = ScreenUtils.getScreenWidthInPx() / 3 * 2;
                int[] values = ScreenUtils.getViewMeasuredWidthAndHeight(hintView, width);

                int screenHeight = ScreenUtils.getScreenHeightInPx() / 3;
                int height = values[1] <= screenHeight ? values[1] : screenHeight;
                hintView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                confirmDialog = Navigator.confirm(hintView);
            } else {
                View hintView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.popup_share_close, null);
                AQuery $$ = new AQuery(hintView);
                OnClickListener listener = new ShareCloseClickListener(this);
                $$.id(R.id.tv_close_hint).getTextView().setGravity(Gravity.CENTER);
                $$.id(R.id.btn_close_cancel).clicked(listener);
                $$.id(R.id.btn_getting_out).clicked(listener);
                $$.id(R.id.btn_recoding_close).clicked(listener);

                int width = ScreenUtils.getScreenWidthInPx() / 3 * 2;
                int[] values = ScreenUtils.getViewMeasuredWidthAndHeight(hintView, width);

                int screenHeight = ScreenUtils.getScreenHeightInPx() / 3;
                int height = values[1] <= screenHeight ? values[1] : screenHeight;
                hintView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                confirmDialog = Navigator.confirm(hintView);
            }
            confirmDialog.show();
        }
    }

    public void toShareAudio() {
        if (!SymposiumManager.getInstance().isAllowClickAudio(room)) {
            Toaster.showShort(getActivity(), "语音满员了，请成员挪个地方出来吧");
        } else {
            // Same rules as toggleAudio, but it refreshes only the share popup buttons.
            boolean isMute = !SymposiumManager.getInstance().isMute();
            SymposiumManager.getInstance().setMute(isMute);
            updateShareButtons();
            Toaster.showShort(getActivity(), isMute ? "您关闭了麦克" : "您打开了麦克");
        }
    }

    public void toShareHandFree() {
        // The toast reports the change from the old value, so a speaker that was on shows the
        // turned-off message.
        boolean isSpeaker = SymposiumManager.getInstance().isSpeaker(room);
        SymposiumManager.getInstance().setSpeaker(!isSpeaker);
        speakerButton.setSelected(!isSpeaker);
        Toaster.showShort(getActivity(), isSpeaker ? "您关闭了扬声器" : "您打开了扬声器");
    }

    private void updateShareButtons() {
        speakerButton.setSelected(symposiumManager.isSpeaker(room));
        audioButton.setSelected(!symposiumManager.isMute());
    }

    private void showSharePopup() {
        // Built once; viewers get a close button labelled for exiting the meeting and no hand or
        // eraser buttons. Both popups span the screen width at their measured height.
        if (topPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(App.getInstance());
            View topView = inflater.inflate(R.layout.layout_share_operation, null);
            AQuery $$ = new AQuery(topView);
            rotateButton = (TextView) $$.id(R.id.btn_share_operation_rotate).clicked(this, "toShareRotate").getView();
            pageIndicator = (TextView) $$.id(R.id.tv_share_operation_page).getView();
            TextView closeButton = (TextView) $$.id(R.id.btn_share_operation_close).text(
                    isReceive ? "退出会议" : "结束文档演示").clicked(this, "toClose").getView();
            Drawable drawable = getResources().getDrawable(isReceive ? R.drawable.tabbar_close_btn : R.drawable.tabbar_stoppresent_btn);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            closeButton.setCompoundDrawables(null, drawable, null, null);
            int screenWidth = ScreenUtils.getScreenWidthInPx();
            int[] values = ScreenUtils.getViewMeasuredWidthAndHeight(topView, screenWidth);
            topPopup = new PopupWindow(topView, screenWidth, values[1]);
            topPopup.setAnimationStyle(R.style.SharePopupAnimation);

            View bottomView = inflater.inflate(R.layout.layout_share_audio, null);
            AQuery _$ = new AQuery(bottomView);
            handButton = (TextView) _$.id(R.id.btn_share_hands).visibility(isReceive ? View.GONE : View.VISIBLE)
                    .clicked(this, "toHand").getView();
            eraserButton = (TextView) _$.id(R.id.btn_share_eraser).visibility(isReceive ? View.GONE : View.VISIBLE)
                    .clicked(this, "toEraser").getView();
            audioButton = (TextView) _$.id(R.id.btn_share_audio).clicked(this, "toShareAudio").getView();
            speakerButton = (TextView) _$.id(R.id.btn_share_speaker).clicked(this, "toShareHandFree").getView();
            updateShareButtons();

            values = ScreenUtils.getViewMeasuredWidthAndHeight(bottomView, screenWidth);
            bottomPopup = new PopupWindow(bottomView, screenWidth, values[1]);
            bottomPopup.setAnimationStyle(R.style.ShareBottomPopupAnimation);
            rotateButton.setSelected(isLandscape);
            eraserButton.setSelected(isEraserMode);
            handButton.setSelected(isHandMode);
        }
        // Each call toggles the popups; showing them also schedules a new auto-dismiss six seconds
        // later.
        if (topPopup.isShowing()) {
            topPopup.dismiss();
            bottomPopup.dismiss();
        } else {
            int startY = ScreenUtils.getViewVerticalLocation($.id(R.id.layer_above_meeting_video).getView());
            topPopup.showAtLocation($.id(R.id.layer_above_meeting_video).getView(), Gravity.TOP, 0, startY);
            bottomPopup.showAtLocation($.id(R.id.layer_above_meeting_video).getView(), Gravity.BOTTOM, 0, 0);

            dismissRunnable = new SharePopupDismissRunnable(this);
            $.id(R.id.layer_above_meeting_video).getView().postDelayed(dismissRunnable, 6000);
        }
        // Integer addition happens before concatenation, so currentPage 2 of 10 shows "3/10".
        pageIndicator.setText(currentPage + 1 + "/" + pageCount);
    }

    /**
     * Clears the flags only; page counters, shareTracks and the static file fields are left as
     * they were.
     */
    private void resetDocumentState() {
        isEraserMode = false;
        isHandMode = false;
        isReceive = false;
        isLandscape = false;
        documentIdle = true;
    }

    /**
     * With true, the popups are nulled so the next showSharePopup rebuilds them and rebinds the
     * buttons; a popup that is not showing is kept either way.
     */
    public void dismissPop(boolean isCancelDismissRun) {
        if (topPopup != null && topPopup.isShowing()) {
            topPopup.dismiss();
            if (isCancelDismissRun) {
                topPopup = null;
            }
        }
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
            if (isCancelDismissRun) {
                bottomPopup = null;
            }
        }
    }

    public static void setFileName(String fileName) {
        documentName = fileName;
    }

    public static void setFileUrl(String fileUrl) {
        SymposiumChatFragment.fileUrl = fileUrl;
    }

    /**
     * Returns the shared static fileUrl.
     */
    public static String showInterviewPanel() {
        return fileUrl;
    }

    private void hideDocumentView() {
        // Window flags are restored only when a pager was built.
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
            restoreWindowFlags();
        }
    }

    /**
     * Undoes the full-screen and no-limits flags set on the first page-url event and shows the
     * action bar again.
     */
    private void restoreWindowFlags() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getActivity().getActionBar().show();
    }

}
