// Stand-in for the old Tencent AV SDK (com.tencent.av.sdk): one member of a room.
package com.tencent.av.sdk;

public class AVEndpoint {

    public static class Info {
        public String openId;
    }

    private final Info info = new Info();
    private final boolean audio;

    AVEndpoint(String openId, boolean audio) {
        info.openId = openId;
        this.audio = audio;
    }

    public Info getInfo() {
        return info;
    }

    public boolean hasAudio() {
        return audio;
    }

    public boolean hasCameraVideo() {
        return false;
    }
}
