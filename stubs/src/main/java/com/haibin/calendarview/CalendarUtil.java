// Stand-in for CalendarView (com.haibin.calendarview, a fork with Calendar(int,int,int) and scheme bars), which no registry serves.
package com.haibin.calendarview;

/**
 * Date arithmetic for the month grid.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Offset of the month's first day in a week that starts on weekStart (1 Sunday, 2 Monday,
     * 7 Saturday).
     */
    static int getMonthViewStartDiff(int year, int month, int weekStart) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        return (date.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }

    static int getMonthDaysCount(int year, int month) {
        return java.time.YearMonth.of(year, month).lengthOfMonth();
    }

    /**
     * The row (from 1) the day takes in its month's grid when weeks start on weekStart.
     */
    public static int getWeekFromDayInMonth(Calendar calendar, int weekStart) {
        int diff = getMonthViewStartDiff(calendar.getYear(), calendar.getMonth(), weekStart);
        return (diff + calendar.getDay() - 1) / 7 + 1;
    }
}
