// Stand-in for the old Tencent AV SDK (QAVSDK, com.tencent.av.sdk), which no registry serves:
// starting always succeeds, entering a room succeeds locally (only the user itself is in it),
// no audio or video is captured or sent. Callbacks arrive on the main thread, as the SDK's do.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVContext {

    /** 启动参数 */
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StartParam startParam;
    private AVRoomMulti room;
    private AVRoomMulti.EventListener roomListener;
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl(this);
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl(this);

    private AVContext() {
    }

    /**
     * This stub ignores both the Android context and isAsync. The SDK needs the application
     * context to start.
     */
    public static AVContext createInstance(Context context, boolean isAsync) {
        return new AVContext();
    }

    public int start(StartParam param, final AVCallback callback) {
        this.startParam = param;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(0, "");
                }
            }
        });
        return 0;
    }

    /** 未 start 时返回 1001（与 SDK 的“未启动”一样），否则进入只有自己的房间 */
    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (startParam == null) {
            return 1001;
        }
        final AVRoomMulti r = new AVRoomMulti(this, param.relationId);
        final AVEndpoint self = new AVEndpoint(startParam.identifier);
        self.audio = param.enableMic;
        r.endpoints.put(startParam.identifier, self);
        audioCtrl.speaker = param.enableSpeaker;
        room = r;
        roomListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 期间已退房：不再报
                if (r != room) {
                    return;
                }
                listener.onEnterRoomComplete(0, "");
                listener.onEndpointsUpdateInfo(AVRoomMulti.EVENT_ID_ENDPOINT_ENTER, new String[]{self.getInfo().openId});
            }
        });
        return 0;
    }

    public int exitRoom() {
        if (room == null) {
            return 1;
        }
        room = null;
        videoCtrl.camera = false;
        final AVRoomMulti.EventListener listener = roomListener;
        roomListener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoomComplete();
                }
            }
        });
        return 0;
    }

    public int destroy() {
        room = null;
        roomListener = null;
        startParam = null;
        return 0;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    /** 自己这一端在房间里的状态变了：通知房间监听者 */
    void selfChanged(final int eventId, boolean on) {
        if (room == null || startParam == null) {
            return;
        }
        final AVEndpoint self = room.endpoints.get(startParam.identifier);
        if (self == null) {
            return;
        }
        if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO || eventId == AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO) {
            self.cameraVideo = on;
        } else {
            self.audio = on;
        }
        final AVRoomMulti.EventListener listener = roomListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 期间已退房：不再报
                if (listener != null && listener == roomListener) {
                    listener.onEndpointsUpdateInfo(eventId, new String[]{self.getInfo().openId});
                }
            }
        });
    }

    Handler handler() {
        return handler;
    }
}
