/*
 * The fixed set of small emojis built from Unicode code points: U+1F600 to U+1F64F (80 entries)
 * followed by U+1F446 to U+1F450 (11 entries), 91 in total. Every one of these code points is
 * above U+FFFF, so each Emojicon holds a two-char surrogate pair. Inserting one adds two chars to
 * an EditText.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * 默认的表情集：Unicode 表情符号区（U+1F600–U+1F64F）和手势（U+1F446–U+1F450）。
 */
public class People {

    /**
     * Array order is display order: the face range first, then the hand range. Entries are created
     * once, when the class loads, and the array stays public and mutable, so callers copy it
     * before changing anything (EmojiconsFragment wraps Normal.DATA in a new list the same way).
     * Adding an entry means another fromCodePoint call.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F600), Emojicon.fromCodePoint(0x1F601), Emojicon.fromCodePoint(0x1F602), Emojicon.fromCodePoint(0x1F603),
            Emojicon.fromCodePoint(0x1F604), Emojicon.fromCodePoint(0x1F605), Emojicon.fromCodePoint(0x1F606), Emojicon.fromCodePoint(0x1F607),
            Emojicon.fromCodePoint(0x1F608), Emojicon.fromCodePoint(0x1F609), Emojicon.fromCodePoint(0x1F60A), Emojicon.fromCodePoint(0x1F60B),
            Emojicon.fromCodePoint(0x1F60C), Emojicon.fromCodePoint(0x1F60D), Emojicon.fromCodePoint(0x1F60E), Emojicon.fromCodePoint(0x1F60F),
            Emojicon.fromCodePoint(0x1F610), Emojicon.fromCodePoint(0x1F611), Emojicon.fromCodePoint(0x1F612), Emojicon.fromCodePoint(0x1F613),
            Emojicon.fromCodePoint(0x1F614), Emojicon.fromCodePoint(0x1F615), Emojicon.fromCodePoint(0x1F616), Emojicon.fromCodePoint(0x1F617),
            Emojicon.fromCodePoint(0x1F618), Emojicon.fromCodePoint(0x1F619), Emojicon.fromCodePoint(0x1F61A), Emojicon.fromCodePoint(0x1F61B),
            Emojicon.fromCodePoint(0x1F61C), Emojicon.fromCodePoint(0x1F61D), Emojicon.fromCodePoint(0x1F61E), Emojicon.fromCodePoint(0x1F61F),
            Emojicon.fromCodePoint(0x1F620), Emojicon.fromCodePoint(0x1F621), Emojicon.fromCodePoint(0x1F622), Emojicon.fromCodePoint(0x1F623),
            Emojicon.fromCodePoint(0x1F624), Emojicon.fromCodePoint(0x1F625), Emojicon.fromCodePoint(0x1F626), Emojicon.fromCodePoint(0x1F627),
            Emojicon.fromCodePoint(0x1F628), Emojicon.fromCodePoint(0x1F629), Emojicon.fromCodePoint(0x1F62A), Emojicon.fromCodePoint(0x1F62B),
            Emojicon.fromCodePoint(0x1F62C), Emojicon.fromCodePoint(0x1F62D), Emojicon.fromCodePoint(0x1F62E), Emojicon.fromCodePoint(0x1F62F),
            Emojicon.fromCodePoint(0x1F630), Emojicon.fromCodePoint(0x1F631), Emojicon.fromCodePoint(0x1F632), Emojicon.fromCodePoint(0x1F633),
            Emojicon.fromCodePoint(0x1F634), Emojicon.fromCodePoint(0x1F635), Emojicon.fromCodePoint(0x1F636), Emojicon.fromCodePoint(0x1F637),
            Emojicon.fromCodePoint(0x1F638), Emojicon.fromCodePoint(0x1F639), Emojicon.fromCodePoint(0x1F63A), Emojicon.fromCodePoint(0x1F63B),
            Emojicon.fromCodePoint(0x1F63C), Emojicon.fromCodePoint(0x1F63D), Emojicon.fromCodePoint(0x1F63E), Emojicon.fromCodePoint(0x1F63F),
            Emojicon.fromCodePoint(0x1F640), Emojicon.fromCodePoint(0x1F641), Emojicon.fromCodePoint(0x1F642), Emojicon.fromCodePoint(0x1F643),
            Emojicon.fromCodePoint(0x1F644), Emojicon.fromCodePoint(0x1F645), Emojicon.fromCodePoint(0x1F646), Emojicon.fromCodePoint(0x1F647),
            Emojicon.fromCodePoint(0x1F648), Emojicon.fromCodePoint(0x1F649), Emojicon.fromCodePoint(0x1F64A), Emojicon.fromCodePoint(0x1F64B),
            Emojicon.fromCodePoint(0x1F64C), Emojicon.fromCodePoint(0x1F64D), Emojicon.fromCodePoint(0x1F64E), Emojicon.fromCodePoint(0x1F64F),
            Emojicon.fromCodePoint(0x1F446), Emojicon.fromCodePoint(0x1F447), Emojicon.fromCodePoint(0x1F448), Emojicon.fromCodePoint(0x1F449),
            Emojicon.fromCodePoint(0x1F44A), Emojicon.fromCodePoint(0x1F44B), Emojicon.fromCodePoint(0x1F44C), Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F44E), Emojicon.fromCodePoint(0x1F44F), Emojicon.fromCodePoint(0x1F450),
    };
}
