/*
 * Plain mutable record with public fields and no behaviour of its own.
 */
package com.tencent.qavsdk.control;

/**
 * 音视频房间里的一个成员：openId、显示名、是否开着摄像头、是否在说话。
 */
public class MemberInfo {
    public String identifier;
    public String name;
    public boolean isVideoIn;
    public boolean isSpeaking;
}
