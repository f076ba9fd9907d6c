package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "TAG".
 */
public class Tag implements java.io.Serializable {

    private String groupId;
    private String groupName;
    private Boolean canAdd;

    public Tag() {
    }

    public Tag(String groupId) {
        this.groupId = groupId;
    }

    public Tag(String groupId, String groupName, Boolean canAdd) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.canAdd = canAdd;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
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

}
