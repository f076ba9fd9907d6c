/*
 * View model that brings either a Service or a ServiceProvider into one set of recommend fields,
 * so both kinds can be read through the same getters. Each constructor copies values from the
 * source's getters. A field the source has no value for is set to an empty string rather than
 * null: the level URL for a service, the price for a provider. Every other field copies whatever
 * the source returns, null included.
 */
package com.fensaro.jf.mobile.model;

public class ServiceMarketRecommend {

    /**
     * Holds the serviceId when built from a Service, or the shopId when built from a
     * ServiceProvider.
     */
    private String recommendId;
    private String recommendImgUrl;
    private String recommendName;
    private String recommendLevelUrl;
    private String recommendPrice;
    private String recommendScope;
    private String recommendLoc;
    private String recommendDetailUrl;
    /**
     * Nullable, because both sources supply an Integer that may be null.
     */
    private Integer recommendVolume;

    /**
     * A null service throws NullPointerException at the first getter call. The level URL and scope
     * are empty strings because a Service supplies neither.
     */
    public ServiceMarketRecommend(Service service) {
        setRecommendId(service.getServiceId());
        setRecommendImgUrl(service.getServiceImg());
        setRecommendName(service.getServiceName());
        setRecommendLevelUrl("");
        setRecommendPrice(service.getServicePrice());
        setRecommendScope("");
        setRecommendLoc(service.getLocName());
        setRecommendDetailUrl(service.getServiceDetailUrl());
        setRecommendVolume(service.getServiceVolume());
    }
    
    /**
     * Price is an empty string here. Scope and level URL, which a Service cannot supply, come from
     * the provider's category and VIP-level icon getters.
     */
    public ServiceMarketRecommend(ServiceProvider provider) {
        setRecommendId(provider.getShopId());
        setRecommendImgUrl(provider.getShopLogo());
        setRecommendName(provider.getShopName());
        setRecommendLevelUrl(provider.getVipLevelIconUrl());
        setRecommendPrice("");
        setRecommendScope(provider.getShopCat());
        setRecommendLoc(provider.getLocName());
        setRecommendDetailUrl(provider.getDetailUrl());
        setRecommendVolume(provider.getVolume());
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getRecommendImgUrl() {
        return recommendImgUrl;
    }

    public void setRecommendImgUrl(String recommendImgUrl) {
        this.recommendImgUrl = recommendImgUrl;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public String getRecommendLevelUrl() {
        return recommendLevelUrl;
    }

    public void setRecommendLevelUrl(String recommendLevelUrl) {
        this.recommendLevelUrl = recommendLevelUrl;
    }

    public String getRecommendPrice() {
        return recommendPrice;
    }

    public void setRecommendPrice(String recommendPrice) {
        this.recommendPrice = recommendPrice;
    }

    public String getRecommendScope() {
        return recommendScope;
    }

    public void setRecommendScope(String recommendScope) {
        this.recommendScope = recommendScope;
    }

    public String getRecommendLoc() {
        return recommendLoc;
    }

    public void setRecommendLoc(String recommendLoc) {
        this.recommendLoc = recommendLoc;
    }

    public String getRecommendDetailUrl() {
        return recommendDetailUrl;
    }

    public void setRecommendDetailUrl(String recommendDetailUrl) {
        this.recommendDetailUrl = recommendDetailUrl;
    }

    public Integer getRecommendVolume() {
        return recommendVolume;
    }

    public void setRecommendVolume(Integer recommendVolume) {
        this.recommendVolume = recommendVolume;
    }

}
