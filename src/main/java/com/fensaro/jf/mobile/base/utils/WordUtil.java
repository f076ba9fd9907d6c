package com.fensaro.jf.mobile.base.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public class WordUtil {

    private static Transliterator transliterator;

    /** 全拼，小写、无声调、无空格（如 “北京” → “beijing”）；非汉字原样保留 */
    public static synchronized String getSpells(String chinese) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(chinese).replace(" ", "");
    }
}
