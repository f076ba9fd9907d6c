// Stand-in for the year/month wheel dialog library (com.wheelview DateScrollerDialog), which no registry serves.
package com.wheelview;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.wheelview.data.Type;
import com.wheelview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A dialog with a year wheel (minYear..maxYear) and a month wheel (1..12) starting on the selected
 * year and month; 确定 reports the choice to the callback and closes, 取消 just closes.
 */
public class DateScrollerDialog extends DialogFragment {

    private Type type = Type.YEAR_MONTH;
    private int normalColor = Color.GRAY;
    private int selectorColor = Color.BLACK;
    private boolean cyclic = true;
    private int selectYear;
    private int selectMonth;
    private int minYear;
    private int maxYear;
    private OnDateSetListener callback;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public DateScrollerDialog() {
        Calendar now = Calendar.getInstance();
        selectYear = now.get(Calendar.YEAR);
        selectMonth = now.get(Calendar.MONTH) + 1;
        minYear = selectYear - 10;
        maxYear = selectYear + 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", normalColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(getContext());
        TextView sure = button("确定", selectorColor);
        sure.setOnClickListener(v -> {
            if (callback != null) {
                callback.onDateSet(this, getCurrentMillSeconds());
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = wheel(minYear, Math.max(minYear, maxYear), selectYear);
        monthPicker = wheel(1, 12, selectMonth);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (type == Type.YEAR_MONTH) {
            wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        return root;
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        picker.setTextColor(selectorColor);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * Local midnight of the first day of the chosen year and month.
     */
    public long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int year = yearPicker != null ? yearPicker.getValue() : selectYear;
        int month = monthPicker != null ? monthPicker.getValue() : selectMonth;
        calendar.set(year, month - 1, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static class Builder {
        private final DateScrollerDialog dialog = new DateScrollerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setSelectYear(int year) {
            dialog.selectYear = year;
            return this;
        }

        /**
         * month is 1..12.
         */
        public Builder setSelectMonth(int month) {
            dialog.selectMonth = month;
            return this;
        }

        public Builder setMinYear(int year) {
            dialog.minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            dialog.maxYear = year;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            dialog.callback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            return dialog;
        }
    }
}
