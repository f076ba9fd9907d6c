/*
 * Fronts voice calls and voice-message recording and playback. Call control goes through a lazily
 * created VoipAdapter, and currentCall holds the local view of one call. makeCall and receiveCall
 * create it in the outgoing state, reject and release mark it disconnected before asking the
 * adapter, and status events with a matching id mark it disconnected on release or failure.
 * readyVoipServer logs the current user into the adapter and fetches a missing voip account first.
 * Recording and playback use shared recorder and player instances, and playback state is posted as
 * VoiceMessageEvent.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.Call;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.model.Voice;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.VoiceMessage;

import de.greenrobot.event.EventBus;

import java.io.File;

import lombok.SneakyThrows;

import unnamed.VoicePlayer;
import unnamed.CallTask;
import unnamed.PlayCallback;
import unnamed.VoipAdapter;
import unnamed.VoiceRecorder;
import unnamed.RecordCallback;
import unnamed.ActionDispatcher;
import unnamed.VoiceMessageEvent;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.CacheResetEvent;
import unnamed.CallStatusEvent;
import unnamed.ServerException;

public class VOIPManager extends BaseManager {

	public static final String COMPONENTURL = "voip";
	/**
	 * Set by the constructor; getInstance returns the most recently built manager, or null before
	 * one exists.
	 */
	private static VOIPManager instance;

	private VoipAdapter adapter;

	private Call currentCall;

	public static Call getCurrentCall(VOIPManager manager) {
		return manager.currentCall;
	}

	public VOIPManager() {
		instance = this;
	}

	public static VOIPManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls share a single adapter.
	 */
	public synchronized VoipAdapter getAdapter() {
		if (this.adapter == null)
			this.adapter = new VoipAdapter();
		return adapter;
	}

	@Override
	public void onAppStart() {
		super.onAppStart();
	}

	public void acceptCall() {
		getAdapter().acceptCall();
	}

	public void rejectCall(int reason) {
		// The state is set before the adapter call, so code reading currentCall already sees the
		// call as ended before the adapter reports back.
		currentCall.setState(2);// 这里预先值为断开状态
		getAdapter().rejectCall(reason);
	}

	public void releaseCall() {
		currentCall.setState(2);// 这里预先值为断开状态
		getAdapter().releaseCall();
	}

	public void setMute(boolean mute) {
		getAdapter().setMute(mute);
	}

	public void enableLoudSpeaker(boolean enable) {
		getAdapter().enableLoudSpeaker(enable);
	}

	public boolean getMuteStatus() {
		return getAdapter().getMuteStatus();
	}

	public void makeCall(String jid) {
		makeCall(jid, null);
	}

	public void makeCall(String jid, String roomJid) {
		// One call at a time: a request made while the adapter reports a call is dropped with only
		// a log line.
		if (isCalling()) {
			Logger.d("VOIPManager.makeCall isCaling abort");
			return;
		}

		// A fresh Call replaces any previous one, and the dialing runs on the thread pool.
		currentCall = new Call();
		currentCall.setState(1);// 初始状态为呼出中

		App.getThreadPool().execute(new CallTask(this, jid, roomJid));
	}

	public void receiveCall(String callId) {
		currentCall = new Call();
		currentCall.setState(1);
		// An incoming call takes its id right away, so status events for that id match it.
		currentCall.setCallId(callId);
	}

	/**
	 * SneakyThrows lets the ServerException below leave without a throws clause.
	 */
	@SneakyThrows
	public void readyVoipServer() {
		User user = JSecurityManager.getCurrentLoginUser();
		if (user != null && TextUtils.isEmpty(user.getVoipAccount())) {
			// voip账号为空时先请求一次账号信息
			JSecurityManager.getInstance().requestMasterAccountInfo(user);
		}

		// The check repeats after the account request, so a user still without an account, or no
		// logged-in user, raises the error.
		if (user == null || TextUtils.isEmpty(user.getVoipAccount())) {
			throw new ServerException("未能连接到语音服务器(账号错误)");
		}

		getAdapter().login(user);
	}

	public static void startVoipCall(String jid, String roomJid) {
		// Both overloads go through the action URL scheme instead of calling makeCall directly.
		ActionDispatcher.doAction(String.format("jfaction://voipCall?jid=%s&roomJid=%s", jid, roomJid));
	}

	public static void startVoipCall(String roomJid) {
		ActionDispatcher.doAction(String.format("jfaction://voipCall?jid=%s", roomJid));
	}

	public boolean isCalling() {
		return getAdapter().isCalling();
	}

	public void onEventAsync(CacheResetEvent e) {
		// A cache reset shuts the adapter down on a background thread; getAdapter keeps returning
		// the same object afterwards.
		getAdapter().shutDown();
	}

	public void startRecordingVoice(File file, RecordCallback listener) {
		VoiceRecorder.getInstance().startRecord(file, listener);
	}

	public void stopRecordingVoice() {
		VoiceRecorder.getInstance().stopRecord();
	}

	public void cancelVoiceRecording() {
		VoiceRecorder.getInstance().cancelRecord();
	}

	public int getVoiceDuration(String filePath) {
		// Gets the length by loading the file into the shared player.
		VoicePlayer.getInstance().setSource(filePath);
		return VoicePlayer.getInstance().getMediaLength();
	}

	public void playVoice(final Voice voicemessage, Runnable audioPlayCallBack) {
		// Captured before the status changes and handed to the playback callback together with the
		// event.
		final int originState = voicemessage.getStatus();
		final VoiceMessageEvent event = new VoiceMessageEvent(voicemessage);
		final VoicePlayer vp = VoicePlayer.getInstance();

		// playing the same voice again stops it
		if (voicemessage == vp.getVoiceMessage()) {
			stopPlayVoice();
		} else {
			// Any other voice that is playing is stopped and marked read before this one starts.
			stopPlayVoice();
			voicemessage.setStatus(UIMessage.STATUS_PLAYING);
			EventBus.getDefault().post(event);
			vp.setVoiceMessage(voicemessage);
			vp.setSource(voicemessage.getVoiceFile());
			vp.play(new PlayCallback(this, vp, voicemessage, originState,event,audioPlayCallBack));
		}
	}

	public void stopPlayVoice() {
		VoicePlayer vp = VoicePlayer.getInstance();
		// Nothing happens when the player is idle.
		if (vp.isPlaying()) {
			Voice voicemessage = vp.getVoiceMessage();
			vp.release();
			voicemessage.setStatus(UIMessage.STATUS_READED);
			EventBus.getDefault().post(new VoiceMessageEvent(voicemessage));
			// Only chat voice messages are written back to the message store.
			if (voicemessage instanceof VoiceMessage) {
				IMManager.getInstance().updateChatMsgByUIMessage((UIMessage) voicemessage);
			}
		}
	}

	public String getCurrentCallId() {
		return getAdapter().getCurrentCallId();
	}

	public Call getCurrentCall() {
		return currentCall;
	}

	public void onEventMainThread(CallStatusEvent e) {
		Logger.d("VOIPManager.onEventMainThread" + e);
		Logger.d("VOIPManager.onEventMainThread " + "CurrentCallId:"
				+ (currentCall != null ? currentCall.getCallId() : "curCall is null"));

		// Events for another call id are ignored, while an event with no id, or one arriving when
		// there is no current call, goes on to the status check.
		if (e.getCallId() != null && currentCall != null && !e.getCallId().equals(currentCall.getCallId())) {
			Logger.d("VOIPManager.onEventMainThread call id is not equal,ignore");
		} else {
			int status = e.getStatus();
			// Only release and failure change local state; other statuses are just logged.
			if ((status == VoipAdapter.STATUS_RELEASED || status == VoipAdapter.STATUS_FAILED) && currentCall != null)
				currentCall.setState(2);
		}
	}
}
