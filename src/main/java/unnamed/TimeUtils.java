package unnamed;

import java.util.Locale;

import java.util.Date;

import java.util.Calendar;

import java.text.SimpleDateFormat;

/**
 * 时间工具：当前时间按服务器时间校正（delta = 服务器时间 - 本机时间）。
 */
public class TimeUtils {

    private static volatile long delta;

    /** 服务器与本机的时间差（毫秒） */
    public static void setDelta(long delta) {
        TimeUtils.delta = delta;
    }

    /** 按服务器校正后的当前时间（毫秒） */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + delta;
    }

    /** 年-月-日 时:分:秒（月、日不补零） */
    public static final SimpleDateFormat sdf_yyyy_M_d_HH_mm_ss = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA);

    /** 年-月-日 星期（微任务的起止日期） */
    public static final SimpleDateFormat sdf_yy_MM_dd_EEEE = new SimpleDateFormat("yy-MM-dd EEEE", Locale.CHINA);

    public static String format(long time, SimpleDateFormat sdf) {
        synchronized (sdf) {
            return sdf.format(new Date(time));
        }
    }

    /** 是否在零点之后的第一个轮询周期（90 秒）内：每天只有一次轮询遇到它 */
    public static boolean isZeroTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeMillis());
        long ofDay = ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60L + c.get(Calendar.SECOND)) * 1000L
                + c.get(Calendar.MILLISECOND);
        return ofDay < 90 * 1000L;
    }

    /** 到 deadline（毫秒）还剩的时间，如 "1天02:03:04"、"00:59:59"；已过为 "00:00:00" */
    public static String getCountDownTime(long deadline) {
        long left = Math.max(0, deadline - currentTimeMillis()) / 1000;
        long days = left / 86400;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", (left % 86400) / 3600, (left % 3600) / 60, left % 60);
        return days > 0 ? days + "天" + hms : hms;
    }
}
