/*
 * Wraps the audio controller fetched from the singleton manager on every call, so each operation
 * does nothing or returns a default while that controller is null. Mute and speaker flags are
 * cached here and change only when a controller exists. initAVAudio must run for output-mode
 * changes to be posted on the default event bus.
 */
package com.tencent.qavsdk.control;

import android.content.Context;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVAudioCtrl.Delegate;

import de.greenrobot.event.EventBus;

import unnamed.AudioEvents;
import unnamed.Logger;

public class AVAudioControl {
    private Context mContext = null;
    private SymposiumManager uiControl = SymposiumManager.getInstance();

    //muted by default
    private boolean mute = true;

    //handfree(外音) by default
    private boolean speaker = true;

    public AVAudioControl(Context context) {
        mContext = context;
    }

    public void initAVAudio() {
        if (uiControl.getAudioCtrl() != null) {
            uiControl.getAudioCtrl().setDelegate(mDelegate);
        }
    }

    // posts an event whenever the audio output mode changes
    private Delegate mDelegate = new Delegate() {
        @Override
        protected void onOutputModeChange(int newOutputMode) {
            super.onOutputModeChange(newOutputMode);
            EventBus.getDefault().post(AudioEvents.OUTPUT_MODE_CHANGED());
        }
    };

    /**
     * Hands-free is reported only when the output mode equals 0; a null controller reads as not
     * hands-free.
     */
    boolean getHandfreeChecked() {
        AVAudioCtrl audioCtrl = uiControl.getAudioCtrl();
        return audioCtrl != null && audioCtrl.getAudioOutputMode() == 0;
    }

    String getQualityTips() {
        // 返回音频质量提示
        AVAudioCtrl audioCtrl = uiControl.getAudioCtrl();
        if (audioCtrl != null) {
            return audioCtrl.getQualityTips();
        }
        return "";
    }

    /**
     * Falls back to 0 when no controller is available.
     */
    public int getDynamicVolume() {
        int i = 0;
        AVAudioCtrl audioCtrl = uiControl.getAudioCtrl();
        if (audioCtrl != null) {
            i = audioCtrl.getDynamicVolume();
        }
        return i;
    }

    /**
     * Mute is the inverse of the mic, so setMute(true) calls enableMic(false).
     */
    public void setMute(boolean enable) {
        if (uiControl.getAudioCtrl() != null) {
            Logger.d("AVAudioControl.setMute" + enable);
            mute = enable;

            uiControl.getAudioCtrl().enableMic(!enable);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setSpeaker(boolean enable) {
        if (uiControl.getAudioCtrl() != null) {
            Logger.d("AVAudioControl.setSpeaker" + enable);
            speaker = enable;

            uiControl.getAudioCtrl().enableSpeaker(speaker);
        }
    }

    /**
     * Starts true and changes only through a setSpeaker call made while a controller exists.
     */
    public boolean isSpeaker() {
        return speaker;
    }

}
