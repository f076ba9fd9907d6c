/*
 * Group chat screen built on BaseChatFragment, adding order-chat, topic and symposium behaviour to
 * the base chat. For an order chat seen by the employer, it adds a header card for the counterpart
 * contact, with an optional interview entry. The interview flow runs from showInterviewDialog
 * through network checks to showInterviewPanel, and toHangUpCall sends a finish or a cancel
 * depending on hasInterviewStarted. The volume, signal and session timers start only while the
 * symposium manager reports this room as joined, and a null check on each timer keeps a second
 * start from doing anything until the matching cancel nulls it. Per-room flags such as the
 * interview start time and the one-time order tip live in the Groupchat's X JSON and are written
 * back to the database.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment;
import com.fensaro.jf.im.fragment.chatdetail.SymposiumDetailFragment;
import com.fensaro.jf.im.fragment.chatdetail.TopicDetailFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.GuideActivity;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.tencent.qavsdk.control.AVUIControl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.HomeKeyView;
import unnamed.Navigator;
import unnamed.RoomEvent;
import unnamed.ImageFileUtils;
import unnamed.SingleTapHandler;
import unnamed.VideoCancelListener;
import unnamed.VideoConfirmListener;
import unnamed.VideoDismissListener;
import unnamed.VolumeTimerTask;
import unnamed.MobileDataConfirmListener;
import unnamed.InterviewPanelCancelListener;
import unnamed.InterviewPanelConfirmListener;
import unnamed.InterviewPanelCloseListener;
import unnamed.SignalPollTask;
import unnamed.OrderChatClickListener;
import unnamed.ScrollToLatestRunnable;
import unnamed.ScrollDelayRunnable;
import unnamed.PopupCloseListener;
import unnamed.PopupAutoDismissTask;
import unnamed.SessionPollTask;
import unnamed.ContactClickListener;
import unnamed.InterviewClickListener;
import unnamed.InputTextWatcher;
import unnamed.ContactPickResultRunnable;
import unnamed.ResumeRunnable;
import unnamed.HomeKeyListener;
import unnamed.CellularConfirmListener;
import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.GroupDismissedEvent;

/**
 * Room data is looked up by the inherited room id; groupchat is filled in initExtraViews and read
 * later by hasInterviewStarted and onEventMainThread.
 */
public class GroupchatFragment extends BaseChatFragment {
	protected PowerManager.WakeLock wakeLock;
	public Groupchat groupchat;
	private Dialog interviewDialog;
	public PopupWindow primaryPopup, secondaryPopup;
	public Runnable runnable;
	private Timer refreshTimer;
	Timer sessionTimer;
	private TimerTask refreshTask;
	TimerTask sessionTask;
	public List<String> jidList = new LinkedList<String>();
	/**
	 * Method-name strings; the last two match public methods of this class.
	 */
	public static final String METHOD_TOGGLE_AUDIO = "toggleAudio";
	public static final String METHOD_TOGGLE_VIDEO = "toggleVideo";
	public static final String METHOD_HAND_FREE = "toggleHandFree";

	private Timer signalTimer;
	private TimerTask signalTimertask;

	public static boolean isMeetingHome = false;

	// Accessors used by the interview listeners this fragment creates
	public static Dialog getInterviewDialog(GroupchatFragment fragment) {
		return fragment.interviewDialog;
	}

	/**
	 * Static bridge to the private showInterviewPanel, so code holding only a fragment reference
	 * opens the same cached dialog.
	 */
	public static void openInterviewPanel(GroupchatFragment fragment) {
		fragment.showInterviewPanel();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The watcher is a field created with the fragment, so the same InputTextWatcher instance
		// is attached each time the view is created.
		inputEditText.addTextChangedListener(inputWatcher);
	}

