/*
 * Holds one USER_TAG row: a nullable Long key plus person id and group id text fields, each null
 * until set.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "USER_TAG".
 */
public class UserTag implements java.io.Serializable {

    private Long id;
    private String personId;
    private String groupId;

    public UserTag() {
    }

    public UserTag(Long id) {
        this.id = id;
    }

    /**
     * The argument order id, personId, groupId matches the column offsets 0, 1 and 2 that
     * UserTagDao.readEntity reads.
     */
    public UserTag(Long id, String personId, String groupId) {
        this.id = id;
        this.personId = personId;
        this.groupId = groupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    // CUSTOM

}
