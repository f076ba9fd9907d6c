package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SHOP_FOR_FV_OR_FP".
 */
public class ShopForFvOrFp implements java.io.Serializable {

    private Long id;
    private String shopIdSecurity;
    private String detailUrl;
    private String typeIconUrl;
    private Long time;
    private Integer belong;

    public ShopForFvOrFp() {
    }

    public ShopForFvOrFp(Long id) {
        this.id = id;
    }

    public ShopForFvOrFp(Long id, String shopIdSecurity, String detailUrl, String typeIconUrl, Long time, Integer belong) {
        this.id = id;
        this.shopIdSecurity = shopIdSecurity;
        this.detailUrl = detailUrl;
        this.typeIconUrl = typeIconUrl;
        this.time = time;
        this.belong = belong;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShopIdSecurity() {
        return shopIdSecurity;
    }

    public void setShopIdSecurity(String shopIdSecurity) {
        this.shopIdSecurity = shopIdSecurity;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTypeIconUrl() {
        return typeIconUrl;
    }

    public void setTypeIconUrl(String typeIconUrl) {
        this.typeIconUrl = typeIconUrl;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getBelong() {
        return belong;
    }

    public void setBelong(Integer belong) {
        this.belong = belong;
    }

    // CUSTOM

}
