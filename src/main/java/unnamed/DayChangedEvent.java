/*
 * Holds the last seen day and flags whether the latest update moved to a different day.
 */
package unnamed;

/**
 * 定时轮询（ScheduledManager 每 90 秒）发出的事件，也记录上次轮询的日期，跨天时 dayChanged 为真。
 */
public class DayChangedEvent {

    private String day;
    private boolean dayChanged;

    /** 记下本次轮询的日期（yyyyMMdd），与上次不同即为跨天 */
    public DayChangedEvent update(String today) {
        // The first call only records the day, so it never reports a change.
        dayChanged = day != null && !day.equals(today);
        day = today;
        return this;
    }

}
