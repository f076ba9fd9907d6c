/*
 * Renders a three-level list of project services in nested RecyclerViews. Each outer row is one
 * service entry with a category header, a status label and an optional expected start time, and it
 * holds a list of its segments; each segment holds a list of its tasks with pass, close and
 * inspection counts and a pass-ratio progress bar. Data enters only through updateList, which
 * replaces the outer rows together with the filter title that decides which rows show their
 * header. When an outer row shows segments, its bind builds a fresh ProjectServiceSecondAdapter,
 * and each segment bind builds a fresh ProjectServiceLevelAdapter for its tasks. Taps on a
 * segment's task, deliverable and problem buttons leave through the three listener interfaces,
 * which the click handlers call without null checks, so the host must set them before the user can
 * tap.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.dialog.ProjectServiceThreeLevelWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectServiceStairAdapter extends RecyclerView.Adapter<ProjectServiceStairAdapter.ProjectServiceStairHolder> {
    /**
     * Receives the segment id and name when a deliverable button is tapped on a segment whose
     * deliverable count is above zero; it must be set before such a tap.
     */
    private OnClickListenerId onClickListenerId;
    /**
     * Backing list for the outer rows, created once and only refilled in place by updateList, so
     * getItemCount is 0 and no row binds before the first update.
     */
    private List<ProjectServiceListBean> mList = new ArrayList<>();
    private ProjectServiceThreeLevelWindow projectServiceThreeLevelWindow;
    /**
     * Called from the problem button with the segment id as text and the segment name.
     */
    private OnClickListenerProblems onClickListenerProblems;
    /**
     * Receives every button tap with a code (1 for problems, 2 for tasks, 3 for deliverables) and
     * a payload string built at each call site.
     */
    private OnClickListenerRecode onClickListenerRecode;
    /**
     * The host Activity, used to inflate the rows at all three levels and to build the nested
     * layout managers.
     */
    private Activity mContext;
    /**
     * Filter text set together with the list in updateList; onBindViewHolder calls equals on it,
     * so callers must pass a non-null title.
     */
    private String title;

    /**
     * The Activity is kept for the adapter's lifetime and handed to every nested adapter.
     */
    public ProjectServiceStairAdapter(Activity context) {
        this.mContext = context;
    }

    public void setOnClickListenerId(OnClickListenerId onClickListenerId) {
        this.onClickListenerId = onClickListenerId;
    }

    public void setOnClickListenerProblems(OnClickListenerProblems onClickListenerProblems) {
        this.onClickListenerProblems = onClickListenerProblems;
    }

    public void setOnClickListenerRecode(OnClickListenerRecode onClickListenerRecode) {
        this.onClickListenerRecode = onClickListenerRecode;
    }

    /**
     * Replaces all rows and the filter title, then redraws the whole list. The incoming elements
     * are added into mList, so later adds or removals on the caller's list do not show until the
     * next call; a null list makes addAll throw NullPointerException after mList has already been
     * cleared.
     */
    public void updateList(List<ProjectServiceListBean> list, String title) {
        mList.clear();
        this.title = title;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        // A full rebind is needed because each row's header decision depends on the new title as
        // well as on its own data.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectServiceStairHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving the RecyclerView to add the row view itself.
        return new ProjectServiceStairHolder(LayoutInflater.from(mContext).inflate(R.layout.project_service_stair_item, parent, false));
    }

    /**
     * Binds one service entry in three parts: the category header, the segment list, and the
     * expected start time. Status is compared as a string, so a null status throws at the first
     * check that reads it; statuses "7" and "10" both count as not started for the segment list
     * and the start time.
     */
    @Override
    public void onBindViewHolder(@NonNull ProjectServiceStairHolder holder, final int position) {
        ProjectServiceStairHolder projectServiceStairHolder = holder;
        //标题
        String categoryName = mList.get(position).getCategoryName();
        // Example: with title "全部" every row shows its header; with title "A", a row whose
        // category is "AB" hides it and a row of "C" shows it. When the title is "全部" the contains
        // check is skipped, and prefixing "" prints a null category name as the text "null"
        // instead of throwing.
        if (title.equals("全部") || !categoryName.contains(title)) {
            projectServiceStairHolder.itemServiceStairAllTitleLl.setVisibility(View.VISIBLE);
            projectServiceStairHolder.itemServiceStairTitleTv.setText("" + categoryName);
            //二级title
            projectServiceStairHolder.itemServiceSecondTitleTv.setText(mList.get(position).getStageName());
            //标签 0 待审核、1 服务中、2 审核驳回、3 已关闭、4 待确认、5 服务驳回、6 已完成、7 未开始、8 待派单、9 已交付，其他 未开始
            String status = mList.get(position).getStatus();
            // Statuses 1, 4, 6 and 9 use #19BC9C and all others use #999999, including any unknown
            // code such as "10", which also gets the same label text as status 7.
            if (status.equals("0")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("待审核");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            } else if (status.equals("1")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("服务中");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            } else if (status.equals("2")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("审核驳回");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            } else if (status.equals("3")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("已关闭");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            } else if (status.equals("4")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("待确认");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            } else if (status.equals("5")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("服务驳回");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            } else if (status.equals("6")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("已完成");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            } else if (status.equals("7")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("未开始");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            } else if (status.equals("8")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("待派单");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            } else if (status.equals("9")) {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("已交付");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            } else {
                projectServiceStairHolder.itemServiceStairLabelTv.setText("未开始");
                projectServiceStairHolder.itemServiceStairLabelTv.setTextColor(Color.parseColor("#999999"));
            }

        } else {
            // Only the header container is hidden; its text views keep whatever an earlier binding
            // of this recycled holder wrote.
            projectServiceStairHolder.itemServiceStairAllTitleLl.setVisibility(View.GONE);
        }
        //二级条目
        List<ProjectServiceListBean.SegmentListBean> segmentList = mList.get(position).getSegmentList();
        // A new LinearLayoutManager is attached on every bind, replacing the one from the holder's
        // previous binding.
        projectServiceStairHolder.itemServiceSecondRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Not-started rows (status 7 or 10) never show segments, even when the segment list has
        // entries.
        if (mList.get(position).getStatus().equals("7") || mList.get(position).getStatus().equals("10")) {
            //未开始
            projectServiceStairHolder.itemServiceSecondRv.setVisibility(View.GONE);
        } else {
            // The segment list must be non-null here, since size() is called on it directly; an
            // empty list hides the nested view.
            if (segmentList.size() >= 1) {
                // The outer row's category name is passed down so both nested adapters receive it.
                ProjectServiceSecondAdapter projectServiceSecondAdapter = new ProjectServiceSecondAdapter(mContext, segmentList, categoryName);
                projectServiceStairHolder.itemServiceSecondRv.setAdapter(projectServiceSecondAdapter);
                projectServiceStairHolder.itemServiceSecondRv.setVisibility(View.VISIBLE);

            } else {
                projectServiceStairHolder.itemServiceSecondRv.setVisibility(View.GONE);
            }
        }

        //预计开始时间
        if (mList.get(position).getStatus().equals("7") || mList.get(position).getStatus().equals("10")) {
            //未开始
            if (mList.get(position).getServiceStartTime() != null) {
                projectServiceStairHolder.itemServiceStairTimeTvLl.setVisibility(View.VISIBLE);
                //预计开始时间
                String startTime = mList.get(position).getServiceStartTime();
                // Only the text before the first space is shown, so a value of the form "day time"
                // shows just the day part, and a value with no space is shown whole.
                projectServiceStairHolder.itemServiceStairTimeTv.setText("预计开始时间：" + startTime.split(" ")[0]);
            } else {
                projectServiceStairHolder.itemServiceStairTimeTvLl.setVisibility(View.GONE);
            }
        } else {
            // Rows with any other status hide the start time, whatever the data holds.
            projectServiceStairHolder.itemServiceStairTimeTvLl.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Counts only the rows from the last updateList, and 0 before the first call.
        return mList.size();
    }


    /**
     * Caches the outer row's views once per inflated row, so binding needs no lookups.
     */
    class ProjectServiceStairHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemServiceSecondRv;
        private TextView itemServiceStairTitleTv;
        private TextView itemServiceSecondTitleTv;
        private TextView itemServiceStairLabelTv;
        private LinearLayout itemServiceStairAllTitleLl;
        private LinearLayout itemServiceStairTimeTvLl;
        private TextView itemServiceStairTimeTv;

        /**
         * findViewById returns null for an id missing from the inflated layout, and the first bind
         * that touches such a field would then throw.
         */
        public ProjectServiceStairHolder(View itemView) {
            super(itemView);
            itemServiceSecondRv = itemView.findViewById(R.id.item_service_second_rv);
            itemServiceStairTitleTv = itemView.findViewById(R.id.item_service_stair_title_tv);
            itemServiceSecondTitleTv = itemView.findViewById(R.id.item_service_second_title_tv);
            itemServiceStairLabelTv = itemView.findViewById(R.id.item_service_stair_label_tv);
            itemServiceStairTimeTv = itemView.findViewById(R.id.item_service_stair_time_tv);
            itemServiceStairTimeTvLl = itemView.findViewById(R.id.item_service_stair_time_tv_ll);
            itemServiceStairAllTitleLl = itemView.findViewById(R.id.item_service_stair_all_title_ll);
        }
    }

    /**
     * Binds the tasks of one segment: a title, up to four nonzero counters and a pass-ratio
     * progress bar. As a non-static inner class, each instance also holds a reference to the outer
     * adapter.
     */
    class ProjectServiceLevelAdapter extends RecyclerView.Adapter<ProjectServiceLevelAdapter.ProjectServiceLevelHolder> {
        private List<ProjectServiceListBean.SegmentListBean.TaskListBean> listBeans;
        private Activity mContext;
        private String categoryName;

        /**
         * The task list may be null; getItemCount then reports 0 and nothing binds.
         */
        public ProjectServiceLevelAdapter(Activity context, List<ProjectServiceListBean.SegmentListBean.TaskListBean> beans, String s) {
            mContext = context;
            listBeans = beans;
            categoryName = s;
        }

        @NonNull
        @Override
        public ProjectServiceLevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProjectServiceLevelHolder(LayoutInflater.from(mContext).inflate(R.layout.project_service_three_level_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProjectServiceLevelHolder holder, int position) {
            ProjectServiceLevelHolder projectServiceLevelHolder = holder;
            projectServiceLevelHolder.projectServiceThreeLevelTitleItem.setText(listBeans.get(position).getTaskName());
            // A task whose four counts are all zero first gets the summary group and progress
            // views hidden; each counter below is then shown only when its own value is nonzero,
            // e.g. pass 3 with close 0 shows only "通过 3".
            if (listBeans.get(position).getPass() == 0 && listBeans.get(position).getClose() == 0 && listBeans.get(position).getUnderInspection() == 0 && listBeans.get(position).getToBeInspected() == 0) {
                projectServiceLevelHolder.projectServiceAllIem.setVisibility(View.GONE);
                projectServiceLevelHolder.projectServiceThreeLevelProgressItem.setVisibility(View.GONE);
                projectServiceLevelHolder.projectServiceThreeLevelProgressNumberItem.setVisibility(View.GONE);
            } else {
                projectServiceLevelHolder.projectServiceAllIem.setVisibility(View.VISIBLE);
                projectServiceLevelHolder.projectServiceThreeLevelProgressItem.setVisibility(View.VISIBLE);
                projectServiceLevelHolder.projectServiceThreeLevelProgressNumberItem.setVisibility(View.VISIBLE);
            }
            if (listBeans.get(position).getPass() != 0) {
                projectServiceLevelHolder.projectServiceThreeLevelPassItem.setText("通过 " + listBeans.get(position).getPass());
                projectServiceLevelHolder.projectServiceThreeLevelPassItem.setVisibility(View.VISIBLE);
            } else {
                projectServiceLevelHolder.projectServiceThreeLevelPassItem.setVisibility(View.GONE);
            }
            if (listBeans.get(position).getClose() != 0) {
                projectServiceLevelHolder.projectServiceThreeLevelCloseItem.setText("关闭 " + listBeans.get(position).getClose());
                projectServiceLevelHolder.projectServiceThreeLevelCloseItem.setVisibility(View.VISIBLE);
            } else {
                projectServiceLevelHolder.projectServiceThreeLevelCloseItem.setVisibility(View.GONE);
            }
            if (listBeans.get(position).getUnderInspection() != 0) {
                projectServiceLevelHolder.projectServiceThreeLevelExamineItem.setText("检查中 " + listBeans.get(position).getUnderInspection());
                projectServiceLevelHolder.projectServiceThreeLevelExamineItem.setVisibility(View.VISIBLE);
            } else {
                projectServiceLevelHolder.projectServiceThreeLevelExamineItem.setVisibility(View.GONE);
            }
            if (listBeans.get(position).getToBeInspected() != 0) {
                projectServiceLevelHolder.projectServiceThreeLevelToExamineItem.setText("待检查 " + listBeans.get(position).getToBeInspected());
                projectServiceLevelHolder.projectServiceThreeLevelToExamineItem.setVisibility(View.VISIBLE);
            } else {
                projectServiceLevelHolder.projectServiceThreeLevelToExamineItem.setVisibility(View.GONE);
            }
            // These lines and the two at the end run after the all-zero branch, so the final state
            // does not depend on it: the summary group and this label always end hidden, and the
            // progress bar and its number always end shown.
            projectServiceLevelHolder.itemServiceSecondThreeLabelTv.setVisibility(View.GONE);
            projectServiceLevelHolder.projectServiceAllIem.setVisibility(View.GONE);
            // The pass ratio arrives as text such as "75%" and is logged at info level on every
            // bind.
            String passRatio = listBeans.get(position).getPassRatio();
            Log.i("TAG", "projectServiceThreeLevelProgressItem: " + passRatio);
            if (passRatio != null) {
                // Splitting on "%" and parsing the first piece turns "75%" into 75 and "40" into
                // 40; a decimal such as "75.5%" throws NumberFormatException, so the value must be
                // a whole number before any percent sign.
                String[] temp = passRatio.split("%");
                int i1 = Integer.parseInt(temp[0]);
                projectServiceLevelHolder.projectServiceThreeLevelProgressItem.setProgress(i1);
            }
            // When the ratio is null the bar's progress is not set in this bind and only the
            // number text falls back to "0%"; otherwise the ratio text is shown as received.
            if (passRatio == null) {
                projectServiceLevelHolder.projectServiceThreeLevelProgressNumberItem.setText("0%");
            } else {
                projectServiceLevelHolder.projectServiceThreeLevelProgressNumberItem.setText(passRatio);
            }
            projectServiceLevelHolder.projectServiceThreeLevelProgressItem.setVisibility(View.VISIBLE);
            projectServiceLevelHolder.projectServiceThreeLevelProgressNumberItem.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            if (listBeans != null) {
                return listBeans.size();
            } else {
                return 0;
            }
        }

        /**
         * Caches the task row's views, found once when the row is inflated.
         */
        class ProjectServiceLevelHolder extends RecyclerView.ViewHolder {
            private CardView projectServiceThreeLevelItemCard;
            private TextView projectServiceThreeLevelTitleItem;
            private TextView projectServiceThreeLevelPassItem;
            private TextView projectServiceThreeLevelCloseItem;
            private TextView projectServiceThreeLevelExamineItem;
            private TextView projectServiceThreeLevelToExamineItem;
            private ProgressBar projectServiceThreeLevelProgressItem;
            private TextView projectServiceThreeLevelProgressNumberItem;
            private LinearLayout projectServiceAllIem;
            private TextView itemServiceSecondThreeLabelTv;

            public ProjectServiceLevelHolder(View itemView) {
                super(itemView);
                projectServiceThreeLevelItemCard = itemView.findViewById(R.id.project_service_three_level_item_card);
                projectServiceThreeLevelTitleItem = itemView.findViewById(R.id.project_service_three_level_title_item);
                projectServiceThreeLevelPassItem = itemView.findViewById(R.id.project_service_three_level_pass_item);
                projectServiceThreeLevelCloseItem = itemView.findViewById(R.id.project_service_three_level_close_item);
                projectServiceThreeLevelExamineItem = itemView.findViewById(R.id.project_service_three_level_examine_item);
                projectServiceThreeLevelToExamineItem = itemView.findViewById(R.id.project_service_three_level_to_examine_item);
                projectServiceThreeLevelProgressItem = itemView.findViewById(R.id.project_service_three_level_progress_item);
                projectServiceThreeLevelProgressNumberItem = itemView.findViewById(R.id.project_service_three_level_progress_number_item);
                projectServiceAllIem = itemView.findViewById(R.id.project_service_all_item);
                itemServiceSecondThreeLabelTv = itemView.findViewById(R.id.item_service_second_three_label_tv);
            }
        }
    }

    /**
     * Binds the segments of one category. Each row's task button toggles starting from whether that
     * row's own task list is currently shown.
     */
    public class ProjectServiceSecondAdapter extends RecyclerView.Adapter<ProjectServiceSecondAdapter.ProjectServiceSecondHolder> {
        /**
         * Segments of one outer row; when built by the outer adapter it is non-null and non-empty,
         * because that adapter checks the size first.
         */
        private List<ProjectServiceListBean.SegmentListBean> listBeans;
        private Activity mContext;
        /**
         * The outer row's category, forwarded unchanged to each task adapter.
         */
        private String categoryName;
        private boolean isWorkBoolean = true;
        /**
         * Scratch list rebuilt on each bind with a non-null task list, one entry per task: "0"
         * when all four of the task's counts are zero and "1" otherwise. All rows share it, so it
         * holds only the entries of the most recently scanned row.
         */
        private List<String> list = new ArrayList<>();
        /**
         * Shared scratch for the 1-based row number, read only within the same bind that sets it.
         */
        private int positions;

        public ProjectServiceSecondAdapter(Activity context, List<ProjectServiceListBean.SegmentListBean> beans, String s) {
            mContext = context;
            listBeans = beans;
            categoryName = s;
        }

        @NonNull
        @Override
        public ProjectServiceSecondHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProjectServiceSecondHolder(LayoutInflater.from(mContext).inflate(R.layout.project_service_second_item, parent, false));
        }

        /**
         * Binds one segment: a numbered title, three counter buttons with badge circles, a status
         * label and a nested task list, then wires the buttons. The listeners read
         * listBeans.get(position) when tapped, with the position captured at bind time.
         */
        @Override
        public void onBindViewHolder(@NonNull final ProjectServiceSecondHolder holder, final int position) {
            // Row numbers are 1-based and padded to two digits: position 0 shows "01", position 8
            // shows "09", and position 9 shows "10".
            positions = position;
            ++positions;
            if (positions < 10) {
                holder.itemServiceSecondIdTv.setText("0" + positions);
            } else {
                holder.itemServiceSecondIdTv.setText("" + positions);
            }
            holder.itemServiceSecondNameTv.setText(listBeans.get(position).getSegName());
            //可交付成果
            int deliverCount = listBeans.get(position).getDeliverCount();
            holder.itemServiceSecondDeliverableTv.setText("交付物" + deliverCount);
            // Both branches leave the deliverable badge hidden; with a flag present the badge text
            // is still filled and capped, so 98 reads "98" while 99 and above read "99+".
            if (listBeans.get(position).getDeliverFlag() != null) {
                //隐藏小红点
                holder.itemServiceSecondDeliverableCircle.setVisibility(View.GONE);
                if (deliverCount >= 99) {
                    holder.itemServiceSecondDeliverableCircleTv.setText("99+");
                } else {
                    holder.itemServiceSecondDeliverableCircleTv.setText("" + deliverCount);
                }
            } else {
                //无小红点
                holder.itemServiceSecondDeliverableCircle.setVisibility(View.GONE);
            }
            //问题记录

            int questionCount = listBeans.get(position).getQuestionCount();
            holder.itemServiceSecondProblemBtTv.setText("问题" + questionCount);
            // Same badge rule as for deliverables, applied to the question count.
            if (listBeans.get(position).getQuestionFlag() != null) {
                //隐藏小红点
                holder.itemServiceSecondProblemCircle.setVisibility(View.GONE);
                if (questionCount >= 99) {
                    holder.itemServiceSecondProblemCircleTv.setText("99+");
                } else {
                    holder.itemServiceSecondProblemCircleTv.setText("" + questionCount);
                }
            } else {
                //无小红点
                holder.itemServiceSecondProblemCircle.setVisibility(View.GONE);
            }
            //工作记录
            int taskCount = listBeans.get(position).getTaskCount();
            holder.itemServiceSecondWorkBtTv.setText("任务" + taskCount);
            // Any task shows the expand icon and the status label here, though the label is hidden
            // again further down in this bind.
            if (taskCount > 0) {
                holder.itemServiceSecondWorkUpIconImg.setVisibility(View.VISIBLE);
                holder.itemServiceSecondLabelTv.setVisibility(View.VISIBLE);
            } else {
                holder.itemServiceSecondWorkUpIconImg.setVisibility(View.GONE);
                holder.itemServiceSecondLabelTv.setVisibility(View.GONE);
            }
            // The task badge follows the same rule: hidden either way, with its text capped at
            // "99+".
            if (listBeans.get(position).getTaskFlag() != null) {
                //隐藏小红点
                holder.itemServiceSecondWorkCircle.setVisibility(View.GONE);
                if (taskCount >= 99) {
                    holder.itemServiceSecondWorkCircleTv.setText("99+");
                } else {
                    holder.itemServiceSecondWorkCircleTv.setText("" + taskCount);
                }
            } else {
                //无小红点
                holder.itemServiceSecondWorkCircle.setVisibility(View.GONE);
            }
            //标签状态【0-未开始 1-进行中 2-已完成 3-已关闭】
            int segStatus = listBeans.get(position).getSegStatus();
            // Any code other than 0, 1 and 2, including negatives or values above 3, gets the
            // closed styling.
            if (segStatus == 0) {
                holder.itemServiceSecondLabelTv.setText("未开始");
                holder.itemServiceSecondLabelTv.setTextColor(Color.parseColor("#666666"));
                holder.itemServiceSecondLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_gray);
            } else if (segStatus == 1) {
                holder.itemServiceSecondLabelTv.setText("进行中");
                holder.itemServiceSecondLabelTv.setTextColor(Color.parseColor("#FFFFFF"));
                holder.itemServiceSecondLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_green);
            } else if (segStatus == 2) {
                holder.itemServiceSecondLabelTv.setText("已完成");
                holder.itemServiceSecondLabelTv.setTextColor(Color.parseColor("#19BC9C"));
                holder.itemServiceSecondLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_thin_green);
            } else {
                holder.itemServiceSecondLabelTv.setText("已关闭");
                holder.itemServiceSecondLabelTv.setTextColor(Color.parseColor("#666666"));
                holder.itemServiceSecondLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_gray);
            }
            //判断进度条
            List<ProjectServiceListBean.SegmentListBean.TaskListBean> taskList2 = listBeans.get(position).getTaskList();
            // A null task list skips this scan and leaves list holding the entries of an earlier
            // bind.
            if (taskList2 != null && taskList2.size() >= 0) {
                list.clear();
                for (int index = 0; index < taskList2.size(); ++index) {
                    int close = taskList2.get(index).getClose();
                    int pass = taskList2.get(index).getPass();
                    int underInspection = taskList2.get(index).getUnderInspection();
                    int toBeInspected = taskList2.get(index).getToBeInspected();
                    if (close == 0 && pass == 0 && underInspection == 0 && toBeInspected == 0) {
                        list.add("0");
                    } else {
                        list.add("1");
                    }
                }

            }
            // Runs after the status styling above, so the label always ends hidden, whatever
            // taskCount or segStatus set.
            holder.itemServiceSecondLabelTv.setVisibility(View.GONE);
            //三级
            List<ProjectServiceListBean.SegmentListBean.TaskListBean> taskList1 = listBeans.get(position).getTaskList();
            // The task list goes to a fresh task adapter on every bind; a null list gives an empty
            // nested view.
            ProjectServiceLevelAdapter projectServiceLevelAdapter = new ProjectServiceLevelAdapter(mContext, taskList1, categoryName);
            holder.itemServiceThreeLevelRv.setLayoutManager(new LinearLayoutManager(mContext));
            holder.itemServiceThreeLevelRv.setAdapter(projectServiceLevelAdapter);

            //工作记录按钮
            if (taskCount >= 1) {
                // The listener is attached only when the segment has at least one task.
                holder.itemServiceSecondWorkBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //隐藏小红点
                        holder.itemServiceSecondWorkCircle.setVisibility(View.GONE);
                        // Toggles from the nested list's current visibility: anything not VISIBLE
                        // (GONE or INVISIBLE) expands it with the up icon, and VISIBLE collapses
                        // it with the down icon.
                        if (holder.itemServiceThreeLevelRv.getVisibility() != View.VISIBLE) {
                            holder.itemServiceThreeLevelRv.setVisibility(View.VISIBLE);
                            holder.itemServiceSecondWorkUpIconImg.setImageResource(R.drawable.project_service_second_work_up_icon);
                            isWorkBoolean = false;
                        } else {
                            holder.itemServiceThreeLevelRv.setVisibility(View.GONE);
                            holder.itemServiceSecondWorkUpIconImg.setImageResource(R.drawable.project_service_second_work_down_icon);
                            isWorkBoolean = true;
                        }
                        // Task ids are joined with commas in list order, e.g. tasks with ids 4, 7
                        // and 9 give "4,7,9"; a null or empty task list gives an empty string.
                        String taskListBeanIds = "";
                        if (listBeans.get(position).getTaskList() != null) {
                            for (int index = 0; index < listBeans.get(position).getTaskList().size(); ++index) {
                                if (index == 0) {
                                    taskListBeanIds = taskListBeanIds + listBeans.get(position).getTaskList().get(index).getId();
                                } else {
                                    taskListBeanIds = taskListBeanIds + "," + listBeans.get(position).getTaskList().get(index).getId();
                                }
                            }
                        }
                        // The joined string starts as "" and only grows, so this calls the record
                        // listener with code 2 on every tap, which requires that listener to be
                        // set.
                        if (taskListBeanIds != null) {
                            onClickListenerRecode.OnRecorder(2, taskListBeanIds);
                        }
                        // Reports the tap to the analytics SDK after the adapter's own handling.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            //可交付成果按钮
            if (deliverCount >= 1) {
                holder.itemServiceSecondDeliverableBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler body runs only when CommonUtil.isFastClick() returns true;
                        // the analytics call below runs either way.
                        if (CommonUtil.isFastClick()) {
                            //隐藏小红点
                            holder.itemServiceSecondDeliverableCircle.setVisibility(View.GONE);
                            // The deliverable count is read again from the bean at tap time, and
                            // the deliverable listener is called only when that count is above
                            // zero.
                            if (listBeans.get(position).getDeliverCount() > 0) {
                                onClickListenerId.OnNumberId(listBeans.get(position).getSegId(), listBeans.get(position).getSegName());
                            }
                            String taskListBeanIds = "";
                            if (listBeans.get(position).getTaskList() != null) {
                                for (int index = 0; index < listBeans.get(position).getTaskList().size(); ++index) {
                                    if (index == 0) {
                                        taskListBeanIds = taskListBeanIds + listBeans.get(position).getTaskList().get(index).getId();
                                    } else {
                                        taskListBeanIds = taskListBeanIds + "," + listBeans.get(position).getTaskList().get(index).getId();
                                    }
                                }
                            }
                            if (taskListBeanIds != null) {
                                // Recorded with code 3 and the same comma-joined task ids the task
                                // button sends.
                                onClickListenerRecode.OnRecorder(3, taskListBeanIds);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            //问题按钮
            if (questionCount >= 1) {
                // Unlike the other two buttons, this one is hidden outright when its count is
                // below 1.
                holder.itemServiceSecondProblemBt.setVisibility(View.VISIBLE);
                holder.itemServiceSecondProblemBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //隐藏小红点
                        holder.itemServiceSecondProblemCircle.setVisibility(View.GONE);
                        // The segment id is sent as text, e.g. 12 becomes "12".
                        onClickListenerProblems.OnClickProblems("" + listBeans.get(position).getSegId(), listBeans.get(position).getSegName());
                        String questionFlag = listBeans.get(position).getQuestionFlag();
                        // String concatenation sends a null question flag as the text "null"
                        // rather than as null.
                        onClickListenerRecode.OnRecorder(1, "" + questionFlag);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.itemServiceSecondProblemBt.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // listBeans must be non-null here; the outer adapter builds this adapter only after
            // checking the segment list's size.
            return listBeans.size();
        }

        /**
         * Caches the segment row's views once per inflation, including the nested task list and
         * the three badge circles.
         */
        class ProjectServiceSecondHolder extends RecyclerView.ViewHolder {
            private TextView itemServiceSecondLabelTv;
            private LinearLayout itemServiceSecondTitleLl;
            private TextView itemServiceSecondIdTv;
            private TextView itemServiceSecondNameTv;
            private RelativeLayout itemServiceSecondAllBtLl;
            private RelativeLayout itemServiceSecondDeliverableBt;
            private RelativeLayout itemServiceSecondDeliverableCircle;
            private TextView itemServiceSecondDeliverableCircleTv;
            private TextView itemServiceSecondDeliverableTv;
            private RelativeLayout itemServiceSecondWorkBt;
            private RelativeLayout itemServiceSecondWorkCircle;
            private TextView itemServiceSecondWorkCircleTv;
            private TextView itemServiceSecondWorkBtTv;
            private RelativeLayout itemServiceSecondProblemBt;
            private RelativeLayout itemServiceSecondProblemCircle;
            private TextView itemServiceSecondProblemCircleTv;
            private TextView itemServiceSecondProblemBtTv;
            private ImageView itemServiceSecondWorkUpIconImg;
            private RecyclerView itemServiceThreeLevelRv;

            public ProjectServiceSecondHolder(View itemView) {
                super(itemView);
                itemServiceSecondLabelTv = itemView.findViewById(R.id.item_service_second_label_tv);
                itemServiceSecondTitleLl = itemView.findViewById(R.id.item_service_second_title_ll);
                itemServiceSecondIdTv = itemView.findViewById(R.id.item_service_second_id_tv);
                itemServiceSecondNameTv = itemView.findViewById(R.id.item_service_second_name_tv);
                itemServiceSecondAllBtLl = itemView.findViewById(R.id.item_service_second_all_bt_ll);
                itemServiceSecondDeliverableBt = itemView.findViewById(R.id.item_service_second_deliverable_bt);
                itemServiceSecondDeliverableCircle = itemView.findViewById(R.id.item_service_second_deliverable_circle);
                itemServiceSecondDeliverableCircleTv = itemView.findViewById(R.id.item_service_second_deliverable_circle_tv);
                itemServiceSecondDeliverableTv = itemView.findViewById(R.id.item_service_second_deliverable_tv);
                itemServiceSecondWorkBt = itemView.findViewById(R.id.item_service_second_work_bt);
                itemServiceSecondWorkCircle = itemView.findViewById(R.id.item_service_second_work_circle);
                itemServiceSecondWorkCircleTv = itemView.findViewById(R.id.item_service_second_work_circle_tv);
                itemServiceSecondWorkBtTv = itemView.findViewById(R.id.item_service_second_work_bt_tv);
                itemServiceSecondProblemBt = itemView.findViewById(R.id.item_service_second_problem_bt);
                itemServiceSecondProblemCircle = itemView.findViewById(R.id.item_service_second_problem_circle);
                itemServiceSecondProblemCircleTv = itemView.findViewById(R.id.item_service_second_problem_circle_tv);
                itemServiceSecondProblemBtTv = itemView.findViewById(R.id.item_service_second_problem_bt_tv);

                itemServiceSecondWorkUpIconImg = itemView.findViewById(R.id.item_service_second_work_up_icon_img);

                itemServiceThreeLevelRv = itemView.findViewById(R.id.item_service_three_level_rv);
            }
        }
    }

    /**
     * Host callback for a deliverable tap, given the segment id and the segment name.
     */
    public interface OnClickListenerId {
        void OnNumberId(int id, String name);
    }

    /**
     * Host callback for a problem tap; the id arrives as decimal text.
     */
    public interface OnClickListenerProblems {
        void OnClickProblems(String id, String name);
    }

    /**
     * Host callback that logs button taps: code 1 comes with the question flag as text, and codes
     * 2 and 3 come with comma-joined task ids.
     */
    public interface OnClickListenerRecode {
        void OnRecorder(int id, String Ids);
    }
}
