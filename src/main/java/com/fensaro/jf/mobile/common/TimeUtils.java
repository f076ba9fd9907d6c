/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone: range checks, day
 * differences, month-end calculation, shifting by days, and conversions between Date,
 * millisecond-timestamp strings and text. Most formatting goes through the shared YYYY_MM_DD
 * pattern, and each call creates its own formatter. ParseException failures are printed and turned
 * into 0 or null rather than thrown.
 */
package com.fensaro.jf.mobile.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Public and not final, so any caller can change it for every method below; with three y
     * letters SimpleDateFormat still writes the full year.
     */
    public static String YYYY_MM_DD = "yyy-MM-dd";

    /**
     * 是否有效日期
     */
    public static boolean isEffectiveDate(Date date, Date dateStart, Date dateStop) {
        // Exact-millisecond equality with either end counts as inside, so both ends are inclusive;
        // otherwise the date must lie strictly between them.
        if (date.getTime() == dateStart.getTime()
                || date.getTime() == dateStop.getTime()) {
            return true;
        }
        Calendar begin = Calendar.getInstance();
        begin.setTime(date);
        Calendar start = Calendar.getInstance();
        start.setTime(dateStart);
        Calendar end = Calendar.getInstance();
        end.setTime(dateStop);
        return begin.after(start) && begin.before(end);
    }

    /**
     * 比较两个Date类型的日期大小
     * @param date
     * @param date2
     * @return  date < date2  返回负数   相等返回0   date > date2  返回正数
     */
    public static int compareTwoDate (Date date,Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
        String dateTime = sdf.format(date);
        String dateTime2 = sdf.format(date2);
        // Compares day strings, so the time of day is ignored; the result is String.compareTo's
        // character difference, so test only its sign.
        return dateTime.compareTo(dateTime2);
    }

    public static int getTwoDateCompareNum(Date date,Date date2) {
        // 获取毫秒数
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long time_1 = calendar.getTimeInMillis() ;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        long time_2 = calendar2.getTimeInMillis() ;

        // Integer division truncates toward zero: 36 hours apart gives 1 and minus 36 hours gives
        // -1, so partial days are dropped.
        return (int) ((time_1-time_2)/86400000);

    }

    // 计算两个日期之间相差的天数
    public static int  dateDiff(String startTime, String endTime) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long diff;
        long day = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = format.parse(endTime).getTime()
                    - format.parse(startTime).getTime();
            // Both strings parse to local midnight, so this is the whole-day difference, negative
            // when endTime is earlier.
            day = diff / nd;// 计算差多少天
            return new Long(day).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when a string fails to parse, so bad input looks the same as two equal
        // dates.
        return 0;


    }

    public static Date getEndDayOfNextMonth(int year,int month){
        // month is 1-based: month 13 is read as January of the next year.
        if (month > 12) {
            month = 1;
            year += 1;
        }
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.YEAR, year);
        // Calendar.MONTH is 0-based, so a 1-based month selects the following month; with month =
        // 2 the calendar sits on the 1st of March, and stepping back one day gives the last day of
        // February at 23:59:59. Month 12 relies on lenient rollover into January.
        calendarEnd.set(Calendar.MONTH, month);
        calendarEnd.set(Calendar.DATE, 1);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.add(Calendar.DATE, -1);
        return calendarEnd.getTime();
    }

    public static Date stringToDate(String data){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
        Date dateToday = null;
        try {
            // Returns null when the text does not match the pattern.
            dateToday = simpleDateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToday;
    }

    /**
     * 获取@param date前@param count的天
     */
    public static Date getDateBefore(Date date,int count){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A DATE value outside the month relies on lenient Calendar rollover, so day 3 minus 5
        // lands in the previous month; the time of day is kept.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - count);
        return calendar.getTime();
    }

    /**
     * 获取@param date后@param count的天
     */
    public static Date getDateAfter(Date date,int count){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + count);
        return calendar.getTime();
    }


    public static String dateToString(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
        return simpleDateFormat.format(date);
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String stampToDate(String timestrap){

        String date;
        SimpleDateFormat sdf   =   new SimpleDateFormat("yyyy-MM-dd");
        // timestrap must hold epoch milliseconds as decimal text; anything else throws
        // NumberFormatException.
        long time = new Long(timestrap);
        Date d1 = new Date(time);
        date = sdf.format(d1);
        return date;
    }
    /**
     * 时间戳转换成字符窜  含数字
     */
    public static String stampToDateNumber(String timestrap){

        String date;
        SimpleDateFormat sdf   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = new Long(timestrap);
        Date d1 = new Date(time);
        date = sdf.format(d1);
        return date;
    }

    /**
     * 时间戳转换成字符窜  含数字
     */
    public static String stampToDateNumberTo(String timestrap){

        String date;
        SimpleDateFormat sdf   =   new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = new Long(timestrap);
        Date d1 = new Date(time);
        date = sdf.format(d1);
        return date;
    }

    /**
     * 时间戳转换成字符窜(yyyy-MM)
     */
    public static String stampToDate(long now){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(now);
        String string = simpleDateFormat.format(date);
        return string;
    }


    /**
     * 时间戳转换成字符窜
     */
    public static String stampToDates(long now){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD);
        Date date = new Date(now);
        String string = simpleDateFormat.format(date);
        return string;
    }

    public static String stampToYYMMDD(String time){
        String date = null;
        //设置要获取到什么样的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //获取String类型的时间
        try {
            Date dates = sdf.parse(time);
            // Parsing and reformatting with the same pattern zero-pads a single-digit month and
            // day; text after the date part is ignored by parse.
            date = new SimpleDateFormat("yyyy-MM-dd").format(dates);
            System.out.println("date===" + date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取当前时间
     */
    public static Date getCurrentTime(){
        int year = getCurrentYear();
        int month = getCurrentMonth();
        int day = getCurrentDay();
        // Month and day are not zero-padded; parsing the result gives midnight today in the
        // default time zone.
        String data = year + "-" + month + "-" + day;
        return stringToDate(data);
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentDate(){
        int year = getCurrentYear();
        int month = getCurrentMonth();
        int day = getCurrentDay();
        // Unpadded, so single-digit months and days differ from dateToString output, which pads
        // them.
        String data = year + "-" + month + "-" + day;
        return data;
    }

    /**
     * 获取当前的年份
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前的月份
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to return 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前天
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

}
