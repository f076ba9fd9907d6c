// Stand-in for the old Tencent AV SDK (com.tencent.av.sdk): a multi-member room holding its endpoints.
package com.tencent.av.sdk;

import java.util.HashMap;
import java.util.Map;

public class AVRoomMulti {

    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);
    }

    public static class EnterParam {
        final int relationId;
        final boolean enableMic;
        final boolean enableSpeaker;

        EnterParam(Builder b) {
            relationId = b.relationId;
            enableMic = b.enableMic;
            enableSpeaker = b.enableSpeaker;
        }

        public static class Builder {
            private final int relationId;
            private boolean enableMic;
            private boolean enableSpeaker;

            public Builder(int relationId) {
                this.relationId = relationId;
            }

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
                this.enableMic = enable;
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                this.enableSpeaker = enable;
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
                return new EnterParam(this);
            }
        }
    }

    final EventListener listener;
    private final Map<String, AVEndpoint> endpoints = new HashMap<String, AVEndpoint>();

    AVRoomMulti(EventListener listener, String selfId, EnterParam param) {
        this.listener = listener;
        if (selfId != null) {
            endpoints.put(selfId, new AVEndpoint(selfId, param != null && param.enableMic));
        }
    }

    public AVEndpoint getEndpointById(String identifier) {
        return endpoints.get(identifier);
    }

    public String getQualityTips() {
        return "";
    }

    public String getQualityParam() {
        return "";
    }
}
