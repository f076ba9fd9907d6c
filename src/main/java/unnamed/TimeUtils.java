/*
 * Supplies a clock corrected by a server offset and formats or measures times against it. setDelta
 * stores the offset that currentTimeMillis adds to the device clock. now, startOfToday, isZeroTime
 * and the countdown helpers all read that clock, so their results shift as soon as a new delta is
 * set. Inside this class the shared SimpleDateFormat instances are used only through format, which
 * locks each one.
 */
package unnamed;

import java.util.Map;

import java.util.HashMap;

import java.util.Locale;

import java.util.Date;

import java.util.Calendar;

import java.text.SimpleDateFormat;

/**
 * 时间工具：当前时间按服务器时间校正（delta = 服务器时间 - 本机时间）。
 */
public class TimeUtils {

    /**
     * Declared volatile so that a delta set on one thread is seen by readers on other threads
     * without locking.
     */
    private static volatile long delta;

    /** 服务器与本机的时间差（毫秒） */
    public static void setDelta(long delta) {
        TimeUtils.delta = delta;
    }

    /** 按服务器校正后的当前时间（毫秒） */
    public static long currentTimeMillis() {
        // A device clock of 1,000,000 with a delta of 5,000 gives 1,005,000.
        return System.currentTimeMillis() + delta;
    }

    /** 年-月-日 时:分:秒（月、日不补零） */
    public static final SimpleDateFormat sdf_yyyy_M_d_HH_mm_ss = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA);

    /** 年-月-日 星期（微任务的起止日期） */
    public static final SimpleDateFormat sdf_yy_MM_dd_EEEE = new SimpleDateFormat("yy-MM-dd EEEE", Locale.CHINA);

    /**
     * Locks the formatter because SimpleDateFormat keeps mutable state; outside callers of the
     * public formatters should also come through here.
     */
    public static String format(long time, SimpleDateFormat sdf) {
        synchronized (sdf) {
            return sdf.format(new Date(time));
        }
    }

    /** 是否在零点之后的第一个轮询周期（90 秒）内：每天只有一次轮询遇到它 */
    public static boolean isZeroTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeMillis());
        // This is milliseconds since local midnight: at 00:01:05.000 it is 65,000, which is below
        // the 90,000 limit, so the result is true.
        long ofDay = ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60L + c.get(Calendar.SECOND)) * 1000L
                + c.get(Calendar.MILLISECOND);
        return ofDay < 90 * 1000L;
    }

    private static final SimpleDateFormat sdf_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat sdf_HH_mm = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static final SimpleDateFormat sdf_M_d_HH_mm = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
    private static final SimpleDateFormat sdf_M_d = new SimpleDateFormat("M月d日", Locale.CHINA);
    private static final SimpleDateFormat sdf_yyyy_M_d_HH_mm = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);
    private static final SimpleDateFormat sdf_yyyy_M_d = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);

    /**
     * 86,400,000 ms; the today and yesterday windows below assume a day of exactly this length.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String formatDate_yyyy_MM_dd(long time) {
        return format(time, sdf_yyyy_MM_dd);
    }

    private static Calendar now() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeMillis());
        return c;
    }

    public static int getCurrentYear() {
        return now().get(Calendar.YEAR);
    }

    public static int getCurrentHour() {
        return now().get(Calendar.HOUR_OF_DAY);
    }

    /** 当天零点 */
    private static long startOfToday() {
        // Because now() is server-corrected, "today" follows the corrected clock rather than the
        // raw device clock.
        Calendar c = now();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 友好时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "M月d日 HH:mm"，更早 "yyyy-M-d HH:mm" */
    public static String prettyTime(long time) {
        long today = startOfToday();
        // The ranges are half-open: midnight itself counts as today, and one millisecond earlier
        // counts as yesterday.
        if (time >= today && time < today + DAY) {
            return format(time, sdf_HH_mm);
        }
        if (time >= today - DAY && time < today) {
            return "昨天 " + format(time, sdf_HH_mm);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Times that are not today or yesterday reach this point, including future ones, and drop
        // the year when it matches the current year.
        if (c.get(Calendar.YEAR) == getCurrentYear()) {
            return format(time, sdf_M_d_HH_mm);
        }
        return format(time, sdf_yyyy_M_d_HH_mm);
    }

    /** 投标时间：同 prettyTime；withTime 为 false 时只到日（今天、昨天照写） */
    public static String prettyBiderTime(long time, boolean withTime) {
        if (withTime) {
            return prettyTime(time);
        }
        long today = startOfToday();
        if (time >= today && time < today + DAY) {
            return "今天";
        }
        if (time >= today - DAY && time < today) {
            return "昨天";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return format(time, c.get(Calendar.YEAR) == getCurrentYear() ? sdf_M_d : sdf_yyyy_M_d);
    }

    /**
     * 离截止时间还剩多少："remain" 为数，"unit" 为单位：一天以上按天（不足一天的部分算一天），
     * 不足一天按小时（不足一小时算一小时），已过为 0 天。
     */
    public static Map<String, String> getRemainTime(Long deadline) {
        Map<String, String> result = new HashMap<String, String>();
        // A null deadline is treated as already expired.
        long left = deadline == null ? 0 : deadline - currentTimeMillis();
        if (left <= 0) {
            result.put("remain", "0");
            result.put("unit", "天");
        } else if (left >= DAY) {
            // Ceiling division: 25 hours left gives (25h + 24h - 1ms) / 24h = 2 days, while
            // exactly 24 hours gives 1.
            result.put("remain", String.valueOf((left + DAY - 1) / DAY));
            result.put("unit", "天");
        } else {
            long hour = 60L * 60 * 1000;
            // Rounded up in the same way: 90 minutes gives 2 hours, and one millisecond gives 1.
            result.put("remain", String.valueOf((left + hour - 1) / hour));
            result.put("unit", "小时");
        }
        return result;
    }

    /** 离截止时间的倒计时 "HH:mm:ss"（超过一天时前面加 "N天"），已过为 "00:00:00" */
    public static String getCountDownTime(long deadline) {
        // Counts whole seconds, truncated and floored at 0: 90,061 s becomes 1 day plus 3,661 s,
        // printed as "1天01:01:01".
        long left = Math.max(0, deadline - currentTimeMillis()) / 1000;
        long days = left / 86400;
        left %= 86400;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60);
        return days > 0 ? days + "天" + hms : hms;
    }

    /** 从现在到今天的时刻 "HH:mm" 还有多少毫秒；已过或格式不对为 0 */
    public static long countDownTimeFromString(String hhmm) {
        if (hhmm == null) {
            return 0;
        }
        // "8" alone gives 08:00; an empty string splits into one empty part, whose parse throws,
        // so the method returns 0.
        String[] parts = hhmm.trim().split(":");
        try {
            Calendar c = now();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            c.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // A time already past today gives 0.
            return Math.max(0, c.getTimeInMillis() - currentTimeMillis());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
