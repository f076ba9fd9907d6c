// Stand-in for the old Tencent AV SDK (com.tencent.av.sdk): microphone and speaker switches.
package com.tencent.av.sdk;

public class AVAudioCtrl {

    public static class Delegate {
        protected void onOutputModeChange(int newOutputMode) {
        }
    }

    private Delegate delegate;
    private int outputMode;
    private boolean mic;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public int getAudioOutputMode() {
        return outputMode;
    }

    public boolean enableMic(boolean enable) {
        mic = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        int mode = enable ? 0 : 1;
        if (mode != outputMode) {
            outputMode = mode;
            if (delegate != null) {
                delegate.onOutputModeChange(mode);
            }
        }
        return true;
    }

    public int getDynamicVolume() {
        return mic ? 1 : 0;
    }

    public String getQualityTips() {
        return "";
    }
}
