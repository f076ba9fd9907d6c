/*
 * Shows a bottom sheet dialog that lists ProjectCalendarDataBean entries for one date under a
 * "year.MM.dd" header. One shared instance comes from getTaskListDialogUtils, and its
 * TaskListDialogUtils method stores the list, date and context, then builds and shows a new dialog
 * through initDatas. initDatas creates the window and calls initData to bind the views and fill
 * the adapter. Dismissal and the back button clear the dialog reference. When the content view
 * leaves its window, the dialog, context, views and adapter are also released. isShow reports
 * whether the current dialog is on screen.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.view.adapter.project.CalendarListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class TaskListDialogUtils {
    private List<ProjectCalendarDataBean> list;
    private Context mContext;
    private Dialog bottomDialog;
    private TextView curYM;
    private LinearLayout mReBack;
    private RecyclerView rvCalendarData;
    private CalendarListAdapter calendarDataAdapter;
    private int year;
    private int month;
    private int day;
    /**
     * The shared instance, created lazily on first request.
     */
    public static TaskListDialogUtils taskListDialogUtils = null;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TaskListDialogUtils getTaskListDialogUtils() {
        if (taskListDialogUtils == null) {
            synchronized (TaskListDialogUtils.class) {
                if (taskListDialogUtils == null)
                    taskListDialogUtils = new TaskListDialogUtils();
            }
        }
        return taskListDialogUtils;
    }

    /**
     * A void method, not a constructor, so it is called on the shared instance. Every call builds
     * and shows a fresh dialog.
     */
    public void TaskListDialogUtils(Context context, List<ProjectCalendarDataBean> calendarDataBeans, int years, int months, int days) {
        // The list from the previous call is emptied in place before being replaced by a different
        // list, so a caller still holding that list sees it cleared.
        if (list != null && list != calendarDataBeans && list.size() > 0) {
            list.clear();
        }
        // Kept by reference and handed to the adapter in initData.
        list = calendarDataBeans;
        year = years;
        month = months;
        day = days;
        mContext = context;
        // Runs last, because initDatas and initData read mContext, year, month, day and list set
        // above.
        initDatas();
    }

    public void initDatas() {
        // Each call replaces this reference with a new dialog.
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field makes isShow return false once the dialog is gone.
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                    bottomDialog = null;
                }
            }
        });
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.carlender_fragment_bottom_dialog, null);
        // Captured so the detach listener can tell whether the field still holds this dialog; if a
        // newer dialog replaced it, the newer state is left alone.
        final Dialog dialog = bottomDialog;
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Drops the shared references to this dialog, its views and its context once
                // the dialog window is gone.
                if (bottomDialog == dialog) {
                    bottomDialog = null;
                    mContext = null;
                    curYM = null;
                    mReBack = null;
                    rvCalendarData = null;
                    calendarDataAdapter = null;
                }
            }
        });
        bottomDialog.setContentView(contentView);
        initData(contentView);
        // contentView has layout params only because setContentView added it to the dialog's
        // window; reading them earlier would give null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Full screen width in pixels, with height wrapping the content.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        // Anchors the dialog to the bottom edge of the screen.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Shown only after initData has bound the header and the list.
        bottomDialog.show();
    }

    public boolean isShow() {
        // False both before any dialog is built and after dismissal cleared the field.
        return bottomDialog != null && bottomDialog.isShowing();
    }

    public void initData(View contentView) {
        curYM = contentView.findViewById(R.id.curYM);
        // The date header uses the DIN Medium typeface supplied by CommonUtil.
        curYM.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
        rvCalendarData = contentView.findViewById(R.id.rv_calendar_data);
        calendarDataAdapter = new CalendarListAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvCalendarData.setLayoutManager(linearLayoutManager);
        rvCalendarData.setAdapter(calendarDataAdapter);
        mReBack = contentView.findViewById(R.id.re_back_img);
        mReBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener also checks for null, so it does nothing more once this has
                // cleared the field.
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                    bottomDialog = null;
                }
                // Reports the click to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Builds "year.MM.dd". For example, month 3 and day 15 give "<year>.03.15", and month 12
        // is appended unchanged.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(year);
        stringBuffer.append(".");
        // A one-character value gets a leading zero. Longer values are appended as they are. An
        // int always has at least one character, so these two branches cover every value.
        if (String.valueOf(month).length() == 1) {
            stringBuffer.append("0" + month);
        } else if (String.valueOf(month).length() > 1) {
            stringBuffer.append(month);
        }
        stringBuffer.append(".");
        if (String.valueOf(day).length() == 1) {
            stringBuffer.append("0" + day);
        } else if (String.valueOf(day).length() > 1) {
            stringBuffer.append(day);
        }

        curYM.setText(stringBuffer.toString());
        // The adapter gets the same list reference and date that the header shows.
        calendarDataAdapter.updateList(list, year, month, day);
    }


}
