package com.fensaro.jf.mobile.model.bean.api.request;

/**
 * Holds three string parameters, cityCode, staticRule and categoryCode, each null until set and
 * stored unchanged by its setter.
 */
public class RequestGoodCompBaseBean {
    private String cityCode;//省市编号
    private String staticRule;
    /**
     * Besides staticRule, which is all RequestGoodCompBaseCategoryBean carries, this bean adds
     * cityCode and categoryCode.
     */
    private String categoryCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStaticRule() {
        return staticRule;
    }

    public void setStaticRule(String staticRule) {
        this.staticRule = staticRule;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

}
