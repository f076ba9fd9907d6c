/*
 * Lets a player read a voice file's path, store its duration, and track playback status.
 */
package com.fensaro.jf.mobile.model;

/**
 * 可播放的语音：本地语音文件路径，播放器读到时长后回写。
 */
public interface Voice {

    String getVoiceFile();

    void setDuration(int duration);

    /** 播放状态（UIMessage.STATUS_*） */
    Integer getStatus();

    void setStatus(Integer status);
}
