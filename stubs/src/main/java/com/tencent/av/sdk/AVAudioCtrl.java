// Stand-in for the old Tencent AV SDK (QAVSDK, com.tencent.av.sdk), which no registry serves:
// microphone and speaker switches of the local room; nothing is recorded or played.
package com.tencent.av.sdk;

public class AVAudioCtrl {

    public static final int OUTPUT_MODE_HEADSET = 0;
    public static final int OUTPUT_MODE_SPEAKER = 1;

    /** 音频事件回调 */
    public static class Delegate {
        protected void onOutputModeChange(int newOutputMode) {
        }
    }

    private final AVContext context;
    private Delegate delegate;
    private boolean mic;
    boolean speaker = true;

    AVAudioCtrl(AVContext context) {
        this.context = context;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public int getAudioOutputMode() {
        return speaker ? OUTPUT_MODE_SPEAKER : OUTPUT_MODE_HEADSET;
    }

    public boolean enableMic(boolean enable) {
        if (mic != enable) {
            mic = enable;
            context.selfChanged(enable ? AVRoomMulti.EVENT_ID_ENDPOINT_HAS_AUDIO : AVRoomMulti.EVENT_ID_ENDPOINT_NO_AUDIO, enable);
        }
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        if (speaker != enable) {
            speaker = enable;
            if (delegate != null) {
                delegate.onOutputModeChange(getAudioOutputMode());
            }
        }
        return true;
    }

    public String getQualityTips() {
        return "mic:" + (mic ? "on" : "off") + " speaker:" + (speaker ? "on" : "off");
    }

    /** 没有采集：音量恒为 0 */
    public int getDynamicVolume() {
        // This stub always reports a volume of 0; the SDK reports the level it measures at the
        // microphone.
        return 0;
    }
}
