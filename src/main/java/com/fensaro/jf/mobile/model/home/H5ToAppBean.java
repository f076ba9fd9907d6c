/*
 * Getter-only holder of one url string, which reads null unless it is filled reflectively.
 */
package com.fensaro.jf.mobile.model.home;

/**
 * 项目网页通过 jfhJsBridge.webIntent 传来的跳转参数：站内页面路径
 */
public class H5ToAppBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
