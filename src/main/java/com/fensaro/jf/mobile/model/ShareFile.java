/*
 * Serializable description of one document shown in a meeting, with page, count and show kept as
 * strings, together with the strokes drawn on its current page.
 */
package com.fensaro.jf.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议中演示的文档：名字、地址、当前页、页数、是否正在显示（都按字符串传），当前页的笔迹。
 */
public class ShareFile implements java.io.Serializable {

    private String name;
    private String url;
    private String page;
    private String count;
    private String show;
    /**
     * Starts as an empty list, and the setter below replaces null with a new empty list, so
     * getShareTracks never returns null.
     */
    private List<ShareTrack> shareTracks = new ArrayList<ShareTrack>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** "true" 表示这份文档正在演示 */
    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /** 当前页上的笔迹（演示者回给新加入成员的文档列表里带着） */
    public List<ShareTrack> getShareTracks() {
        return shareTracks;
    }

    public void setShareTracks(List<ShareTrack> shareTracks) {
        // A null argument becomes a new empty list. Any other list is stored as passed, so later
        // changes to it show here too.
        this.shareTracks = shareTracks == null ? new ArrayList<ShareTrack>() : shareTracks;
    }
}
