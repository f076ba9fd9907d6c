/*
 * Formats millisecond timestamps and reformats server time strings for display, in the device's
 * default time zone. Each call builds its own SimpleDateFormat, so nothing is shared between
 * threads.
 */
package com.fensaro.jf.mobile.present.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表里的时间显示
 */
public class DateUtil {

    /**
     * 毫秒时间戳 → yyyy-MM-dd
     */
    public static String getDateToYMDString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒时间戳 → yyyy-MM-dd HH:mm
     */
    public static String getDateToStringMM(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm"；不是这个格式的原样返回，null 显示 "-"
     */
    public static String getSSDateToMM(String date) {
        if (date == null) {
            return "-";
        }
        try {
            // parse reads from the start and ignores trailing text. Any string that doesn't begin
            // with this pattern falls to the catch and is shown unchanged.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