	@Override
	protected void initExtraViews() {
		// May be null if the manager has no record for the room yet, in which case no header is
		// added.
		groupchat = GroupchatManager.getInstance().getGroupchat(room);
		if (groupchat != null
				&& (groupchat.isTopic() || groupchat.isSymposium() || groupchat
						.isOrderChat())) {
			EventBus.getDefault().post(new RoomEvent(room));
			// optString returns an empty string for an absent key, so bider and bookId are never
			// null here.
			final String bider = groupchat.getXObject().optString("bider");
			final String bookId = groupchat.getXObject().optString("bookid");
			// The header card is only added on the employer side of an order chat.
			if (groupchat.isOrderChat() && groupchat.isEmployer()) {// 雇主
				boolean isShowInterview = UserSettingManager.getInstance()
						.isShowInterview();
				// The interview setting picks the layout, and later decides whether tvNotice gets
				// a click handler, so both stay in step.
				int layoutId = isShowInterview ? R.layout.notice_order_bar_two
						: R.layout.notice_order_bar;
				View noticeLayout = LayoutInflater.from(getActivity()).inflate(
						layoutId, messageListView, false);
				messageListView.addHeaderView(noticeLayout);
				AQuery aq = new AQuery(noticeLayout);
				Contact contact = ContactsManager.getInstance()
						.getContactByJid(bider);
				// If the contact is not known locally, the header is still added but left
				// unfilled.
				if (contact != null) {
					aq.id(R.id.ly_notice).visible()
							.clicked(new OrderChatClickListener(this, bookId));
					int avatarSize = ScreenUtils.dp2px(App.getInstance(), 80.0F);
					aq.id(R.id.avatarIV)
							.image(AppConfig.getUseIconURL(contact
									.getPersonId()), true, true, avatarSize,
									R.drawable.default_useravatar);
					aq.id(R.id.tvContactName).text(
							contact.getDisplayNameForOrderchat());
					// The city line is built only from a non-empty place name; an empty builder
					// hides the view below.
					StringBuilder sb = new StringBuilder();
					if (!TextUtils.isEmpty(contact.getPlaceName())) {
						sb.append("城市：").append(contact.getPlaceName())
								.append("  ");
					}
					aq.id(R.id.tvCityName).text(sb.toString())
							.visibility(
									TextUtils.isEmpty(sb.toString()) ? View.GONE
											: View.VISIBLE);
					aq.id(R.id.expert_msg_toolbar).getView()
							.setBackgroundDrawable(ImageFileUtils.getStateDrawable("#ffffff", 1, "#C9C9C9"));
					aq.id(R.id.tv_view_profile).clicked(
							new ContactClickListener(this, bider));
					if (isShowInterview) {
						aq.id(R.id.tvNotice).clicked(
								new InterviewClickListener(this));
					}
				}
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Both items must exist in the menu inflated by super, since they are used without null
		// checks.
		MenuItem menuDetails = menu.findItem(R.id.menu_chat_detail);
		MenuItem menuImconference = menu.findItem(R.id.menu_imconference);
		menuImconference.setVisible(true);
		menuDetails.setIcon(R.drawable.actionbar_conference);
	}

	@Override
	protected void onDetailClicked() {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		// Fetched again rather than using the field, so details still open if the room loaded
		// after initExtraViews; a null record shows a retry toast.
		Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
		if (groupchat == null) {
			Toaster.showLong(getActivity(), "正在获取本房间信息，请稍后再试...");
			return;
		}
		// The topic detail screen is the default; the order-chat check comes first, so it wins if
		// both flags are set.
		String className = TopicDetailFragment.class.getName();
		if (groupchat != null && groupchat.isOrderChat()) {
			className = OrderChatDetailFragment.class.getName();
		} else if (groupchat != null && groupchat.isSymposium()) {
			className = SymposiumDetailFragment.class.getName();
		}
		intent.putExtra("class", className);
		intent.putExtra("room", room);
		startActivity(intent);
	}

	/** 跳转到选择提到人界面 **/
	private void startChooseAtContact(int requestCode) {
		// ActionbarActivity hosts the fragment whose class name is passed in the "class" extra.
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		intent.putExtra("roomJid", room);
		intent.putExtra("class", ChooseAtContactFragment.class.getName());
		startActivityForResult(intent, requestCode);
		Navigator.hideInputMethod(inputEditText);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 6 inserts an @-mention span for the picked user, then runs a follow-up after 500
		// ms.
		if (requestCode == 6 && resultCode == Activity.RESULT_OK
				&& null != data) {
			String name = data.getStringExtra("username");
			String userJid = data.getStringExtra("userJid");
			inputEditText.addAtSpan(null, name, userJid);
			new Handler().postDelayed(new ContactPickResultRunnable(this), 500);
		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			String userJid = data.getStringExtra("userJid");
			VOIPManager.startVoipCall(userJid, room);
			hidePanels();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		App.getInstance().runOnUiTread(new ResumeRunnable(this));
	}

	@Override
	public void toStartTel() {
		// Reuses the mention picker with request code 7, so onActivityResult places a call instead
		// of inserting a mention.
		startChooseAtContact(7);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// For order chats, unread counts of the sub-room stored under "groupJid" are tagged when
		// the view goes away; an empty value skips this.
		Groupchat chat = GroupchatManager.getInstance().getGroupchat(room);
		if (chat != null && chat.isOrderChat()) {
			String subRoom = chat.getXObject().optString("groupJid");
			if (!TextUtils.isEmpty(subRoom)) {
				ConversationManager.getInstance().tagUnreadCountBySubConversations(subRoom);
			}
		}
	}

	@Override
	protected final void onHistoryLoaded(Long count, boolean isSucc) {
		// Applies only to an order chat whose history load returned zero messages without success.
		if (null != groupchat && groupchat.isOrderChat() && count == 0
				&& !isSucc) {
			JSONObject json = groupchat.getXObject();
			// optBoolean gives false when the key is absent, so the first empty load sends the tip
			// and stores true, and later loads skip it.
			boolean isTiped = json.optBoolean("_isTiped");
			if (!isTiped) {
				String txt = getActivity().getString(R.string.chat_tip_order_chat);
				sendTip(txt);
				try {
					json.put("_isTiped", true);
					groupchat.setX(json.toString());
					GroupchatManager.getInstance().updateGoupchat2DB(groupchat);
				} catch (JSONException e) {
					Logger.e("GroupchatFragment.onGetChatMsgTaskComplete error", e);
				}
			}
		}
	}

	public void onEventMainThread(GroupDismissedEvent evt) {
		// Closes the screen only when the dismissed room is this one; the toast label depends on
		// whether it was a symposium.
		if (room.equals(evt.getFromId())) {
			getActivity().finish();
			String type = groupchat.isSymposium() ? "会议" : "群聊";
			Toaster.showLong(getActivity(), "退出" + type);
		}
	}

	protected final void updateInputToolbar() {
		// Each call replaces homeKeyWatcher with a new watcher bound to the current activity.
		homeKeyWatcher = new HomeKeyView(getActivity());
		homeKeyWatcher.setOnHomeBtnPressListener(new HomeKeyListener(this));
	}

	public void toggleHandFree() {
		AnalyticsManager.getInstance().onAnalyticEvent("1104MeetingOperation",
				"operate", "扬声器");

		// Reads the old state and sets its opposite; the toast text is picked from the old state,
		// so a speaker that was on reports being turned off.
		boolean isEnabled = SymposiumManager.getInstance().isSpeaker(room);
		SymposiumManager.getInstance().setSpeaker(!isEnabled);
		$.id(R.id.ctrl_speaker).getView().setSelected(!isEnabled);
		String msg = isEnabled ? "您关闭了扬声器" : "您打开了扬声器";
		Toaster.showShort(getActivity(), msg);
	}

	public void toggleVideo() {
		Navigator.hideInputMethod(getView());
		// Turning the camera on always asks first: on cellular without Wi-Fi the prompt recommends
		// audio, otherwise a plain confirm. Turning it off happens at once.
		boolean isEnabled = symposiumManager.isCameraEnable();
		if (!isEnabled) {
			if (DeviceManager.has2G3G4GNetwork()
					&& !DeviceManager.hasWifi()) {
				Navigator.confirm(getActivity(),
						"当前为3G/4G网络，建议使用音频通话", "仍使用视频", "取消",
						new CellularConfirmListener(this, isEnabled),
						new VideoCancelListener(this));
			} else {
				Navigator.confirm(getActivity(), "您将打开摄像头，分享视频给会议成员",
						"确认", "取消", new VideoConfirmListener(this, isEnabled),
						new VideoDismissListener(this));
			}
		} else {
			SymposiumManager.getInstance().toggleVideo();
			$.id(R.id.ctrl_video).getView().setSelected(!isEnabled);
		}
	}

	public void toChatUI() {
		SymposiumManager.getInstance().switchLocal();
	}

	public void toSwitchCamera() {
		SymposiumManager.getInstance().swichCamera();
	}

	public void toSnapshot() {
		AnalyticsManager.getInstance().onAnalyticEvent("1110MeetingCamera",
				"operate", "拍摄");
		SymposiumManager.getInstance().startRecordingVideo();
	}

	public final void updateGroupchatState() {
		// Both popups are dismissed only when the primary one is showing; secondaryPopup must then
		// be non-null.
		if (primaryPopup != null && primaryPopup.isShowing()) {
			primaryPopup.dismiss();
			secondaryPopup.dismiss();
		}
	}

	private PowerManager powerManager;
	/**
	 * Any earlier lock is released first; release can throw if the lock is not held, and that is
	 * swallowed so a new lock can still be taken.
	 */
	protected final void nextChatTime() {
		if (wakeLock != null) {
			try {
				wakeLock.release();
			} catch (Exception e) {

			}
		}
		if (SymposiumManager.getInstance().isJoinIn()) {
			powerManager = (PowerManager) getActivity().getSystemService(
					Context.POWER_SERVICE);
			// A screen-bright lock with ON_AFTER_RELEASE is taken only while joined, keeping the
			// screen on during the meeting and briefly after release.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "SYMPOSIUM");
			wakeLock.acquire();
		}

	}

	protected Timer volumeTimer;
	private TimerTask volumeTask;
	/**
	 * Milliseconds; the volume task first runs after 200 ms and then every 200 ms, five times a
	 * second.
	 */
	public static final int VOLUME_TIMER_INTERVAL = 200;

	protected final void scrollToBottom() {
		// Starts only while joined to this room and only if no volume timer exists yet.
		if (symposiumManager.isJoinIn(room) && volumeTimer == null) {
			volumeTask = new VolumeTimerTask(this);
			volumeTimer = new Timer();
			volumeTimer.schedule(volumeTask, VOLUME_TIMER_INTERVAL,
					VOLUME_TIMER_INTERVAL);
		}
	}

	public String getPrettyDuration() {
		return "";
	}

	public void showInterviewDialog() {
		// The checks run in order: no network, already in an interview, then cellular without
		// Wi-Fi, which asks before opening the panel; with Wi-Fi the panel opens directly.
		if (!DeviceManager.hasNetwork()) {
			Toaster.showShort(getActivity(), "网络连接已断开，请检查您的网络！");
			return;
		}
		if (symposiumManager.isJoinIn()) {
			Toaster.showShort(getActivity(), "您当前正在视频面试中....");
			return;
		}
		if (DeviceManager.hasMobileNetwork() && !DeviceManager.hasWifi()) {
			Navigator.confirm(BaseActivity.getTopActivity(),
					"当前非WIFI网络，将使用少量手机流量，是否继续？", "确定", "取消",
					new MobileDataConfirmListener(this), null);
		} else {
			showInterviewPanel();
		}
	}

	private void showInterviewPanel() {
		// The dialog is built once and cached; later calls only show it again.
		if (null == interviewDialog) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View dView = inflater.inflate(R.layout.dialog_interview, null);
			AQuery aq = new AQuery(dView);
			InterviewPanelCancelListener listCancl = new InterviewPanelCancelListener(
					this);
			InterviewPanelConfirmListener listCon = new InterviewPanelConfirmListener(
					this);
			InterviewPanelCloseListener listClose = new InterviewPanelCloseListener(
					this);
			aq.id(R.id.tv_suit).visible().clicked(listCon);
			aq.id(R.id.tv_cancel).clicked(listCancl);
			aq.id(R.id.ivClose).clicked(listClose);
			// Two thirds of screen width, with integer division first: 1080 / 3 * 2 = 720.
			int layoutWidth = ScreenUtils.getScreenWidthInPx() / 3 * 2;
			int[] whs = ScreenUtils.getViewMeasuredWidthAndHeight(dView,
					layoutWidth);
			int tempHeight = ScreenUtils.getScreenHeightInPx() / 3;
			// Height is capped at a third of screen height: on a 1920-pixel screen the cap is 640,
			// so a measured 800 becomes 640 and a measured 500 stays 500.
			int layoutParamHeight = whs[1] > tempHeight ? tempHeight : whs[1];
			dView.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth,
					layoutParamHeight));
			interviewDialog = Navigator.confirm(dView);
		}
		interviewDialog.show();
	}

