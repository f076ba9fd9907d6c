/*
 * Shows project calendar data as a list of services, each row holding a nested list of that
 * service's tasks, or a single empty-state row when there is nothing to show. updateList flattens
 * the tasks of every segment of a service into one list stored on the service bean, stamping each
 * task with its segment's id and name. Binding a service row then hands that list to a new nested
 * adapter, which styles each task by its completion and by comparing its blas value with its
 * threshold. A spacing decoration and a date check against selectData are also provided.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CalendarDataAdapter";
    private Context mContext;
    private ProjectCalendarDataBean calendarDataBean;
    /**
     * Never null after construction, because updateList always replaces it with a new list or with
     * the caller's non-empty list.
     */
    private List<ProjectCalendarDataBean> mList;
    /**
     * Compared with the first ten characters of a plan date in isPlanComplete.
     */
    private String selectData;
    //仅在更新数据时使用
    private List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> taskListBeanList;
    private ProjectCalendarDataBean.SegmentListBean.TaskListBean taskListBean;
    private ProjectCalendarDataBean.SegmentListBean segmentListBean;

    public CalendarDataAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    /**
     * With a null or empty list, mList stays as the new empty list and one empty-state row shows.
     * Otherwise the caller's list itself becomes mList, after its beans are changed in place.
     */
    public void updateList(List<ProjectCalendarDataBean> list) {
        // mList may be the list passed on the previous call, so a new list is used here rather
        // than clearing that caller's list.
        if (mList != null) {
            mList = new ArrayList<>();
        }
        if(list != null && list.size() > 0){
            for(ProjectCalendarDataBean calendarDataBean : list){
                // A fresh merged list is made per service, so tasks of different services never
                // mix. setmTaskList is called after each non-empty segment with this same list
                // object, so the bean ends up with all segments' tasks. For example, segment A
                // with a1 and a2 plus segment B with b1 gives [a1, a2, b1]. A service whose
                // segments all lack tasks keeps whatever task list it had before.
                if(calendarDataBean.getSegmentList() != null && calendarDataBean.getSegmentList().size() > 0){
                    // 合并该服务下所有阶段的任务
                    taskListBeanList = new ArrayList<>();
                    for (ProjectCalendarDataBean.SegmentListBean segmentListBean : calendarDataBean.getSegmentList()){
                        if (segmentListBean.getTaskList() != null && segmentListBean.getTaskList().size() > 0){
                            for (ProjectCalendarDataBean.SegmentListBean.TaskListBean taskListBean : segmentListBean.getTaskList()){
                                // The stamped segment name later becomes the prefix of each task's
                                // title.
                                taskListBean.setSegmentId(segmentListBean.getSegmentId());
                                taskListBean.setSegmentName(segmentListBean.getSegmentName());
                                taskListBeanList.add(taskListBean);
                            }
                            calendarDataBean.setmTaskList(taskListBeanList);
                        }
                    }
                }
            }
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from the list state rather than from viewType. This matches
        // getItemViewType, which gives 0 for the empty state and 1 for data rows.
        if (mList == null || mList.size() == 0) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.carlender_empty_layout, parent, false));
        } else {
            return new CalendarDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calendar_item_item_layout, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty-state holder has nothing to bind. A new nested adapter is built on every bind,
        // so a recycled row always shows its current service's tasks.
        if (holder instanceof CalendarDataViewHolder) {
            if (mList.size() > 0) {
                final CalendarDataViewHolder calendarDataViewHolder = (CalendarDataViewHolder) holder;
                calendarDataBean = mList.get(position);
                calendarDataViewHolder.titleitle.setText(calendarDataBean.getServiceName());
                CalendarItemItemDataAdaper adaper = new CalendarItemItemDataAdaper(calendarDataBean.getmTaskList());
                calendarDataViewHolder.rvRvData.setAdapter(adaper);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mList == null || mList.size() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so that the empty-state row is laid out. With data,
        // there is one row per service.
        if (mList == null || mList.size() == 0) {
            Log.d(TAG, "getItemCount: isEmpty = true");
            return 1;
        } else {
            Log.d(TAG, "getItemCount: isEmpty = false ," + "size = " + mList.size());
            return mList.size();
        }
    }

    class CalendarDataViewHolder extends RecyclerView.ViewHolder {
        TextView titleitle;
        RecyclerView rvRvData;

        public CalendarDataViewHolder(@NonNull View itemView) {
            super(itemView);
            titleitle = itemView.findViewById(R.id.tv_calendar_data_title_title_new);
            rvRvData = itemView.findViewById(R.id.rv_rv_calendar_data);
            // Set once per holder, since only the nested adapter changes between binds.
            rvRvData.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    public void setSelectData(String s) {
        this.selectData = s;
    }

    class CalendarItemItemDataAdaper extends RecyclerView.Adapter<CalendarItemItemDataAdaper.CalendarDataItemItemViewHolder> {
        List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> taskListBeans;

        public CalendarItemItemDataAdaper(List<ProjectCalendarDataBean.SegmentListBean.TaskListBean> taskListBeans) {
            this.taskListBeans = taskListBeans;
        }

        @NonNull
        @Override
        public CalendarDataItemItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CalendarDataItemItemViewHolder(LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.calendar_item_item_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final CalendarDataItemItemViewHolder holder, int position) {
            final ProjectCalendarDataBean.SegmentListBean.TaskListBean taskListBean = taskListBeans.get(position);
            // An empty or null description hides the line. The else branch must make it visible
            // again because holders are recycled.
            if (TextUtils.isEmpty(taskListBean.getTaskDescription())) {
                holder.tv_calendar_task_content.setVisibility(View.GONE);
            } else {
                holder.tv_calendar_task_content.setVisibility(View.VISIBLE);
                holder.tv_calendar_task_content.setText(taskListBean.getTaskDescription());
            }


            // The label is the completion value passed through StringUtils.doubleTrans, followed
            // by a percent sign.
            holder.tv_calendar_task_tag.setText(StringUtils.doubleTrans(taskListBean.getActuallyCompleteSchedule()) + "%");
            // Exactly 100 counts as done, which gives a grey label and no remaining-days line.
            if (taskListBean.getActuallyCompleteSchedule() == 100) {
                holder.tv_calendar_task_tag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_grey3));
                holder.tv_calendar_task_tag.setTextColor(mContext.getResources().getColor(R.color.grey_666666));
                holder.remaining_days.setVisibility(View.GONE);
            } else {
                // An unfinished task is red when blas is strictly above threshold and orange
                // otherwise, so equal values give orange.
                if (taskListBean.getBlas() > taskListBean.getThreshold()) {
                    holder.tv_calendar_task_tag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_red2));
                    holder.tv_calendar_task_tag.setTextColor(mContext.getResources().getColor(R.color.red_F40B17));
                } else {
                    holder.tv_calendar_task_tag.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_orange2));
                    holder.tv_calendar_task_tag.setTextColor(mContext.getResources().getColor(R.color.orange_FA8405));
                }

                if (taskListBean.getActuallyCompleteSchedule() != 100 &&
                        taskListBean.getActuallyCompleteSchedule() != 100 && taskListBean.getActuallyCompleteSchedule() != 100) {
                    // A remaining-day count of 0 hides the line. Any other count, including a
                    // negative one, is written into the sentence.
                    if (taskListBean.getRemainingDay() == 0) {
                        holder.remaining_days.setVisibility(View.GONE);
                    } else {
                        holder.remaining_days.setVisibility(View.VISIBLE);
                        holder.remaining_days.setText("预计还剩"+taskListBean.getRemainingDay()+"天完成");
                    }
                } else {
                    holder.remaining_days.setVisibility(View.GONE);
                }
            }

            // Queued with post, so it runs later on the UI thread rather than during binding. The
            // title is the segment name, a hyphen, then the task name; segment Design with task
            // Review gives Design-Review.
            holder.tv_calendar_data_title_title.post(new Runnable() {
                @Override
                public void run() {
                    holder.tv_calendar_data_title_title.setAdaptiveText(taskListBean.getSegmentName()+ "-"+taskListBean.getTaskName());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A service bean whose task list was never set shows no nested rows instead of
            // failing.
            if (taskListBeans != null) {
                return taskListBeans.size();
            } else {
                return 0;
            }
        }

        class CalendarDataItemItemViewHolder extends RecyclerView.ViewHolder {
            TextView tv_calendar_data_title_title_title;
            TextView tv_calendar_task_tag;
            SDAdaptiveTextView tv_calendar_data_title_title;
            TextView tv_calendar_task_content;
            TextView remaining_days;

            public CalendarDataItemItemViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_calendar_data_title_title_title = itemView.findViewById(R.id.tv_calendar_data_title_title_title);
                tv_calendar_task_tag = itemView.findViewById(R.id.tv_calendar_task_tag);
                tv_calendar_task_content = itemView.findViewById(R.id.tv_calendar_task_content);
                tv_calendar_data_title_title = itemView.findViewById(R.id.tv_calendar_data_title_title);
                remaining_days = itemView.findViewById(R.id.remaining_days);
            }
        }
    }

    /**
     * 判断是否是要显示的
     */
    private boolean isPlanComplete(String planCompleteDate) {
        Log.d(getClass().getSimpleName(), "isPlanComplete: endDate = " + planCompleteDate + ",selectData = " + selectData);
        // A date needs more than ten characters, so a bare ten-character date returns false. Its
        // first ten characters must equal selectData.
        if (planCompleteDate == null || planCompleteDate.length() <= 10) {
            return false;
        }
        if (planCompleteDate.substring(0, 10).equals(selectData)) {
            Calendar calendar = Calendar.getInstance();
            try {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                Log.d(getClass().getSimpleName(), "isPlanComplete: calendar  year= " + year + ",month=" + month + ",day=" + day);

                // Year, month and day are read from offsets 0–3, 5–6 and 8–9. The result is true
                // when today is on or before that date: a later year, the same year with a later
                // month, or the same month with a day not before today.
                int beginYear = Integer.parseInt(planCompleteDate.substring(0, 4));
                int beginMonth = Integer.parseInt(planCompleteDate.substring(5, 7));
                int beginDay = Integer.parseInt(planCompleteDate.substring(8, 10));

                //beginYear大于当前年
                if (year < beginYear) {
                    return true;
                }

                if (year == beginYear && month < beginMonth) {
                    return true;
                }

                if (year == beginYear && month == beginMonth && day <= beginDay) {
                    return true;
                }
            } catch (Exception e) {
                // A non-numeric field makes parseInt throw, which yields false.
                return false;
            }
        }
        return false;

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        //SpacesItemDecoration中的space就是需要设置的内边距大小
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * For example, with space 8, items 0 and 1 are 8 + 8 = 16 apart and middle rows are 16
         * apart, while the last row sits only 8 below the one before it. A single-item list
         * matches the first branch and gets bottom space. The parent must have an adapter, since
         * its item count is read.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //如果item是第0个，只设置下边的内边距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = space;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                //如果item是最后一个，上下左右都不设置内边距
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;

            } else {
                //其他条件下，都只是设置上边和下边的内边距
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = space;
                outRect.top = space;
            }

        }
    }
}
