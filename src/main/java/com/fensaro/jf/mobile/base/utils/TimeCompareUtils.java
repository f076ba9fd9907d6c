/*
 * Lazily created singleton that checks whether the current time falls inside a fixed window given
 * by two "yyyy-MM-dd HH:mm:ss" strings, and that formats the current time. It also computes the
 * whole-day difference between two such strings. Both the current time and the window bounds are
 * parsed with the device's default time zone, so they compare on the same basis.
 */
package com.fensaro.jf.mobile.base.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *@name 某年某月某日的区间范围
 */

public class TimeCompareUtils {

    private static TimeCompareUtils timeCompareUtils;
    private String startTime = "2022-01-19 00:00:00";//start 时间
    private String endTime = "2022-02-15 00:00:00";//end 时间

    public static TimeCompareUtils getTimeCompareUtils(){
        // The instance is built on the first call. The second null check inside the lock stops a
        // thread that waited on the lock from creating another instance.
        if (timeCompareUtils == null){
            synchronized (TimeCompareUtils.class){
                if (timeCompareUtils == null){
                    timeCompareUtils = new TimeCompareUtils();
                }
            }
        }
        return timeCompareUtils;
    }

    //当前时间严格处于起止时间之间返回true，否则返回false
    public boolean getTimeCompareSize(){
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date NowDate = null, startDate = null, endDate = null;
        try {
            // The current time is formatted and then parsed back, so milliseconds are dropped
            // before the comparison.
            NowDate = sdf.parse(getNowTime());//当前时间
            startDate = sdf.parse(startTime);//start 时间
            endDate = sdf.parse(endTime);//end 时间
            // The comparison is strict, so a current time exactly equal to the start or the end
            // counts as outside.
            if (NowDate.getTime() > startDate.getTime() && NowDate.getTime() < endDate.getTime()) {
                result = 1;
            }else{
                result = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // result stays 0 if parsing fails, which also gives false.
        if(result == 1){
            return true;
        }else {
            return false;
        }

    }


    public String getNowTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String nowTime = df.format(date);
        return nowTime;
    }

    public String getNowTimeM(){
        // Colons separate the date parts in this pattern, so its output does not match the pattern
        // the other methods parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Date date = new Date();
        String nowTimeM = df.format(date);
        return nowTimeM;
    }

    //得到两个日期时间差，并转换成天、小时、分钟、秒的格式
    public long dateDiff(String startTime, String endTime) {
        long day = 0;
        long hour = 0;
        long minute = 0;
        long ms = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        Date startDate = null;
        try {
            endDate = sdf.parse(endTime);
            startDate = sdf.parse(startTime);
            // Each unit is derived from the millisecond difference. For 93,784,000 ms: day = 1,
            // the remainder 7,384,000 gives hour = 2, then 184,000 gives minute = 3, and 4,000
            // gives 4 seconds. If end is before start, integer division gives zero or a negative
            // day.
            day = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);
            hour = (endDate.getTime() - startDate.getTime()) % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            minute = ((endDate.getTime() - startDate.getTime()) % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000);
            ms = (((endDate.getTime() - startDate.getTime()) % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) %  (60 * 1000) / 1000;
            Log.i("TAG", "dateDiff: 时间相差：" + day + "天" + hour + "小时" + minute + "分钟" + ms + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the whole days are returned; the hours, minutes and seconds are only logged. A
        // parse failure returns 0.
        return day;
    }

}