	protected final void openGuide() {
		Intent it = new Intent(getActivity(), GuideActivity.class);
		// Passes the runtime simple class name, so a subclass identifies itself to GuideActivity
		// rather than this class.
		it.putExtra("isFrom", this.getClass().getSimpleName());
		startActivity(it);
	}

	protected final void startSignalTimer(String device) {
		// Runs only while joined and not already polling; the first poll is immediate, then every
		// 10 seconds.
		if (symposiumManager.isJoinIn(room) && signalTimer == null) {
			signalTimertask = new SignalPollTask(this, device);
			signalTimer = new Timer();
			signalTimer.schedule(signalTimertask, 0, 10000);
		}
	}

	public final void checkVoiceSignal(boolean isOwn) {
		// Each side keeps its own timestamp of the last low-signal sound; an empty value becomes
		// "0", so parseLong succeeds and the first check always plays.
		String lastTime = KeyValueStore.getInstance().getV(
				isOwn ? SymposiumManager.TIMESTAMP_RTT_MINE : SymposiumManager.TIMESTAMP_RTT_OTHER);
		lastTime = (TextUtils.isEmpty(lastTime) ? "0" : lastTime);
		long currentTimeMillis = TimeUtils.currentTimeMillis();
		// Sound is throttled by the ring interval in seconds: with 30 s, a last play at 1000000 ms
		// and now 1020000 ms, the 20000 ms gap is not over 30000, so no sound.
		if (currentTimeMillis
				- Long.parseLong(lastTime) > UserSettingManager.getInstance()
				.getRingInterval() * 1000) {
			SymposiumManager.releaseAndStopSoundPool(false);
			SymposiumManager.playSound(false, R.raw.lowsignal);
			KeyValueStore.getInstance().updateKV(
					isOwn ? SymposiumManager.TIMESTAMP_RTT_MINE : SymposiumManager.TIMESTAMP_RTT_OTHER, ""
							+ TimeUtils.currentTimeMillis());
		}
		// The warning banner is shown whether or not the sound was throttled.
		$.id(R.id.login_status).visible();
		$.id(R.id.login_status).text("语音信号不稳定，请注意");
	}

