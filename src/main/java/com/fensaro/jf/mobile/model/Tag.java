/*
 * Holds one TAG row (a numeric groupId, a name and a nullable canAdd flag) and defines tag
 * identity by groupId alone, so collections can find a tag already chosen. The permission checks
 * read canAdd with null treated as false.
 */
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

    /** 标为可编辑（本地没有的标签按能增减成员算） */
    public void setCanAdd() {
        // The no-argument form always stores true, unlike setCanAdd(Boolean), which can also store
        // false or null.
        this.canAdd = true;
    }

    /** 同一 groupId 即同一标签（编辑联系人标签时按它判断是否已选） */
    @Override
    public boolean equals(Object o) {
        // Equality ignores name and flag, so two tags with groupId 5 are equal even when named
        // differently. When this groupId is null, the result is always false.
        return o instanceof Tag && groupId != null && groupId.equals(((Tag) o).groupId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal groupIds give equal hashes, and a null groupId hashes to
        // 0.
        return groupId == null ? 0 : groupId.hashCode();
    }

    /** 能增减成员（系统标签不能） */
    public boolean isCanAdd() {
        // A null canAdd counts as false, and no unboxing exception can occur.
        return Boolean.TRUE.equals(canAdd);
    }

    /** 能改名、能删除：与能增减成员同为 canAdd（系统标签都不能） */
    public boolean isLabCanAdd() {
        return isCanAdd();
    }

}
