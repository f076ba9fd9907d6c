/*
 * Holds a fixed, ordered table of 80 emoji for callers to read as one array. Code points above
 * 0xFFFF lie outside the Basic Multilingual Plane and need two UTF-16 chars, so they go through
 * fromCodePoint. The six values that fit in a single char go through fromChar.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * Only the static array is declared here. There are no instance members and no methods.
 */
public class Normal {

    /**
     * The order in the initializer is the order any caller iterating DATA sees. The trailing comma
     * after the last entry adds no element. `final` pins only the array reference, so any code can
     * still overwrite individual slots, and every reader sees that change. If this array is handed
     * to EmojiAdapter, its 80 entries become 81 cells, because the adapter adds a delete cell.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F604),Emojicon.fromCodePoint(0x1F600),Emojicon.fromCodePoint(0x1F60A),
            Emojicon.fromChar('\u263a'),Emojicon.fromCodePoint(0x1F609),Emojicon.fromCodePoint(0x1F60D),
            Emojicon.fromCodePoint(0x1F618),Emojicon.fromCodePoint(0x1F61A),Emojicon.fromCodePoint(0x1F617),
            Emojicon.fromCodePoint(0x1F619),Emojicon.fromCodePoint(0x1F61C),Emojicon.fromCodePoint(0x1F61D),
            Emojicon.fromCodePoint(0x1F61B),Emojicon.fromCodePoint(0x1F633),Emojicon.fromCodePoint(0x1F601),
            Emojicon.fromCodePoint(0x1F614),Emojicon.fromCodePoint(0x1F60C),Emojicon.fromCodePoint(0x1F612),
            Emojicon.fromCodePoint(0x1F61E),Emojicon.fromCodePoint(0x1F623),Emojicon.fromCodePoint(0x1F622),
            Emojicon.fromCodePoint(0x1F602),Emojicon.fromCodePoint(0x1F62D),Emojicon.fromCodePoint(0x1F62A),
            Emojicon.fromCodePoint(0x1F625),Emojicon.fromCodePoint(0x1F630),Emojicon.fromCodePoint(0x1F605),
            Emojicon.fromCodePoint(0x1F613),Emojicon.fromCodePoint(0x1F629),Emojicon.fromCodePoint(0x1F62B),
            Emojicon.fromCodePoint(0x1F628),Emojicon.fromCodePoint(0x1F631),Emojicon.fromCodePoint(0x1F620),
            Emojicon.fromCodePoint(0x1F621),Emojicon.fromCodePoint(0x1F624),Emojicon.fromCodePoint(0x1F616),
            Emojicon.fromCodePoint(0x1F606),Emojicon.fromCodePoint(0x1F60B),Emojicon.fromCodePoint(0x1F637),
            Emojicon.fromCodePoint(0x1F60E),Emojicon.fromCodePoint(0x1F634),Emojicon.fromCodePoint(0x1F635),
            Emojicon.fromCodePoint(0x1F632),Emojicon.fromCodePoint(0x1F61F),Emojicon.fromCodePoint(0x1F626),
            Emojicon.fromCodePoint(0x1F627),Emojicon.fromCodePoint(0x1F608),Emojicon.fromCodePoint(0x1F47F),
            Emojicon.fromCodePoint(0x1F62E),Emojicon.fromCodePoint(0x1F62C),Emojicon.fromCodePoint(0x1F610),
            Emojicon.fromCodePoint(0x1F615),Emojicon.fromCodePoint(0x1F62F),Emojicon.fromCodePoint(0x1F636),
            Emojicon.fromCodePoint(0x1F607),Emojicon.fromCodePoint(0x1F60F),Emojicon.fromCodePoint(0x1F611),
            Emojicon.fromCodePoint(0x1F4A4),Emojicon.fromCodePoint(0x1F444),Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F44E),Emojicon.fromCodePoint(0x1F44C),Emojicon.fromChar('\u270a'),
            Emojicon.fromChar('\u270c'),Emojicon.fromCodePoint(0x1F64F),Emojicon.fromCodePoint(0x1F44F),
            Emojicon.fromCodePoint(0x1F4AA),Emojicon.fromChar('\u2764'),Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F319),Emojicon.fromChar('\u2b50'),Emojicon.fromChar('\u2600'),
            Emojicon.fromCodePoint(0x1F47B),Emojicon.fromCodePoint(0x1F381),Emojicon.fromCodePoint(0x1F389),
            Emojicon.fromCodePoint(0x1F38A),Emojicon.fromCodePoint(0x1F382),Emojicon.fromCodePoint(0x1F36D),
            Emojicon.fromCodePoint(0x1F352),Emojicon.fromCodePoint(0x1F349),
    };


}
