/*
 * Plain value object holding a Long id and a project id string; it can start empty, with the id
 * alone, or with both, and changes only through its setters.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "USER_PROJECT".
 */
public class UserProject implements java.io.Serializable {

    private Long id;
    private String projectId;

    public UserProject() {
    }

    public UserProject(Long id) {
        this.id = id;
    }

    public UserProject(Long id, String projectId) {
        this.id = id;
        this.projectId = projectId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    // CUSTOM

}
