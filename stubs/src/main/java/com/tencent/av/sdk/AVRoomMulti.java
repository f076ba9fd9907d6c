// Stand-in for the old Tencent AV SDK (QAVSDK, com.tencent.av.sdk), which no registry serves:
// the multi-user room entered locally; it holds the endpoints (only the user itself), no media.
package com.tencent.av.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVRoomMulti {

    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO = 3;
    public static final int EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO = 4;
    public static final int EVENT_ID_ENDPOINT_HAS_AUDIO = 5;
    public static final int EVENT_ID_ENDPOINT_NO_AUDIO = 6;

    /** 房间事件 */
    public interface EventListener {
        void onEnterRoomComplete(int result, String errInfo);

        void onExitRoomComplete();

        void onEndpointsUpdateInfo(int eventId, String[] identifierList);
    }

    /** 进房参数 */
    public static class EnterParam {
        final int relationId;
        boolean enableMic;
        boolean enableSpeaker;

        EnterParam(int relationId) {
            this.relationId = relationId;
        }

        public static class Builder {
            private final EnterParam param;

            public Builder(int relationId) {
                param = new EnterParam(relationId);
            }

            /**
             * This stub ignores the auth bits and buffer, as it does the role, auto-create, audio
             * category, receive mode and auto-close settings below. The SDK sends these with the
             * request to enter the room.
             */
            public Builder auth(long authBits, byte[] authBuffer) {
                return this;
            }

            public Builder avControlRole(String role) {
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                return this;
            }

            public Builder isEnableMic(boolean enable) {
                param.enableMic = enable;
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                param.enableSpeaker = enable;
                return this;
            }

            public Builder audioCategory(int category) {
                return this;
            }

            public Builder videoRecvMode(int mode) {
                return this;
            }

            public Builder autoCloseCamera(boolean autoClose) {
                return this;
            }

            public EnterParam build() {
                return param;
            }
        }
    }

    final Map<String, AVEndpoint> endpoints = new LinkedHashMap<>();
    private final AVContext context;
    private final int relationId;

    AVRoomMulti(AVContext context, int relationId) {
        this.context = context;
        this.relationId = relationId;
    }

    public AVEndpoint getEndpointById(String identifier) {
        return endpoints.get(identifier);
    }

    public String getQualityTips() {
        return "room:" + relationId + " members:" + endpoints.size() + " (local, no network)";
    }

    /** 没有网络传输：往返时延为 0 */
    public String getQualityParam() {
        return "{\"rtt\":0,\"loss_rate_send\":0,\"loss_rate_recv\":0}";
    }
}
