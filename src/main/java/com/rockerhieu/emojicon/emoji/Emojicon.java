/*
 * One emoji held as its text. Instances are made only through the two factory methods.
 */
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/**
 * 一个 emoji：它的文字（一个或两个 char）。
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String emoji;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emoji = new Emojicon();
        // Code points above U+FFFF become a surrogate pair, so the text is two chars long.
        emoji.emoji = new String(Character.toChars(codePoint));
        return emoji;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emoji = new Emojicon();
        emoji.emoji = Character.toString(ch);
        return emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
