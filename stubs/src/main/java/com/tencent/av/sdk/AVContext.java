// Stand-in for the old Tencent AV SDK (com.tencent.av.sdk), which no registry serves. No media is
// captured or sent: start() and enterRoom() complete at once, and the room holds only the local member.
package com.tencent.av.sdk;

import android.content.Context;

public class AVContext {

    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
    }

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;
    private StartParam param;

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    public void start(StartParam param, AVCallback callback) {
        this.param = param;
        callback.onComplete(0, "");
    }

    public void enterRoom(AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam enterParam) {
        room = new AVRoomMulti(listener, param == null ? null : param.identifier, enterParam);
        listener.onEnterRoomComplete(0);
        if (param != null && param.identifier != null) {
            listener.onEndpointsUpdateInfo(AVRoomMulti.EVENT_ID_ENDPOINT_ENTER, new String[]{param.identifier});
        }
    }

    public void exitRoom() {
        AVRoomMulti r = room;
        room = null;
        if (r != null) {
            r.listener.onExitRoomComplete();
        }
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

    public void destroy() {
        room = null;
    }
}
