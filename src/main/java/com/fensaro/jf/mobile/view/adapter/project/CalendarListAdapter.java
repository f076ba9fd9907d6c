/*
 * Shows a calendar day's projects, each row holding the project's service name and a nested list
 * of its tasks. updateList flattens each project's segments into one task list per project, stamps
 * each task with its segment id and name, and records the selected year, month and day. The nested
 * CalendarItemItemDataAdaper compares that date with today to decide whether the progress tag is
 * shown. It colours the tag from completion and deviation, and it cycles the left bar through ten
 * backgrounds using a static counter shared by all instances. Nested rows read whatever date and
 * counter updateList last stored.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ProjectCalendarDataBean> mList;
    /**
     * Selected date, stored by updateList and compared with today's date in the nested adapter.
     */
    private int day;
    private int month;
    /**
     * Holds the project bound most recently; each onBindViewHolder call overwrites it.
     */
    private ProjectCalendarDataBean calendarDataBean;
    private int year;

    public CalendarListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Static, so one counter is shared by every adapter instance. It selects the nested rows'
     * background and is reset only by updateList.
     */
    private static int lastPositionIndex = 0;

    public void updateList(List<ProjectCalendarDataBean> modulesBeanList, int year, int month, int day) {
        // Resetting here makes the first task bound after an update use the first background.
        lastPositionIndex = 0;
        // After a non-empty update mList is the caller's own list, so this clear empties that same
        // list object.
        if (mList != null) {
            mList.clear();
        }
        this.year = year;
        this.month = month;
        this.day = day;
        Log.d("list", String.valueOf(modulesBeanList));
        // With null or empty input mList stays cleared, so the calendar shows no rows.
        if (modulesBeanList != null && modulesBeanList.size() > 0) {
            for (ProjectCalendarDataBean serverDataBean : modulesBeanList) {
                List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> taskListBeanList;
                // Projects without segments are left with whatever task list they already had.
                if (serverDataBean.getSegmentList() != null && serverDataBean.getSegmentList().size() > 0) {
                    taskListBeanList = new ArrayList<>();
                    //取出segment下的所有的tasklist
                    for (ProjectCalendarDataBean.SegmentListBean segmentListBean : serverDataBean.getSegmentList()) {
                        if (segmentListBean.getTaskList() != null && segmentListBean.getTaskList().size() > 0) {
                            List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> itemtaskListBeanList = segmentListBean.getTaskList();
                            for (ProjectCalendarDataBean.SegmentListBean.TaskListBean taskListBean : itemtaskListBeanList) {
                                //设置环节id
                                taskListBean.setSegmentId(segmentListBean.getSegmentId());
                                //设置环节name
                                taskListBean.setSegmentName(segmentListBean.getSegmentName());
                                //放入到大的list中
                                taskListBeanList.add(taskListBean);
                            }
                        }
                    }
                    // Each project gets one list of all its tasks in segment order; for example,
                    // segments holding 2 and 3 tasks give a list of 5.
                    serverDataBean.setmTaskList(taskListBeanList);
                }
            }
            // Keeps the caller's list itself rather than a copy; the beans in it were modified in
            // place above.
            mList = modulesBeanList;
        }
        Log.d("mList", mList.toString());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CalendarDataViewHolder calendarDataViewHolder = new CalendarDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calendar_list_item_layout, parent, false));
        return calendarDataViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The size check skips binding while mList is empty.
        if (holder instanceof CalendarDataViewHolder && mList.size() > 0) {
            CalendarDataViewHolder calendarDataViewHolder = (CalendarDataViewHolder) holder;
            calendarDataBean = mList.get(position);
            calendarDataViewHolder.projectName.setText(calendarDataBean.getServiceName());
            // A new nested adapter is built on every bind, so a recycled row always shows this
            // project's tasks.
            calendarDataViewHolder.rvRvData.setAdapter(new CalendarItemItemDataAdaper(calendarDataBean.getmTaskList()));
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    class CalendarDataViewHolder extends RecyclerView.ViewHolder {
        TextView projectName;
        RecyclerView rvRvData;

        public CalendarDataViewHolder(View itemView) {
            super(itemView);
            projectName = itemView.findViewById(R.id.project_name);
            rvRvData = itemView.findViewById(R.id.task_recycler_view);
            // The layout manager is set once per holder; onBindViewHolder only swaps the adapter.
            rvRvData.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    /**
     * Inner class, so it can read the outer adapter's context, selected date and static counter.
     */
    class CalendarItemItemDataAdaper extends RecyclerView.Adapter<CalendarItemItemDataAdaper.CalendarDataItemItemViewHolder> {
        List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> taskListBeans;

        public CalendarItemItemDataAdaper(List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> taskListBeans) {
            this.taskListBeans = taskListBeans;
        }

        @Override
        public CalendarDataItemItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            CalendarDataItemItemViewHolder calendarDataItemItemViewHolder = new CalendarDataItemItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calendar_list_item_item_layout, parent, false));
            return calendarDataItemItemViewHolder;
        }

        @Override
        public void onBindViewHolder(CalendarDataItemItemViewHolder holder, int position) {
            ProjectCalendarDataBean.SegmentListBean.TaskListBean taskListBean = taskListBeans.get(position);
            Log.d("-y---", year + ":" + month + ":" + day);
            Log.d("-y---2", TimeUtils.getCurrentYear() + ":" + TimeUtils.getCurrentMonth() + ":" + TimeUtils.getCurrentDay());
            // The percentage tag is shown for any day in a later year. Within the current year, it
            // is shown for a later month, or for the current month when the day number is not
            // earlier than today's. Any earlier year hides it.
            if (year > TimeUtils.getCurrentYear()) {
                holder.tv_calendar_task_tag.setVisibility(View.VISIBLE);
            } else if (year == TimeUtils.getCurrentYear()) {
                if (month < TimeUtils.getCurrentMonth()) {
                    holder.tv_calendar_task_tag.setVisibility(View.GONE);
                } else if (month > TimeUtils.getCurrentMonth()) {
                    holder.tv_calendar_task_tag.setVisibility(View.VISIBLE);
                } else {
                    if (day >= TimeUtils.getCurrentDay()) {
                        holder.tv_calendar_task_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_calendar_task_tag.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.tv_calendar_task_tag.setVisibility(View.GONE);
            }
            //描述
            if (TextUtils.isEmpty(taskListBean.getTaskDescription())) {
                holder.tv_calendar_task_content.setVisibility(View.GONE);
            } else {
                holder.tv_calendar_task_content.setVisibility(View.VISIBLE);
                holder.tv_calendar_task_content.setText(taskListBean.getTaskDescription());
            }
            //设置百分比
            holder.tv_calendar_task_tag.setText(StringUtils.doubleTrans(taskListBean.getActuallyCompleteSchedule()) + "%");

            // Exactly 100 gets the grey style. In that case this branch hides the
            // remaining-days line.
            if (taskListBean.getActuallyCompleteSchedule() == 100) {
                holder.remaining_days.setVisibility(View.GONE);
                holder.tv_calendar_task_tag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_grey3));
                holder.tv_calendar_task_tag.setTextColor(mContext.getResources().getColor(R.color.grey_666666));
            } else {
                // The value StringUtils.mathToABS returns for getBlas is compared with the task's
                // progress threshold. Above it gives a red tag, and equal or below gives orange.
                if (StringUtils.mathToABS(taskListBean.getBlas()) > taskListBean.getProgressThreshold()) {
                    holder.tv_calendar_task_tag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_red2));
                    holder.tv_calendar_task_tag.setTextColor(mContext.getResources().getColor(R.color.red_F40B17));
                } else {
                    holder.tv_calendar_task_tag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_orange2));
                    holder.tv_calendar_task_tag.setTextColor(mContext.getResources().getColor(R.color.orange_FA8405));
                }
                //当100时不会出现预计剩XXX天
                if (taskListBean.getActuallyCompleteSchedule() != 100 && taskListBean.getActuallyCompleteSchedule() != 100 && taskListBean.getActuallyCompleteSchedule() != 100) {
                    // A remaining-day count of zero hides the line; otherwise, for 4 it reads
                    // "预计还剩4天完成".
                    if (taskListBean.getRemainingDay() == 0) {
                        holder.remaining_days.setVisibility(View.GONE);
                    } else {
                        holder.remaining_days.setVisibility(View.VISIBLE);
                        String text = "预计还剩" + taskListBean.getRemainingDay() + "天完成";
                        holder.remaining_days.setText(text);
                    }
                } else {
                    holder.remaining_days.setVisibility(View.GONE);
                }
            }
            // The title is set through post, so it is applied after this bind returns rather than
            // during it.
            holder.tv_calendar_data_title_title.post(new Runnable() {
                @Override
                public void run() {
                    // Segment name and task name joined by a hyphen, e.g. "Design-Draft".
                    holder.tv_calendar_data_title_title.setAdaptiveText(taskListBean.getSegmentName() + "-" + taskListBean.getTaskName());
                }
            });

            int bg = R.drawable.shape_corner_task_1;
            // The background follows the global bind counter, not the position. The 13th task
            // bound since the last update has counter 12, and 12 % 10 = 2 gives
            // shape_corner_task_3. Rebinding after a scroll advances the counter, so a row can
            // change colour.
            switch (lastPositionIndex % 10) {
                case 0:
                    bg = R.drawable.shape_corner_task_1;
                    break;
                case 1:
                    bg = R.drawable.shape_corner_task_2;
                    break;
                case 2:
                    bg = R.drawable.shape_corner_task_3;
                    break;
                case 3:
                    bg = R.drawable.shape_corner_task_4;
                    break;
                case 4:
                    bg = R.drawable.shape_corner_task_5;
                    break;
                case 5:
                    bg = R.drawable.shape_corner_task_6;
                    break;
                case 6:
                    bg = R.drawable.shape_corner_task_7;
                    break;
                case 7:
                    bg = R.drawable.shape_corner_task_8;
                    break;
                case 8:
                    bg = R.drawable.shape_corner_task_9;
                    break;
                case 9:
                    bg = R.drawable.shape_corner_task_10;
                    break;
            }
            holder.leftLayout.setBackground(mContext.getResources().getDrawable(bg));
            // Incremented after every bind across all nested lists and all instances.
            lastPositionIndex++;

        }

        @Override
        public int getItemCount() {
            // A project whose task list was never set has none, so its nested list is empty.
            if (taskListBeans == null) {
                return 0;
            }
            return taskListBeans.size();
        }

        class CalendarDataItemItemViewHolder extends RecyclerView.ViewHolder {
            private View leftLayout;
            TextView tv_calendar_task_tag;
            TextView tv_calendar_task_content;
            SDAdaptiveTextView tv_calendar_data_title_title;
            TextView remaining_days;

            public CalendarDataItemItemViewHolder(View itemView) {
                super(itemView);
                leftLayout = itemView.findViewById(R.id.left_layout);
                tv_calendar_task_tag = itemView.findViewById(R.id.tv_calendar_task_tag);
                tv_calendar_task_content = itemView.findViewById(R.id.tv_calendar_task_content);
                tv_calendar_data_title_title = itemView.findViewById(R.id.tv_calendar_data_title_title);
                remaining_days = itemView.findViewById(R.id.remaining_days);
            }
        }
    }

}
