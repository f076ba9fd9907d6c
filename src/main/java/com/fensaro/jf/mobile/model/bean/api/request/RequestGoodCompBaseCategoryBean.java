package com.fensaro.jf.mobile.model.bean.api.request;

/**
 * Carries only the staticRule string, which is null until its setter is called.
 */
public class RequestGoodCompBaseCategoryBean {
    private String staticRule;//榜单
    public String getStaticRule() {
        return staticRule;
    }
    public void setStaticRule(String staticRule) {
        this.staticRule = staticRule;
    }

}
