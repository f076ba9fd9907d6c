package com.tencent.qavsdk.control;

import android.content.Context;

/**
 * 会议的本地摄像头：开关、前后摄像头切换。
 */
public class AVVideoControl {

    private final Context context;
    private boolean enableCamera;
    private boolean frontCamera = true;

    public AVVideoControl(Context context) {
        this.context = context;
    }

    /** 进入会议页时摄像头是关着的 */
    public void initAVVideo() {
        enableCamera = false;
        frontCamera = true;
    }

    public void enableCamera(boolean enable) {
        enableCamera = enable;
    }

    public boolean getIsEnableCamera() {
        return enableCamera;
    }

    /** 开始发本地视频（打开摄像头） */
    public void startRecordingVideo() {
        enableCamera(true);
    }

    /** 前后摄像头互换（摄像头开着时才有效） */
    public void toggleSwitchCamera() {
        if (enableCamera) {
            frontCamera = !frontCamera;
        }
    }
}
