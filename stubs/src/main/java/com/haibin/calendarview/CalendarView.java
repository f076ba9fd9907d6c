// Stand-in for CalendarView (com.haibin.calendarview, a fork with Calendar(int,int,int) and scheme bars), which no registry serves.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One month as a grid of days, weeks starting on Monday. A tap selects a day and tells the select
 * listener; days found in the scheme map get their task bars drawn (one line per scheme row, the
 * text on the task's first day). When the month view is scrollable a horizontal fling changes month.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range, while CalendarView calls it for a
         * tapped day outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * Fixed at Monday in this stub, while CalendarView lets the week start be set and starts it on
     * Sunday by default.
     */
    private static final int WEEK_START = 2; // Monday, as CalendarUtil counts it

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private Map<String, Calendar> schemeDate = new HashMap<>();
    private boolean monthViewScrollable = true;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    private int curDayTextColor = Color.parseColor("#1E88E5");
    private int curMonthTextColor = Color.parseColor("#333333");
    private final int selectedColor = Color.parseColor("#331E88E5");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private final Paint barTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cellHeight;
    private final float dayTextHeight;
    private final float barHeight;
    private final GestureDetector gestures;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        selected = new Calendar(curYear, curMonth, curDay);
        cellHeight = dp(64);
        dayTextHeight = dp(22);
        barHeight = dp(13);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        barTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    select(day, true);
                }
                return day != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!monthViewScrollable || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                int month = showMonth + (velocityX < 0 ? 1 : -1);
                int year = showYear;
                if (month == 0) {
                    month = 12;
                    year--;
                } else if (month == 13) {
                    month = 1;
                    year++;
                }
                showMonth(year, month);
                return true;
            }
        });
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setMonthViewScrollable(boolean scrollable) {
        this.monthViewScrollable = scrollable;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        this.schemeDate = schemeDate == null ? new HashMap<>() : schemeDate;
        invalidate();
    }

    public void clearSingleSelect() {
        selected = null;
        invalidate();
    }

    /**
     * Day text colours: today, this month's days; the other-month and lunar colours are taken for
     * the same call but this view draws neither.
     */
    public void setTextColor(int curDayTextColor, int curMonthTextColor, int otherMonthTextColor,
                             int curMonthLunarTextColor, int otherMonthLunarTextColor) {
        this.curDayTextColor = curDayTextColor;
        this.curMonthTextColor = curMonthTextColor;
        invalidate();
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false, true);
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        scrollToCalendar(year, month, day, smoothScroll, true);
    }

    /**
     * Shows the day's month and selects the day; invokeListener tells the select listener
     * (isClick false).
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        // smoothScroll is ignored here, so the month switches at once, while CalendarView animates
        // the scroll when it is true.
        showMonth(year, month);
        int lastDay = CalendarUtil.getMonthDaysCount(year, month);
        Calendar target = withSchemes(new Calendar(year, month, Math.max(1, Math.min(day, lastDay))));
        if (invokeListener) {
            select(target, false);
        } else {
            selected = target;
            invalidate();
        }
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != showYear;
        showYear = year;
        showMonth = month;
        requestLayout();
        invalidate();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    private Calendar withSchemes(Calendar day) {
        Calendar withSchemes = schemeDate.get(day.toString());
        return withSchemes != null ? withSchemes : day;
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private int startDiff() {
        return CalendarUtil.getMonthViewStartDiff(showYear, showMonth, WEEK_START);
    }

    private int rowCount() {
        return (startDiff() + CalendarUtil.getMonthDaysCount(showYear, showMonth) + 6) / 7;
    }

    private Calendar dayAt(float x, float y) {
        if (getWidth() == 0) {
            return null;
        }
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / cellHeight);
        int day = row * 7 + column - startDiff() + 1;
        if (column < 0 || column > 6 || day < 1 || day > CalendarUtil.getMonthDaysCount(showYear, showMonth)) {
            return null;
        }
        return withSchemes(new Calendar(showYear, showMonth, day));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (cellHeight * rowCount()), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        int diff = startDiff();
        int days = CalendarUtil.getMonthDaysCount(showYear, showMonth);
        for (int day = 1; day <= days; day++) {
            int index = diff + day - 1;
            float left = (index % 7) * cellWidth;
            float top = (index / 7) * cellHeight;
            Calendar date = new Calendar(showYear, showMonth, day);
            if (date.equals(selected)) {
                barPaint.setColor(selectedColor);
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, barPaint);
            }
            boolean today = showYear == curYear && showMonth == curMonth && day == curDay;
            textPaint.setColor(today ? curDayTextColor : curMonthTextColor);
            textPaint.setFakeBoldText(today);
            canvas.drawText(String.valueOf(day), left + cellWidth / 2, top + dayTextHeight * 0.8f, textPaint);
            Calendar withSchemes = schemeDate.get(date.toString());
            if (withSchemes != null) {
                drawSchemes(canvas, withSchemes.getSchemes(), left, top + dayTextHeight, cellWidth, (index % 7), false);
            }
        }
        // the task texts go over all bars, as a text may run on over the next days' cells
        for (int day = 1; day <= days; day++) {
            int index = diff + day - 1;
            Calendar withSchemes = schemeDate.get(new Calendar(showYear, showMonth, day).toString());
            if (withSchemes != null) {
                drawSchemes(canvas, withSchemes.getSchemes(), (index % 7) * cellWidth,
                        (index / 7) * cellHeight + dayTextHeight, cellWidth, (index % 7), true);
            }
        }
    }

    private void drawSchemes(Canvas canvas, List<Calendar.Scheme> schemes, float left, float top, float cellWidth, int column, boolean texts) {
        for (Calendar.Scheme scheme : schemes) {
            float barTop = top + scheme.getRowNumber() * barHeight;
            if (barTop + barHeight > top - dayTextHeight + cellHeight) {
                continue; // no room left in the cell for this line
            }
            if (!texts) {
                barPaint.setColor(scheme.getShcemeColor());
                canvas.drawRect(left, barTop + 1, left + cellWidth, barTop + barHeight - 1, barPaint);
                continue;
            }
            boolean firstInRow = scheme.isStart() || column == 0;
            if (firstInRow && scheme.getScheme() != null) {
                int daysLeft = Math.max(1, Math.min(scheme.getEventTotalDay() - scheme.getSort() + 1, 7 - column));
                barTextPaint.setColor(scheme.getTextColor() != 0 ? scheme.getTextColor() : Color.WHITE);
                canvas.save();
                canvas.clipRect(left, barTop, left + cellWidth * daysLeft, barTop + barHeight);
                canvas.drawText(scheme.getScheme(), left + 4, barTop + barHeight * 0.75f, barTextPaint);
                canvas.restore();
            }
        }
    }
}
