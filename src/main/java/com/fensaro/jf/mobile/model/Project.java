/*
 * Holds one row of the PROJECT table, pairing a project id, which is the key column, with a
 * project name. ProjectDao builds it from cursor rows using the two-argument constructor or the
 * setters.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "PROJECT".
 */
public class Project implements java.io.Serializable {

    private String projectId;
    private String projectName;

    public Project() {
    }

    public Project(String projectId) {
        this.projectId = projectId;
    }

    public Project(String projectId, String projectName) {
        this.projectId = projectId;
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    // CUSTOM

}
