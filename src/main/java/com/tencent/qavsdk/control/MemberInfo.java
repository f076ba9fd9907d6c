package com.tencent.qavsdk.control;

/**
 * 会议房间里的一个成员：标识、显示名、是否有视频、是否在说话。
 */
public class MemberInfo {

    public String identifier;
    public String name;
    public boolean isVideoIn;
    public boolean isSpeaking;
}
