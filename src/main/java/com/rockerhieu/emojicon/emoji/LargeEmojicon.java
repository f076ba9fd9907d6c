/*
 * An immutable large emoji: title, animation path and preview-image path.
 */
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/**
 * 大表情：标题、动图和预览图（路径相对表情包解压目录，如 "group/smile.gif"）。
 */
public class LargeEmojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String title;
    private final String gif;
    private final String image;

    public LargeEmojicon(String title, String gif, String image) {
        this.title = title;
        this.gif = gif;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getGif() {
        return gif;
    }

    public String getImage() {
        return image;
    }
}
