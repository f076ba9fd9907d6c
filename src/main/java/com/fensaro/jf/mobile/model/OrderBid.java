package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ORDER_BID".
 */
public class OrderBid implements java.io.Serializable {

    private Long id;

    public OrderBid() {
    }

    public OrderBid(Long id) {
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
