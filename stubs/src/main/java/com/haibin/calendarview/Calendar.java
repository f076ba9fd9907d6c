// Stand-in for CalendarView (com.haibin.calendarview, a fork with Calendar(int,int,int) and scheme bars), which no registry serves.
package com.haibin.calendarview;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A day (month 1..12) with the schemes (coloured task bars) drawn on it. toString() is the key the
 * scheme map uses: yyyyMMdd.
 */
public class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    private final List<Scheme> schemes = new ArrayList<>();

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    private long epochDay() {
        return LocalDate.of(year, month, day).toEpochDay();
    }

    /**
     * Days from other to this day (negative when this day is earlier).
     */
    public int differ(Calendar other) {
        return (int) (epochDay() - other.epochDay());
    }

    @Override
    public int compareTo(Calendar other) {
        return Long.compare(epochDay(), other.epochDay());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    /**
     * One task bar on a day: colour and text, which line of the cell it takes (rowNumber), whether
     * this day starts the task, the day's place in it (sort, from 1) and the task's length in days.
     */
    public static class Scheme implements Serializable {
        private final int shcemeColor;
        private final String scheme;
        private int textColor;
        private int rowNumber;
        private boolean start;
        private int sort;
        private int eventTotalDay;

        public Scheme(int shcemeColor, String scheme) {
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
        }

        public int getShcemeColor() {
            return shcemeColor;
        }

        public String getScheme() {
            return scheme;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getRowNumber() {
            return rowNumber;
        }

        public void setRowNumber(int rowNumber) {
            this.rowNumber = rowNumber;
        }

        public boolean isStart() {
            return start;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getEventTotalDay() {
            return eventTotalDay;
        }

        public void setEventTotalDay(int eventTotalDay) {
            this.eventTotalDay = eventTotalDay;
        }
    }
}
