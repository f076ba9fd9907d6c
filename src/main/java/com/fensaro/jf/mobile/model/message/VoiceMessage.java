/*
 * VoiceMessage models a recorded voice clip, either built from a received ChatMsg whose command
 * carries voiceId and duration, or created locally for sending. fetch() makes sure the clip exists
 * as an .amr file in the voice directory. When it is missing, fetch() downloads it on the app
 * thread pool and reports each status and progress change through VoiceMessageEvent posts on
 * EventBus. fetchingIndex is shared by all instances, so one voiceId downloads at most once at a
 * time. getSendData encodes the clip back into a "call" command with x set to "msg".
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Voice;

import de.greenrobot.event.EventBus;

import com.github.kevinsawicki.http.HttpRequest.UploadProgress;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import unnamed.AppConfig;
import unnamed.ChatNameUtils;
import unnamed.ItemViewProvider;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.VoiceItemViewProvider;
import unnamed.VoiceMessageEvent;
import unnamed.HttpRequest;

/**
 * 语音消息
 *
 */
public class VoiceMessage extends UIMessage implements Voice {

	/**
	 * Names both the local file and the download URL, so fetch rejects any value that is not a
	 * single file name.
	 */
	String voiceId;

	private int duration;
	
	/**
	 * Percent of the download done, from 0 to 100; it stays 100 unless a fetch is under way.
	 */
	int progress = 100;

	public VoiceMessage() {
		// The current time plus a random UUID, which also serves as the clip's file name.
		voiceId = TimeUtils.currentTimeMillis() + "_" + UUID.randomUUID().toString();
	}
	
	public VoiceMessage(String voiceId) {
		this.voiceId = voiceId;
		sender = JSecurityManager.getCurrentLoginUser().getJid();
		setStatus(STATUS_NOMRAL);
	}

	public VoiceMessage(ChatMsg msg) {
		super(msg);
		// Normal means unplayed; clips the current user sent are marked read so they do not show
		// as new.
		if (getStatus().intValue() == STATUS_NOMRAL.intValue()) {
			//本人发送的，标记为已读
			if (getSender().equals(JSecurityManager.getCurrentLoginUser().getJid())) {
				setStatus(STATUS_READED);
			}
		}
		Command cmd = msg.getCmd();
		voiceId = cmd.getAttrs().get("voiceId");
		String durationStr = cmd.getAttrs().get("duration");
		// A missing or non-numeric duration becomes 0 instead of throwing.
		duration = StringUtils.isNumeric(durationStr) ? Integer.parseInt(durationStr) : 0;
	}

	@Override
	public int getType() {
		return TYPE_VOICE;
	}

	@Override
	public String getPreview() {
		StringBuilder sb = new StringBuilder();
		if (isGroupchat()) {
			sb.append(ChatNameUtils.userName(this.getSender())).append(":");
		}
		// Only unplayed clips get the green label.
		sb.append(getStatus().intValue() == STATUS_NOMRAL.intValue() ? "<font color='#009925'>[语音]</font>" : "[语音]");
		return sb.toString();
	}

	@Override
	public String getMsgForSeach() {
		return "";
	}

	@Override
	public ItemViewProvider getItemViewProvider(Context context) {
		return new VoiceItemViewProvider(context);
	}

	@Override
	public String getVoiceFile() {
		return AppConfig.getVoiceDir() + "/" + voiceId + ".amr";
	}

	public int getProgress() {
		return progress;
	}
	
	public String getVoiceId() {
		return voiceId;
	}

	public int getDuration() {
		return duration;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	static final Set<String> fetchingIndex = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Rejects empty names, "." and "..", and any path: for "a/b", File.getName gives "b", which
	 * differs from the input.
	 */
	private static boolean isSingleFileName(String name) {
		String value = String.valueOf(name);
		return !value.isEmpty() && !".".equals(value) && !"..".equals(value)
				&& value.equals(new File(value).getName());
	}

	public void fetch() {
		if (!isSingleFileName(voiceId)) {
			Logger.d("VoiceMessage.fetch invalid voiceId:" + voiceId);
			setStatus(STATUS_FAILED);
			EventBus.getDefault().post(new VoiceMessageEvent(VoiceMessage.this));
			return;
		}
		// A file already present is reused, with no download and no event posted.
		final File file = new File(getVoiceFile());
		if (file.exists()) {
			Logger.d("VoiceMessage.fetch in local file:" + getVoiceFile());
			this.progress = 100;
		} else {
			// add returns false when the id is already in the set, so a second caller returns
			// while the first download runs.
			if (!fetchingIndex.add(this.voiceId)) {
				Logger.d("VoiceMessage.fetch in the fetching index");
			} else {
				App.getThreadPool().execute(new Runnable() {

					@Override
					public void run() {
						final VoiceMessageEvent event = new VoiceMessageEvent(VoiceMessage.this);
						try {
							fetchingIndex.add(voiceId);
							progress = 0;
							// Clears any earlier failure before the download starts.
							setStatus(isLocal() ? STATUS_READED : STATUS_NOMRAL);
							EventBus.getDefault().post(event);
							HttpRequest request = HttpRequest.get(AppConfig.getFileDownloadURL(voiceId));
							request.progress(new UploadProgress() {

								@Override
								public void onUpload(long uploaded, long total) {
									// Integer percent; for example, 512 of 2048 bytes gives 25.
									progress = (int) (uploaded * 100 / total);
									EventBus.getDefault().post(event);
								}
							});
							int code = request.code();
							Logger.d("VoiceMessage.fetch url:" + request);
							Logger.d("VoiceMessage.fetch code:" + code);
							if (code == 200) {
								request.receive(file);
								progress = 100;
								EventBus.getDefault().post(event);
							} else {
								throw new RuntimeException("code error:" + code);
							}
						} catch (Exception e) {
							Logger.e("VoiceMessage.run error", e);
							// Removes any partial file so that a later fetch downloads again
							// instead of taking it as complete.
							file.delete();
							setStatus(STATUS_FAILED);
							EventBus.getDefault().post(event);
						} finally {
							// Runs after both success and failure, so the id can be fetched again.
							fetchingIndex.remove(voiceId);
						}
					}
				});
			}
		}
	}

	@Override
	public String getSendData(boolean toSender) {
		Command command = new Command();
		command.setAction("call");
		command.setToFront(true);
		command.getAttrs().put("x", "msg");
		command.getAttrs().put("voiceId", voiceId);
		command.getAttrs().put("duration", duration + "");
		return command.toString();
	}
}
