/*
 * Plain value object for one row of TASK_ROLE: a project id, which TaskRoleDao uses as the primary
 * key, plus the project's name and a role string, all nullable and filled through the constructors
 * or setters.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "TASK_ROLE".
 */
public class TaskRole implements java.io.Serializable {

    private Long projectId;
    private String projectName;
    private String role;

    public TaskRole() {
    }

    public TaskRole(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Argument order matches the cursor columns 0, 1 and 2 that TaskRoleDao.readEntity passes in.
     */
    public TaskRole(Long projectId, String projectName, String role) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.role = role;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    // CUSTOM

}
