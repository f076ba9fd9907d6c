/*
 * Regex check for names made of letters, digits, underscores and CJK characters.
 */
package com.fensaro.jf.mobile.common;

import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class RegularUtils {

    /**
     * 检查字符串是否只由数字、英文、中文和下划线组成
     */
    public static boolean isEnNumChinaLine(String str){
        // The + needs at least one character, so an empty string fails; the CJK part covers only
        // U+4E00 to U+9FA5.
        String regex = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
        return Pattern.matches(regex, str);
    }
}
