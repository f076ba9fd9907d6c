/*
 * Holds one row of the ORDER_MEMBER table as a serializable bean. It attaches a user id, a name
 * and a role to an order id and a project id, and adds a numeric sort value and a database id.
 * OrderMemberDao fills it from cursor rows and reads it back through the getters when writing.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ORDER_MEMBER": a member of an order or a project team (userId, name, role).
 */
public class OrderMember implements java.io.Serializable {

    /**
     * Boxed so that it can stay null. When a member is inserted with a null id, OrderMemberDao
     * writes the row id that SQLite assigned back into this field.
     */
    private Long id;
    private String userId;
    private String orderId;
    private String projectId;
    private String name;
    private String role;
    /**
     * Stored in the INTEGER SORT column, where a null value is kept as NULL.
     */
    private Long sort;

    public OrderMember() {
    }

    public OrderMember(Long id) {
        this.id = id;
    }

    public OrderMember(Long id, String userId, String orderId, String projectId, String name, String role, Long sort) {
        this.id = id;
        this.userId = userId;
        this.orderId = orderId;
        this.projectId = projectId;
        this.name = name;
        this.role = role;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

}