	public final void hideVoiceSignal(final boolean isMine) {
		$.id(R.id.login_status).gone();
		// Resetting to "0" makes the next low-signal check play its sound at once.
		KeyValueStore.getInstance().updateKV(
				isMine ? SymposiumManager.TIMESTAMP_RTT_MINE : SymposiumManager.TIMESTAMP_RTT_OTHER, "0");
	}

	protected final void resetVoiceSignal() {
		$.id(R.id.login_status).gone();
		KeyValueStore.getInstance().updateKV(SymposiumManager.TIMESTAMP_RTT_OTHER, "0");
		KeyValueStore.getInstance().updateKV(SymposiumManager.TIMESTAMP_RTT_MINE, "0");
	}

	public final void scrollToLatest() {
		// Scrolls the list once now, then posts another runnable to run after 10 seconds.
		$.id(R.id.message_list_view).getView().post(new ScrollToLatestRunnable(this));
		App.getInstance().runOnUiTread(new ScrollDelayRunnable(this), 10000L);
	}

	private PopupWindow roomPopup;

	public final void dismissRoomPopup() {
		if (roomPopup != null && roomPopup.isShowing()) {
			roomPopup.dismiss();
			// Nulled after dismissing, so repeat calls do nothing until a new popup is shown.
			roomPopup = null;
		}
	}

