// Stand-in for the old Tencent AV SDK (com.tencent.av.sdk): camera video settings.
package com.tencent.av.sdk;

public class AVVideoCtrl {

    private int rotation;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getQualityTips() {
        return "";
    }
}
