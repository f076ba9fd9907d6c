/*
 * Serializable holder for one SERVICE_PROVIDER row, filled by ServiceProviderDao either through
 * the all-argument constructor or through the setters. shopId is the table's primary key, and
 * every other field may be null.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SERVICE_PROVIDER".
 */
public class ServiceProvider implements java.io.Serializable {

    private String shopId;
    private String shopName;
    private String shopLogo;
    private String shopCat;
    private String locName;
    /**
     * Integer rather than int so a NULL column can stay null; the DAO binds it as a long and reads
     * it back with getInt.
     */
    private Integer volume;
    private String vipLevelIconUrl;
    private String detailUrl;

    public ServiceProvider() {
    }

    /**
     * Key-only constructor; every other field stays null.
     */
    public ServiceProvider(String shopId) {
        this.shopId = shopId;
    }

    /**
     * The argument order matches the table's column order, which ServiceProviderDao.readEntity
     * relies on when it passes cursor values positionally.
     */
    public ServiceProvider(String shopId, String shopName, String shopLogo, String shopCat, String locName, Integer volume, String vipLevelIconUrl, String detailUrl) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopLogo = shopLogo;
        this.shopCat = shopCat;
        this.locName = locName;
        this.volume = volume;
        this.vipLevelIconUrl = vipLevelIconUrl;
        this.detailUrl = detailUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopCat() {
        return shopCat;
    }

    public void setShopCat(String shopCat) {
        this.shopCat = shopCat;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public String getVipLevelIconUrl() {
        return vipLevelIconUrl;
    }

    public void setVipLevelIconUrl(String vipLevelIconUrl) {
        this.vipLevelIconUrl = vipLevelIconUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    // CUSTOM

}
