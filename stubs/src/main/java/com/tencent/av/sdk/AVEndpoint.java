// Stand-in for the old Tencent AV SDK (QAVSDK, com.tencent.av.sdk), which no registry serves:
// one member of the local room and what it sends (flags only, no media).
package com.tencent.av.sdk;

public class AVEndpoint {

    public static class Info {
        public String openId;
    }

    private final Info info = new Info();
    boolean cameraVideo;
    boolean audio;

    AVEndpoint(String openId) {
        info.openId = openId;
    }

    public Info getInfo() {
        return info;
    }

    public boolean hasCameraVideo() {
        return cameraVideo;
    }

    public boolean hasAudio() {
        return audio;
    }
}
