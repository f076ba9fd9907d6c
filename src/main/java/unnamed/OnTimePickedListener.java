/*
 * Callback through which a time picker reports the chosen time in milliseconds, passing itself
 * along.
 */
package unnamed;

/**
 * 时间选择器选好了一个时间（毫秒）。
 */
public interface OnTimePickedListener {
    void onPicked(long date, TimePickerHelper picker);
}
