/*
 * Holds one saved requirement entry as five fields that RequirementForFvOrFpDao reads and writes.
 * getRequirementId takes an id from the detail URL. toUIMessage turns the entry into a
 * rich-content chat message that shows the type icon and links to the detail URL.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "REQUIREMENT_FOR_FV_OR_FP".
 */
public class RequirementForFvOrFp implements java.io.Serializable {

    /**
     * Stays null until the entry is inserted; RequirementForFvOrFpDao.updateKeyAfterInsert then
     * fills it with the row id.
     */
    private Long id;
    private String requirementDetailUrl;
    private String typeIconUrl;
    private Long time;
    private Integer belong;

    public RequirementForFvOrFp() {
    }

    public RequirementForFvOrFp(Long id) {
        this.id = id;
    }

    public RequirementForFvOrFp(Long id, String requirementDetailUrl, String typeIconUrl, Long time, Integer belong) {
        this.id = id;
        this.requirementDetailUrl = requirementDetailUrl;
        this.typeIconUrl = typeIconUrl;
        this.time = time;
        this.belong = belong;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRequirementDetailUrl() {
        return requirementDetailUrl;
    }

    public void setRequirementDetailUrl(String requirementDetailUrl) {
        this.requirementDetailUrl = requirementDetailUrl;
    }

    public String getTypeIconUrl() {
        return typeIconUrl;
    }

    public void setTypeIconUrl(String typeIconUrl) {
        this.typeIconUrl = typeIconUrl;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getBelong() {
        return belong;
    }

    public void setBelong(Integer belong) {
        this.belong = belong;
    }

    // CUSTOM
    /** 需求 id：详情地址最后一个 "=" 之后的部分（详情地址形如 ...?requirementId=123）；没有时为 null */
    public String getRequirementId() {
        // Only the last '=' counts, so "a?x=1&requirementId=7" gives "7". A URL that ends in '='
        // gives an empty string, not null.
        if (requirementDetailUrl == null || requirementDetailUrl.lastIndexOf('=') < 0) {
            return null;
        }
        return requirementDetailUrl.substring(requirementDetailUrl.lastIndexOf('=') + 1);
    }

    /** 转发到聊天时的图文消息：打开需求详情 */
    public com.fensaro.jf.mobile.model.message.UIMessage toUIMessage() {
        // The title and both text fields are fixed strings. Only the image and the link come from
        // this entry, and they are passed to the setters as they are, null included.
        com.fensaro.jf.mobile.model.message.RichContentMessage message = new com.fensaro.jf.mobile.model.message.RichContentMessage();
        message.setTitle("需求");
        message.setContent("我在示例平台发现了一个不错的需求，赶快来看看吧。");
        message.setImage(this.typeIconUrl);
        message.setSource("我在示例平台发现了一个不错的需求，赶快来看看吧。");
        message.setUrl(this.requirementDetailUrl);
        return message;
    }
}
