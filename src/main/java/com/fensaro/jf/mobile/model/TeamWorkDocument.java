/*
 * Plain value object with ten nullable fields mirroring the TEAM_WORK_DOCUMENT columns.
 * TeamWorkDocumentDao builds it with the full constructor when reading rows, refills it through
 * the setters when refreshing, and reads each field through the getters when binding. fileSize and
 * createTime are boxed, so a missing value stays null instead of becoming 0.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "TEAM_WORK_DOCUMENT": a file put into an order's or project's documents tab, with the
 * uploader, its note, the file's name, address and size, and the sort value the list pages by.
 */
public class TeamWorkDocument implements java.io.Serializable, RQDInterface {

    /**
     * Primary key supplied by the caller; the column is NOT NULL and a null id is left unbound, so
     * it has to be set before the entity is inserted.
     */
    private String id;
    private String orderId;
    private String projectId;
    private String sender;
    private String content;
    private String fileName;
    private String fileURL;
    private Integer fileSize;
    private Long createTime;
    /**
     * Kept as text, so ordering by this column is text order: "10" sorts before "9".
     */
    private String sort;

    public TeamWorkDocument() {
    }

    public TeamWorkDocument(String id) {
        this.id = id;
    }

    /**
     * Argument order must match the column indexes 0 to 9 that TeamWorkDocumentDao.readEntity
     * passes; most neighbours share the String type, so a swap would still compile.
     */
    public TeamWorkDocument(String id, String orderId, String projectId, String sender, String content, String fileName, String fileURL, Integer fileSize, Long createTime, String sort) {
        this.id = id;
        this.orderId = orderId;
        this.projectId = projectId;
        this.sender = sender;
        this.content = content;
        this.fileName = fileName;
        this.fileURL = fileURL;
        this.fileSize = fileSize;
        this.createTime = createTime;
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    // CUSTOM

}
