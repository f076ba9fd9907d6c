/*
 * Getter-only contract that QuestionMessage fulfils with its own fields; implementers need no
 * setters or storage logic.
 */
package com.fensaro.jf.mobile.model;

/**
 * 协同新消息（报告、问题、求助、文档下别人给我的回复）：回复的是哪一条（belongId）、谁发的、内容、时间和类型（文字或语音）。
 * RQDNewMessageBaseFragment 的列表项。
 */
public interface RQDNewMessage {

    Long getId();

    String getBelongId();

    String getSender();

    String getContent();

    Long getCreateTime();

    /** 回复的类型（Reply.TYPE_TEXT、Reply.TYPE_VOICE） */
    Integer getType();
}