	/** 重新进房时提示正在连接，进房或登录失败时由 dismissRoomPopup 收起 */
	protected final void showVoiceSignalHelper() {
		dismissRoomPopup();
		// The tip view is built in code and centred on the fragment's root view, which must exist
		// when this is called.
		TextView tip = new TextView(getActivity());
		tip.setText("正在连接音视频…");
		tip.setTextColor(0xffffffff);
		tip.setBackgroundColor(0xcc333333);
		tip.setPadding(ScreenUtils.dp2px(12.0F), ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(12.0F), ScreenUtils.dp2px(8.0F));
		roomPopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		roomPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
	}

	public final void cancelSessionTimer() {
		if (sessionTimer != null) {
			// Nulled after cancel because a cancelled Timer cannot schedule again.
			sessionTimer.cancel();
			sessionTimer = null;
		}
	}

	/**取消信号检测定时**/
	protected final void cancelSignalTimer() {
		if (signalTimer != null) {
			signalTimer.cancel();
			signalTimer = null;
		}
	}

	protected HomeKeyView homeKeyWatcher;
	protected AlertDialog alertDialog;
	public void toHangUpCall() {
		// Leaves full-screen mode before tearing the call down.
		if (SymposiumManager.getInstance().getIsFullScreenMode()) {
			toChatUI();
		}

		// Must be decided before setInterviewStartTime(room, 0) below, since that reset makes
		// hasInterviewStarted false.
		if (hasInterviewStarted()) {
			symposiumManager.sendFinishIqToServer(
					symposiumManager.getCurrentInterViewSession(), room);
		} else {
			symposiumManager.sendCancelCallIqToServer(
					symposiumManager.getCurrentInterViewSession(), room);
		}
		cancelSessionTimer();
		symposiumManager.exitRoom(room);
		setInterviewStartTime(room, 0);
		$.id(R.id.btnVoice).gone();
		SymposiumManager.releaseAndStopSoundPool(true);
		// Clears the stored interview session id last, after the server message and the room exit.
		KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
	}

