/*
 * Lazily builds one static table from lower-case, dot-prefixed file extensions to MIME type
 * strings, and hands the same map to every caller. Keys are matched exactly, so lookups must use
 * the same form, such as ".docx".
 */
package com.fensaro.jf.mobile.common.wps;

import java.util.HashMap;

/**
 * 文件后缀（带点、小写）到 MIME 类型的对照表，OpenFileByWps 按它选择打开文件的应用。
 */
public class MyMimeMap {

    /**
     * Null until the first call to getMimeMap; callers receive this map itself, so any change one
     * of them makes is seen by later callers.
     */
    private static HashMap<String, String> mimeMap;

    public static HashMap<String, String> getMimeMap() {
        if (mimeMap == null) {
            // The table is filled in a local map and assigned only when complete; if two threads
            // arrive together, each may build a map, and the last assignment stays.
            HashMap<String, String> map = new HashMap<>();
            map.put(".doc", "application/msword");
            map.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            map.put(".dot", "application/msword");
            map.put(".dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
            map.put(".wps", "application/vnd.ms-works");
            map.put(".xls", "application/vnd.ms-excel");
            map.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // Several extensions share one type; for example, ".et" maps to the same type as
            // ".xls", and ".dps" to the same type as ".ppt".
            map.put(".et", "application/vnd.ms-excel");
            map.put(".csv", "text/csv");
            map.put(".ppt", "application/vnd.ms-powerpoint");
            map.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            map.put(".pps", "application/vnd.ms-powerpoint");
            map.put(".dps", "application/vnd.ms-powerpoint");
            map.put(".pdf", "application/pdf");
            map.put(".txt", "text/plain");
            map.put(".rtf", "application/rtf");
            map.put(".xml", "text/xml");
            map.put(".htm", "text/html");
            map.put(".html", "text/html");
            map.put(".jpg", "image/jpeg");
            map.put(".jpeg", "image/jpeg");
            map.put(".png", "image/png");
            map.put(".gif", "image/gif");
            map.put(".bmp", "image/bmp");
            map.put(".mp3", "audio/mpeg");
            map.put(".wav", "audio/x-wav");
            map.put(".mp4", "video/mp4");
            map.put(".3gp", "video/3gpp");
            map.put(".zip", "application/zip");
            map.put(".rar", "application/x-rar-compressed");
            map.put(".apk", "application/vnd.android.package-archive");
            mimeMap = map;
        }
        return mimeMap;
    }
}
