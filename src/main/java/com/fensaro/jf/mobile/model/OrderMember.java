package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ORDER_MEMBER".
 */
public class OrderMember implements java.io.Serializable {

    private Long id;

    public OrderMember() {
    }

    public OrderMember(Long id) {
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