	protected String interviewStartTimeKey = "interview_start_time";

	/**
	 * Stores the time under interviewStartTimeKey in the room's X JSON and saves it; nothing
	 * happens if the room is unknown. A value of 0 means not started.
	 */
	public final void setInterviewStartTime(String room, long time) {
		Groupchat chat = GroupchatManager.getInstance().getGroupchat(room);
		if (null != chat) {
			JSONObject json = chat.getXObject();
			try {
				json.put(this.interviewStartTimeKey, time);
				chat.setX(json.toString());
				GroupchatManager.getInstance().updateGoupchat2DB(chat);
			} catch (JSONException e) {
				Logger.e("OrderChatFragment.setInterviewStartTime error", e);
			}
		}
	}

	protected AVUIControl.SingleTapConfirmedListener singleTapListener = new SingleTapHandler(this);

	private TextWatcher inputWatcher = new InputTextWatcher(this);
	/**
	 * Popups are keyed by creation time in milliseconds; a second popup in the same millisecond
	 * replaces the earlier map entry.
	 */
	private Map<Long, PopupWindow> messagePopupMap = new HashMap<Long, PopupWindow>();
	private int avatarSizePx = ScreenUtils.dp2px(80.0F);
	private int imageSizePx = ScreenUtils.dp2px(60.0F);
	protected final void showMessagePopup(UIMessage model) {
		// Only one preview is kept on screen: earlier popups are cleared first.
		dismissMessagePopups();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View popupView = inflater.inflate(R.layout.ui_msg_preview, null);
		AQuery aq = new AQuery(popupView);
		aq.id(R.id.tvFrom).text(
				ContactsManager.getInstance().getUserName(model.getSender()));
		// Layout is chosen by message type: image shows only the picture, rich content shows
		// title, content, image and subtitle, text shows its text, and any other type shows a
		// generic line.
		if (model instanceof ImageMessage) {
			ImageMessage imgMsg = (ImageMessage) model;
			aq.id(R.id.llRich).gone();
			aq.id(R.id.tvTxt).gone();
			aq.id(R.id.ivPic).visible().progress(R.id.progressImage)
					.image(ImageMessage.parsURL(imgMsg.getSrc(), true), true,
							true, avatarSizePx, 2130839141);
		} else if (model instanceof RichContentMessage) {
			aq.id(R.id.tvTxt).gone();
			RichContentMessage rich = (RichContentMessage) model;
			if(TextUtils.isEmpty(rich.getTitle())){
				aq.id(R.id.llRich).getView().findViewById(R.id.llRichHead).setVisibility(View.GONE);
			}else{
				aq.id(R.id.llRich).getView().findViewById(R.id.llRichHead).setVisibility(View.VISIBLE);
			}
			
			TextView content = (TextView) aq.id(R.id.llRich).getView()
					.findViewById(R.id.con);
			content.setText(rich.getContent());
			AQuery aqPic = aq.id(aq.id(R.id.llRich).getView()
					.findViewById(R.id.ivPic));
			String picUrl = rich.getImage();
			aqPic.image(picUrl, true, true, imageSizePx, R.drawable.default_img);
			if (TextUtils.isEmpty(rich.getSubTitle())) {
				aq.id(R.id.llRich).getView().findViewById(R.id.tvTitle).setVisibility(View.GONE);
			}else{
				TextView subTitle = (TextView) aq.id(R.id.llRich).getView()
						.findViewById(R.id.tvTitle);
				subTitle.setText(rich.getSubTitle());
			}
		} else if (model instanceof TextMessage) {
			aq.id(R.id.llRich).gone();
			TextMessage txtMsg = (TextMessage) model;
			aq.id(R.id.tvTxt).text(txtMsg.getText());
		} else {
			aq.id(R.id.llRich).gone();
			aq.id(R.id.tvTxt).text("这是一条新消息");
		}
		// Width is capped at 60% of the screen: 1080 gives 648, and a measured 500 stays 500;
		// height is the measured height.
		int layoutWidth = (int) (ScreenUtils.getScreenWidthInPx() * 0.6);
		int[] whs = ScreenUtils.getViewMeasuredWidthAndHeight(popupView,
				layoutWidth);
		layoutWidth = whs[0] <= layoutWidth ? whs[0] : layoutWidth;
		PopupWindow messagePopup = new PopupWindow(layoutWidth, whs[1]);
		aq.id(R.id.btn_cancel).clicked(
				new PopupCloseListener(this, messagePopup));
		messagePopup.setAnimationStyle(R.style.popup_animation_bottom);
		messagePopup.setContentView(popupView);
		messagePopup.showAtLocation($.id(R.id.message_list_view)
				.getView(), Gravity.BOTTOM | Gravity.LEFT,
				ScreenUtils.dp2px(10.0F), ScreenUtils.dp2px(20.0F));
		// The key is what dismissExpiredPopups compares against; the task scheduled 5000 ms later
		// triggers that check.
		messagePopupMap.put(TimeUtils.currentTimeMillis(), messagePopup);
		App.getInstance().runOnUiTread(new PopupAutoDismissTask(this), 5000L);
	}

