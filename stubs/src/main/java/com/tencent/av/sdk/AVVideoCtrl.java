// Stand-in for the old Tencent AV SDK (QAVSDK, com.tencent.av.sdk), which no registry serves:
// camera switches of the local room; there is no camera, so no frames are produced.
package com.tencent.av.sdk;

public class AVVideoCtrl {

    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    /** 打开/关闭摄像头的结果 */
    public static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    /** 切换摄像头的结果 */
    public static class SwitchCameraCompleteCallback {
        protected void onComplete(int cameraId, int result) {
        }
    }

    /** 一帧视频（I420） */
    public static class VideoFrame {
        public static final int COLOR_FORMAT_I420 = 0;
        public byte[] data;
        public int dataLen;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
    }

    /** 本地预览画面回调 */
    public static class LocalVideoPreviewCallback {
        public void onFrameReceive(VideoFrame frame) {
        }
    }

    private static final int FRAME_WIDTH = 320;
    private static final int FRAME_HEIGHT = 240;

    private final AVContext context;
    private LocalVideoPreviewCallback previewCallback;
    boolean camera;
    private int cameraId = FRONT_CAMERA;
    private int rotation;

    AVVideoCtrl(AVContext context) {
        this.context = context;
    }

    /** 不在房间里返回 1（失败），否则改变自己的视频状态并回调 */
    public int enableCamera(final int cameraId, final boolean enable, final EnableCameraCompleteCallback callback) {
        final int result = context.getRoom() == null ? 1 : 0;
        if (result == 0) {
            this.cameraId = cameraId;
            if (camera != enable) {
                camera = enable;
                context.selfChanged(enable ? AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO : AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO, enable);
            }
        }
        context.handler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(enable, result);
                }
            }
        });
        return result;
    }

    public int switchCamera(final int cameraId, final SwitchCameraCompleteCallback callback) {
        final int result = camera ? 0 : 1;
        if (result == 0) {
            this.cameraId = cameraId;
        }
        context.handler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(cameraId, result);
                }
            }
        });
        return result;
    }

    /**
     * 摄像头开着时，设置回调后送来一帧画面。没有真摄像头：这一帧是全黑的 I420 画面。
     */
    public boolean setLocalVideoPreviewCallback(final LocalVideoPreviewCallback callback) {
        previewCallback = callback;
        // This stub delivers at most one blank frame for each call to this method, and only if the
        // camera is already on when the callback is set; the SDK keeps sending camera frames to
        // the preview callback for as long as the camera runs.
        if (callback != null && camera) {
            final VideoFrame frame = new VideoFrame();
            frame.width = FRAME_WIDTH;
            frame.height = FRAME_HEIGHT;
            frame.videoFormat = VideoFrame.COLOR_FORMAT_I420;
            frame.rotate = rotation;
            frame.dataLen = FRAME_WIDTH * FRAME_HEIGHT * 3 / 2;
            frame.data = new byte[frame.dataLen];
            // Y = 16 black, U = V = 128 no colour
            java.util.Arrays.fill(frame.data, 0, FRAME_WIDTH * FRAME_HEIGHT, (byte) 16);
            java.util.Arrays.fill(frame.data, FRAME_WIDTH * FRAME_HEIGHT, frame.dataLen, (byte) 128);
            context.handler().post(new Runnable() {
                @Override
                public void run() {
                    if (previewCallback == callback) {
                        callback.onFrameReceive(frame);
                    }
                }
            });
        }
        return true;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getQualityTips() {
        return "camera:" + (camera ? (cameraId == FRONT_CAMERA ? "front" : "back") : "off") + " rotation:" + rotation;
    }
}
