/*
 * Serializable holder for one ACTIVITIES row: a nullable Long id plus title and url strings, with
 * plain getters and setters and no checks on any value.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ACTIVITIES".
 */
public class Activities implements java.io.Serializable {

    private Long id;
    private String title;
    private String url;

    public Activities() {
    }

    /**
     * Sets only the id; title and url stay null until set.
     */
    public Activities(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // CUSTOM

}