	/**
	 * 清除popup
	 */
	protected final void dismissMessagePopups() {
		for (long key : messagePopupMap.keySet()) {
			PopupWindow popup = messagePopupMap.remove(key);
			if (popup != null && popup.isShowing())
				popup.dismiss();
		}
	}

	public final void dismissExpiredPopups() {
		long current = TimeUtils.currentTimeMillis();
		for (long key : messagePopupMap.keySet())
			if (current - key >= 4900) {
				PopupWindow popup = messagePopupMap.remove(key);
				if (popup != null && popup.isShowing())
					popup.dismiss();
			}
	}

	/**
	 * 面试是否开始
	 **/
	protected final boolean hasInterviewStarted() {
		// Started means a non-empty current session id and a stored start time other than 0; an
		// absent key gives an empty string and counts as not started.
		String start_time = groupchat.getXObject().optString(
				interviewStartTimeKey);
		return !TextUtils.isEmpty(symposiumManager.getCurrentInterViewSession())
				&& !TextUtils.isEmpty(start_time)
				&& Long.parseLong(start_time) != 0;
	}
	
	/**开始会话定时**/
	protected final void startSessionTimer() {
		// Uses refreshTimer: the first poll is immediate, then every 10 seconds, and only one
		// timer runs until cancelRefreshTimer nulls it.
		if (symposiumManager.isJoinIn(room) && refreshTimer == null) {
			refreshTask = new SessionPollTask(this);
			refreshTimer = new Timer();
			refreshTimer.schedule(refreshTask, 0, 10000);
		}
	}
	/**取消会话定时**/
	protected final void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
}
