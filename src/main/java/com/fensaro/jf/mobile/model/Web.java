/*
 * Describes a web page to open, together with the options for showing it; the setters for title,
 * menu and closeable return the object, so calls can be chained. Extra key/value attributes added
 * through addAttr become one cookie string each in getCookie, in insertion order.
 */
package com.fensaro.jf.mobile.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页：标题、描述、地址、图标地址（分享时用），以及网页页面打开它的方式：
 * 有无分享菜单、能否关闭、是否全屏、是否显示加载遮罩、返回键交给网页与否，
 * 随页面带上的 cookie 属性（addAttr），来源与轻应用 id（转发时用）。
 */
public class Web implements java.io.Serializable {

    private String title;
    private String description;
    private String url;
    private String icon;
    private String source;
    private Long lightAppId;
    private boolean menu;
    /**
     * Defaults: a new page can be closed, has level normal and hide list [], and every other
     * boolean flag starts false.
     */
    private boolean closeable = true;
    private boolean fullScreen;
    private boolean showLoadingMask;
    private boolean bindButton;
    private String pageLevel = "normal";
    private String hide = "[]";
    /**
     * LinkedHashMap keeps insertion order, so cookies come out in the order the attributes were
     * added. Adding an existing key replaces its value but keeps the key's first position.
     */
    private final LinkedHashMap<String, String> attrs = new LinkedHashMap<String, String>();

    public Web() {
    }

    public Web(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public Web setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getLightAppId() {
        return lightAppId;
    }

    public void setLightAppId(Long lightAppId) {
        this.lightAppId = lightAppId;
    }

    /** 页面是否带分享菜单 */
    public boolean isMenu() {
        return menu;
    }

    public Web setMenu(boolean menu) {
        this.menu = menu;
        return this;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public Web setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isShowLoadingMask() {
        return showLoadingMask;
    }

    /** 返回键先交给网页处理 */
    public boolean isBindButton() {
        return bindButton;
    }

    /** 没给标题时，页面标题用网页自己的标题 */
    public boolean isUseHtmlTitle() {
        // An empty string counts as no title, but whitespace such as a single space does not.
        return title == null || title.length() == 0;
    }

    /** 加一个随页面带上的属性（写成 cookie） */
    public Web addAttr(String key, String value) {
        attrs.put(key, value);
        return this;
    }

    /** 属性写成的 cookie，每个一条 "k=v"（网页载入前设给页面地址） */
    public List<String> getCookie() {
        // Builds a new list on each call; it is empty when there are no attributes. For example,
        // addAttr(a, 1).addAttr(b, 2) gives [a=1, b=2]. Keys and values are joined as they are,
        // without escaping.
        List<String> cookies = new ArrayList<String>();
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            cookies.add(e.getKey() + "=" + e.getValue());
        }
        return cookies;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }
}
