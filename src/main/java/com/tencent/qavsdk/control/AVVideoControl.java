/*
 * Tracks and drives the local camera through the SDK video control, which is looked up from the
 * SymposiumManager's AVContext on every call, so nothing works while no context exists.
 * enableCamera and toggleSwitchCamera send asynchronous requests. Their callbacks store the
 * confirmed on/off state and camera id only when the result is 0. startRecordingVideo relies on
 * that confirmed state: it takes one preview frame, converts it to RGB, writes a JPEG to the cache
 * directory and posts the path. initAVVideo resets both fields for a new room.
 */
package com.tencent.qavsdk.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVVideoCtrl.EnableCameraCompleteCallback;
import com.tencent.av.sdk.AVVideoCtrl.LocalVideoPreviewCallback;
import com.tencent.av.sdk.AVVideoCtrl.SwitchCameraCompleteCallback;
import com.tencent.av.sdk.AVVideoCtrl.VideoFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;

import unnamed.AudioEvents;
import unnamed.Logger;
import unnamed.VideoRecordedEvent;

/**
 * 摄像头控制：打开/关闭、前后切换、拍下本地画面。结果经 EventBus 通知界面。
 */
public class AVVideoControl {
    /**
     * Used only for the cache directory in saveFrame.
     */
    private Context mContext = null;
    private SymposiumManager uiControl = SymposiumManager.getInstance();

    /**
     * Changed only by a successful enable callback or by enableCamera finding no video control;
     * switching and snapshots are refused while it is false.
     */
    private boolean mIsEnableCamera = false;
    /**
     * The last camera the SDK confirmed; enableCamera reopens this one and toggleSwitchCamera
     * picks the other camera from it.
     */
    private int mCameraId = AVVideoCtrl.FRONT_CAMERA;

    public AVVideoControl(Context context) {
        mContext = context;
    }

    /**
     * Returns null when the manager has no AVContext; every public method checks for this before
     * calling the SDK.
     */
    private AVVideoCtrl getVideoCtrl() {
        AVContext avContext = uiControl.getAVContext();
        return avContext != null ? avContext.getVideoCtrl() : null;
    }

    /** 新进房间：摄像头关、前置 */
    public void initAVVideo() {
        mIsEnableCamera = false;
        mCameraId = AVVideoCtrl.FRONT_CAMERA;
    }

    // 结果 0 为成功；界面在 AudioEvents.isEnableCamaraComplete 里读 result 和 enable
    private EnableCameraCompleteCallback mEnableCameraCompleteCallback = new EnableCameraCompleteCallback() {
        @Override
        protected void onComplete(boolean enable, int result) {
            super.onComplete(enable, result);
            // A failed request keeps the previous state, but the event below is still posted so
            // the UI sees the failure code.
            if (result == 0) {
                mIsEnableCamera = enable;
            }
            EventBus.getDefault().post(AudioEvents.ENABLE_CAMERA_COMPLETE().putData("result", result).putData("enable", enable));
        }
    };

    private SwitchCameraCompleteCallback mSwitchCameraCompleteCallback = new SwitchCameraCompleteCallback() {
        @Override
        protected void onComplete(int cameraId, int result) {
            super.onComplete(cameraId, result);
            // Until a success arrives here, mCameraId still names the old camera, so a toggle made
            // in between computes the same target.
            if (result == 0) {
                mCameraId = cameraId;
            }
        }
    };

    /**
     * Returns the SDK's result, 1 without a context.
     */
    public int enableCamera(boolean isEnable) {
        AVVideoCtrl videoCtrl = getVideoCtrl();
        // With no context the state is forced to off and no callback or event follows, so the
        // caller has to handle the returned 1 itself.
        if (videoCtrl == null) {
            mIsEnableCamera = false;
            return 1;
        }
        Logger.d("AVVideoControl.enableCamera" + isEnable);
        return videoCtrl.enableCamera(mCameraId, isEnable, mEnableCameraCompleteCallback);
    }

    public boolean getIsEnableCamera() {
        return mIsEnableCamera;
    }

    /** 前后摄像头互换；摄像头关着时不切换 */
    public void toggleSwitchCamera() {
        AVVideoCtrl videoCtrl = getVideoCtrl();
        if (videoCtrl != null && mIsEnableCamera) {
            videoCtrl.switchCamera(mCameraId == AVVideoCtrl.FRONT_CAMERA ? AVVideoCtrl.BACK_CAMERA : AVVideoCtrl.FRONT_CAMERA,
                    mSwitchCameraCompleteCallback);
        }
    }

    /**
     * 拍下本地摄像头的下一帧，存为 JPEG 后发 VideoRecordedEvent；摄像头没开时立即发出，路径为 null。
     */
    public void startRecordingVideo() {
        final AVVideoCtrl videoCtrl = getVideoCtrl();
        // Without a camera no frame can arrive, so the null-path event is posted at once instead.
        if (videoCtrl == null || !mIsEnableCamera) {
            EventBus.getDefault().post(new VideoRecordedEvent(null));
            return;
        }
        videoCtrl.setLocalVideoPreviewCallback(new LocalVideoPreviewCallback() {
            @Override
            public void onFrameReceive(VideoFrame frame) {
                // Removing the hook on the first frame makes the capture one-shot; without it,
                // every preview frame would be saved and posted.
                videoCtrl.setLocalVideoPreviewCallback(null);
                EventBus.getDefault().post(new VideoRecordedEvent(saveFrame(frame)));
            }
        });
    }

    /**
     * Reads frame.data as planar YUV 4:2:0: a w*h luma plane, then U and V planes of (w/2)*(h/2)
     * each. For w=h=4, U starts at 16 and V at 20; pixel (3,2) reads luma byte 11 and chroma index
     * 1*2+1=3, so bytes 19 and 23.
     */
    private String saveFrame(VideoFrame frame) {
        int w = frame.width;
        int h = frame.height;
        int[] argb = new int[w * h];
        int uBase = w * h;
        int vBase = uBase + (w / 2) * (h / 2);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The & 0xff reads signed bytes as 0..255; luma is then offset by 16 and chroma by
                // 128.
                int yy = (frame.data[y * w + x] & 0xff) - 16;
                int uv = (y / 2) * (w / 2) + x / 2;
                int u = (frame.data[uBase + uv] & 0xff) - 128;
                int v = (frame.data[vBase + uv] & 0xff) - 128;
                // Fixed-point conversion: the coefficients are scaled by 256, +128 rounds, >>8
                // scales back and clamp keeps 0..255. Y=235 with neutral chroma gives
                // (298*219+128)>>8 = 255 (white); Y=16 gives 0 (black).
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * yy + 516 * u + 128) >> 8);
                argb[y * w + x] = Color.rgb(r, g, b);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        // The time-stamped name gives each snapshot its own cache file.
        File file = new File(mContext.getCacheDir(), "snapshot_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.e("AVVideoControl.saveFrame error", e);
            return null;
        } finally {
            // The stream is closed on both paths; a close failure is only logged and does not
            // change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e("AVVideoControl.saveFrame close error", e);
                }
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
