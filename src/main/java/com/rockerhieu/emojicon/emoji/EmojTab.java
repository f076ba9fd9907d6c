/*
 * One tab of the emoji panel: its icon reference and whether it is the current tab.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * 表情面板底部的一个标签：图标（以 EmojiconsFragment.TAG_TAB_ICON 结尾的表情包文件，或 drawable 资源 id 的数字串）
 * 和是否选中。
 */
public class EmojTab {
    private final String url;
    /**
     * Changed by the panel whenever the selected page changes; the adapter is then notified.
     */
    private boolean selected;

    public EmojTab(String url, boolean selected) {
        this.url = url;
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
