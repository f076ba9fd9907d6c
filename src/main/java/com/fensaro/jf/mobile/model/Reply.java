/*
 * Serializable record of one reply, stored in the REPLY table by ReplyDao under a
 * database-assigned Long key and usable as a Voice for playback. belongId and belongType identify
 * what it answers, and type tells whether content holds text or a voice file reference. The custom
 * part adds the type constants, a playback status kept only in memory, and getVoiceFile, which
 * turns content into a local file path.
 */
package com.fensaro.jf.mobile.model;

import com.fensaro.jf.mobile.model.message.UIMessage;

import java.io.File;

import unnamed.AppConfig;

/**
 * greenDAO entity of table "REPLY".
 */
public class Reply implements java.io.Serializable, Voice {

    /**
     * Null until the reply is inserted; ReplyDao then sets it to the generated row id.
     */
    private Long id;
    private String belongId;
    private Integer belongType;
    private String orderId;
    private String projectId;
    private String sender;
    private String receiver;
    private String content;
    private Integer type;

    public Reply() {
    }

    public Reply(Long id) {
        this.id = id;
    }

    public Reply(Long id, String belongId, Integer belongType, String orderId, String projectId, String sender, String receiver, String content, Integer type) {
        this.id = id;
        this.belongId = belongId;
        this.belongType = belongType;
        this.orderId = orderId;
        this.projectId = projectId;
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public Integer getBelongType() {
        return belongType;
    }

    public void setBelongType(Integer belongType) {
        this.belongType = belongType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    // CUSTOM

    public static final Integer TYPE_TEXT = 0;
    /**
     * TYPE_VOICE marks content as a voice file reference rather than text.
     */
    public static final Integer TYPE_VOICE = 1;

    /** 语音回复的播放状态（UIMessage.STATUS_*），不存表 */
    private transient Integer status = UIMessage.STATUS_READED;

    /** 语音回复的本地文件：刚录的 content 就是本地路径，服务器上的按文件名放在语音目录 */
    @Override
    public String getVoiceFile() {
        // Example: content "/data/v/a.amr" is absolute and is returned unchanged, while "a.amr" or
        // "x/a.amr" becomes the voice directory plus "/a.amr", keeping only the file name. content
        // must be non-null here, since File rejects a null path.
        File file = new File(content);
        return file.isAbsolute() ? content : AppConfig.getVoiceDir() + "/" + file.getName();
    }

    /** 回复不记时长 */
    @Override
    public void setDuration(int duration) {
    }

    @Override
    public Integer getStatus() {
        // Starts as UIMessage.STATUS_READED for each constructed reply; because the field is
        // transient, it is neither stored by ReplyDao nor kept through Java serialization.
        return status;
    }

    @Override
    public void setStatus(Integer status) {
        // Changes only this in-memory object; no table row is updated.
        this.status = status;
    }

}
