package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "DOCUMENT_MESSAGE".
 */
public class DocumentMessage implements java.io.Serializable {

    private Long id;

    public DocumentMessage() {
    }

    public DocumentMessage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // CUSTOM

}
