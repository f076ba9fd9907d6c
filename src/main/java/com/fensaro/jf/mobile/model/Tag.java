package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "TAG".
 */
public class Tag implements java.io.Serializable {

    private Long groupId;
    private String groupName;
    private Boolean canAdd;

    public Tag() {
    }

    public Tag(Long groupId) {
        this.groupId = groupId;
    }

    public Tag(Long groupId, String groupName, Boolean canAdd) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.canAdd = canAdd;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getCanAdd() {
        return canAdd;
    }

    public void setCanAdd(Boolean canAdd) {
        this.canAdd = canAdd;
    }

    // CUSTOM

    /** 能增减成员（系统标签不能） */
    public boolean isCanAdd() {
        return Boolean.TRUE.equals(canAdd);
    }

    /** 能改名、能删除：与能增减成员同为 canAdd（系统标签都不能） */
    public boolean isLabCanAdd() {
        return isCanAdd();
    }

}
