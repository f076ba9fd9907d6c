/*
 * Shows a bottom sheet where the user picks one date, either the start or the end of a published
 * range. The sheet is built with a type and the current start and end strings, and
 * setBottomSheetListener must be called before it is shown. onCreate closes the sheet when no
 * listener is set. onCreateView wires the buttons and then calls initData, which fills the title
 * and moves the picker to the stored date. Confirm rebuilds one of the two strings and reports the
 * type and both strings to the listener.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PickDataBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The two type values the code acts on. Any other type leaves the title and picker untouched,
     * and confirm reports both strings unchanged.
     */
    private static final String PUBLISHED_START = "PUBLISHED_START";
    private static final String PUBLISHED_END = "PUBLISHED_END";
    /**
     * Must be non-null, because a switch on a null String throws NullPointerException in initData
     * and on confirm.
     */
    private String mDateType = "";
    /**
     * When non-empty, read back at fixed offsets: a four-digit year at 0-3, the month at 5-6 and
     * the day at 8-9.
     */
    private String mPublishedStart = "";
    private String mPublishedEnd = "";
    TextView pickDateTypeTV;
    DatePicker datePickerDP;
    TextView pickDateCancelTV;
    TextView pickDateOkayTV;

    /**
     * Only the string named by dateType is overwritten on confirm. The other string is handed back
     * as it was passed in.
     */
    public PickDataBottomSheetDialogFragment(String dateType, String startTime, String endTime) {
        mDateType = dateType;
        mPublishedStart = startTime;
        mPublishedEnd = endTime;
    }

    /**
     * The system uses this constructor when it recreates an open sheet, e.g. after a rotation. The
     * listener is lost then, so onCreate closes the sheet.
     */
    public PickDataBottomSheetDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is created, so that the bottom sheet theme applies
        // to it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (mBottomSheetListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pick_date_bottom_sheet_layout, container, false);
        pickDateTypeTV = view.findViewById(R.id.tv_pick_date_type);
        datePickerDP = view.findViewById(R.id.dp_data_picker);
        pickDateCancelTV = view.findViewById(R.id.tv_pick_date_cancel);
        pickDateOkayTV = view.findViewById(R.id.tv_pick_date_okay);
        //取消按钮的点击监听
        pickDateCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling the listener, so the caller keeps its
                // previous values.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //确定按钮的点击监听
        pickDateOkayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = datePickerDP.getYear();
                // DatePicker months are zero-based, so January comes back as 0 and is stored as 1.
                int month = datePickerDP.getMonth() + 1;
                int day = datePickerDP.getDayOfMonth();
                // %02d pads the month and day to two digits, so a January pick is written as "01".
                // This keeps the string at the fixed offsets initData parses.
                String selectDate = String.format("%s-%02d-%02d", year, month, day);
                switch (mDateType) {
                    case PUBLISHED_START:
                        mPublishedStart = selectDate;
                        break;
                    case PUBLISHED_END:
                        mPublishedEnd = selectDate;
                        break;
                }
                // Both strings are sent so the caller can update one end of the range and keep the
                // other. The listener is called without a null check.
                mBottomSheetListener.onBottomSheetDialogButtonClicked(mDateType, mPublishedStart, mPublishedEnd);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs after the views are looked up, because it writes to the title and the picker.
        initData();
        return view;
    }

    private void initData() {
        switch (mDateType) {
            case PUBLISHED_START:
                pickDateTypeTV.setText("开始时间");
                if (!TextUtils.isEmpty(mPublishedStart)) {
                    // A non-empty string shorter than 10 characters throws
                    // StringIndexOutOfBoundsException. Non-digits at these offsets throw
                    // NumberFormatException.
                    int year = Integer.parseInt(mPublishedStart.substring(0, 4));
                    int month = Integer.parseInt(mPublishedStart.substring(5, 7));
                    int day = Integer.parseInt(mPublishedStart.substring(8, 10));
                    // Subtracts one to turn the stored month back into DatePicker's zero-based
                    // month.
                    datePickerDP.updateDate(year, month - 1, day);
                }
                break;
            case PUBLISHED_END:
                pickDateTypeTV.setText("结束时间");
                if (!TextUtils.isEmpty(mPublishedEnd)) {
                    int year = Integer.parseInt(mPublishedEnd.substring(0, 4));
                    int month = Integer.parseInt(mPublishedEnd.substring(5, 7));
                    int day = Integer.parseInt(mPublishedEnd.substring(8, 10));
                    datePickerDP.updateDate(year, month - 1, day);
                }
                break;
        }
    }

    /**
     * Set only through setBottomSheetListener. It must be set before the confirm button is tapped.
     */
    private BottomSheetListener mBottomSheetListener;

    public void setBottomSheetListener(BottomSheetListener bottomSheetListener) {
        mBottomSheetListener = bottomSheetListener;
    }


    public interface BottomSheetListener {
        void onBottomSheetDialogButtonClicked(String type, String startTime, String endTime);
    }
}
