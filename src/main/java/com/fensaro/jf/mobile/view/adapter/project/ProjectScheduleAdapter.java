/*
 * Shows project task schedule rows in a RecyclerView, either only the tasks with a negative blas
 * (OFFSET) or every task (ALL). setDataList stores the mode and the matching list, and
 * onBindViewHolder reads that mode to pick the title style. It then hands each row to one of three
 * status renderers chosen by taskStatus. All three renderers fill the same NormalHolder views: the
 * state badge, the deviation line, start and end dates with their day offsets, and two progress
 * bars. Each renderer sets the visibility of the bar container, the deviation layout and both
 * offset labels itself, so a recycled holder does not keep the look of a row with another status.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSchedule;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;
import com.fensaro.jf.mobile.myview.TextProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProjectScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Rows currently shown. This is null until the first setDataList. After that it is never null,
     * because setDataList always assigns tempDataList, and clearAll only empties the list.
     */
    private List<ProjectSchedule.TaskBean> dataList = null;
    /**
     * Working list built by setDataList. In ALL mode it is the caller's list object itself, so the
     * adapter and the caller share one list, and clearAll or a later setDataList clears that
     * shared list.
     */
    private List<ProjectSchedule.TaskBean> tempDataList = null;

    /**
     * Values for source. OFFSET keeps only rows whose blas is negative and draws their titles with
     * SDAdaptiveTextView; ALL keeps every row and sets a plain title.
     */
    public final static int OFFSET = 0;
    public final static int ALL = 1;

    private int source = OFFSET;

    public ProjectScheduleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Empties the shown list in place and redraws, so getItemCount returns 0. The source mode is
     * left unchanged.
     */
    public void clearAll() {

        if (dataList != null) {
            dataList.clear();
        }

        notifyDataSetChanged();

    }

    /**
     * Records the mode first, because onBindViewHolder uses it to choose between sourceOffset and
     * sourceAll for every row bound after this call.
     */
    public void setDataList(List<ProjectSchedule.TaskBean> dataList, int source) {
        this.source = source;

        tempDataList = new ArrayList<>();

        if (this.dataList != null) {
            this.dataList.clear();
        }
        // A null or empty input leaves dataList as the fresh empty tempDataList, so the list shows
        // no rows rather than keeping the old ones.
        if (dataList != null && dataList.size() > 0) {

            //如果是偏离率页面。筛选出偏离率小于0的
            if (source == OFFSET) {
                // Filters by sign: with blas values -2.5, 0 and 3.1, only the -2.5 task is kept.
                // Zero counts as not behind schedule and is dropped.
                for (int i = 0; i < dataList.size(); i++) {
                    Log.d("--0000", dataList.get(i).getBlas() + "");
                    if (dataList.get(i).getBlas() < 0) {
                        tempDataList.add(dataList.get(i));
                    }
                }
            } else {
                // ALL mode keeps the caller's list without copying or filtering it.
                tempDataList = dataList;
            }
        }

        this.dataList = tempDataList;

        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.project_schedule_item, parent, false);
        NormalHolder holder = new NormalHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder = (NormalHolder) holder;

        // Any source value other than OFFSET, including ALL, takes the plain-title path.
        if (source == OFFSET) {
            sourceOffset(normalHolder, position);
        } else {
            sourceAll(normalHolder, position);
        }

    }

    /**
     * 来源是偏离率，标题使用自适应文字
     *
     * @param normalHolder
     * @param position
     */
    private void sourceOffset(NormalHolder normalHolder, int position) {

        if (dataList == null) {
            return;
        }

        // Title is the segment name and the task name joined by a hyphen, for example "A-B".
        String title = dataList.get(position).getSegmentName() + "-" + dataList.get(position).getTaskName();

        // setAdaptiveText is deferred with post, so it runs later on the UI thread instead of
        // during binding. The lambda captures the title built for this position.
        normalHolder.titleTv.post(new Runnable() {
            @Override
            public void run() {
                normalHolder.titleTv.setAdaptiveText(title);
            }
        });


        //未开始
        if (dataList.get(position).getTaskStatus() == 0) {
            taskNoStart(normalHolder, position);
            //进行中
        } else if (dataList.get(position).getTaskStatus() == 1) {
            taskStarting(normalHolder, position);
            //已结束
        } else {
            // Every taskStatus other than 0 and 1 lands here and is drawn as ended.
            taskHasEnd(normalHolder, position);
        }
    }

    private void sourceAll(NormalHolder normalHolder, int position) {

        if (dataList == null) {
            return;
        }

        String title = dataList.get(position).getSegmentName() + "-" + dataList.get(position).getTaskName();

        // ALL mode sets the title directly, without the deferred adaptive sizing used in OFFSET
        // mode.
        normalHolder.titleTv.setText(title);

        //未开始
        if (dataList.get(position).getTaskStatus() == 0) {
            taskNoStart(normalHolder, position);
            //进行中
        } else if (dataList.get(position).getTaskStatus() == 1) {
            taskStarting(normalHolder, position);
            //已结束
        } else {
            taskHasEnd(normalHolder, position);
        }


    }

    //未开始
    private void taskNoStart(NormalHolder normalHolder, int position) {
        //显示文字
        normalHolder.stateTv.setText("未开始");
        //底色
        normalHolder.project_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_grey3));
        //字色
        normalHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.grey_666));


        //进度条
        normalHolder.progressSchuster.setVisibility(View.GONE);
        //偏离状态
        normalHolder.offsetLayout.setVisibility(View.GONE);

        //结束日期文字
        normalHolder.endDateTvDesc.setText("结束日期");
        // A not-started task has no actual dates, so both date fields show a dash.
        normalHolder.endDateTv.setText("-");
        normalHolder.startDateTv.setText("-");

        // A zero deviateStartDay hides both offset labels. Any other value shows only the start
        // label and keeps the end label's space with INVISIBLE, so the row layout does not shift.
        if (dataList.get(position).getDeviateStartDay() == 0) {
            normalHolder.startDateOffsetTv.setVisibility(View.GONE);
            normalHolder.endDateOffsetTv.setVisibility(View.GONE);
        } else {
            normalHolder.endDateOffsetTv.setVisibility(View.INVISIBLE);
            normalHolder.startDateOffsetTv.setVisibility(View.VISIBLE);
            // Any nonzero deviateStartDay, positive or negative, is worded as a delay (延期) here.
            // The number goes through StringUtils.mathToABS and is colored with the orange
            // resource by setNumColor.
            normalHolder.startDateOffsetTv.setText(StringUtils.setNumColor("延期 " + StringUtils.mathToABS(dataList.get(position).getDeviateStartDay()) + " 天", R.color.orange_FB4305));
        }
    }

    //进行中
    private void taskStarting(NormalHolder normalHolder, int position) {
        //显示文字
        normalHolder.stateTv.setText("进行中");
        //底色
        normalHolder.project_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_orange2));
        //字色
        normalHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.orange_FA8405));
        //进度条
        normalHolder.progressSchuster.setVisibility(View.VISIBLE);


        // A blas of exactly 0 hides the whole deviation line. Both nonzero signs show it, with
        // different wording.
        if (dataList.get(position).getBlas() == 0) {
            normalHolder.offsetLayout.setVisibility(View.GONE);
        } else {
            normalHolder.offsetLayout.setVisibility(View.VISIBLE);

            // Builds the displayed figure from the text form of blas: StringUtils.splitStr is
            // called with "-", and the result is parsed and given one decimal place by setCale.
            // The sign is carried by the wording chosen below instead.
            BigDecimal blas = StringUtils.setCale(Double.parseDouble(StringUtils.splitStr(dataList.get(position).getBlas() + "", "-")), 1);

            // A positive blas is reported as an ahead-of-schedule rate (进度提前率) and is always drawn
            // in the dark text color.
            if (dataList.get(position).getBlas() > 0) {
                normalHolder.offsetTv.setText("进度提前率" + StringUtils.doubleTrans(blas.doubleValue()) + "%");
                normalHolder.offsetTv.setTextColor(mContext.getResources().getColor(R.color.black_444));
            } else if (dataList.get(position).getBlas() < 0) {
                normalHolder.offsetTv.setText("进度偏离率" + StringUtils.doubleTrans(blas.doubleValue()) + "%");
                // A negative blas beyond the task's threshold is highlighted. For example, blas
                // -12.3 with threshold 10 gives 12.3 > 10 and uses color_case_count, while blas -5
                // keeps the dark color.
                if (getMathABS(dataList.get(position).getBlas()) > dataList.get(position).getThreshold()) {
                    normalHolder.offsetTv.setTextColor(mContext.getResources().getColor(R.color.color_case_count));
                } else {
                    normalHolder.offsetTv.setTextColor(mContext.getResources().getColor(R.color.black_444));
                }
            }


        }


        //结束日期文字
        normalHolder.endDateTvDesc.setText("预计结束日期");
        //预计结束日期
        String endDate = TimeUtils.stampToDate(dataList.get(position).getPredictEndDate());
        normalHolder.endDateTv.setText(endDate + "");
        // Both date fields get the typeface from CommonUtil, matching taskHasEnd.
        normalHolder.endDateTv.setTypeface(CommonUtil.getTypeface(mContext));
        //实际开始日期
        String startDate = TimeUtils.stampToDate(dataList.get(position).getActuallyStartDate());
        normalHolder.startDateTv.setText(startDate + "");
        normalHolder.startDateTv.setTypeface(CommonUtil.getTypeface(mContext));
        //开始偏离率
        normalHolder.startDateOffsetTv.setVisibility(View.VISIBLE);
        // Start offset: 0 reads "on time" (准时开始), a positive value reads as a delay in orange, and
        // a negative value reads as early (提前) in green.
        if (dataList.get(position).getDeviateStartDay() == 0) {
            normalHolder.startDateOffsetTv.setText("准时开始");
        } else if (dataList.get(position).getDeviateStartDay() > 0) {

            normalHolder.startDateOffsetTv.setText(StringUtils.setNumColor("延期 " + StringUtils.mathToABS(dataList.get(position).getDeviateStartDay()) + " 天", R.color.orange_FB4305));

        } else {
            normalHolder.startDateOffsetTv.setText(StringUtils.setNumColor("提前 " + StringUtils.mathToABS(dataList.get(position).getDeviateStartDay()) + " 天", R.color.green_28BFA1));
        }
        normalHolder.endDateOffsetTv.setVisibility(View.VISIBLE);
        // Same three-way split as the start offset, but using the predicted end deviation and
        // "predicted" wording (预计).
        if (dataList.get(position).getPredictDeviateEndDay() == 0) {
            normalHolder.endDateOffsetTv.setText("预计准时完成");
        } else {
            if (dataList.get(position).getPredictDeviateEndDay() > 0) {
                normalHolder.endDateOffsetTv.setText(StringUtils.setNumColor("预计延期 " + StringUtils.mathToABS(dataList.get(position).getPredictDeviateEndDay()) + " 天", R.color.orange_FB4305));
            } else {
                normalHolder.endDateOffsetTv.setText(StringUtils.setNumColor("预计提前 " + StringUtils.mathToABS(dataList.get(position).getPredictDeviateEndDay()) + " 天", R.color.green_28BFA1));
            }
        }

        normalHolder.actualProgress.setLocation(10);
        //实际进度
        String progress = StringUtils.doubleTrans(StringUtils.setCale(dataList.get(position).getActuallyCompleteSchedule(), 1).doubleValue());
        int progressNum = StringUtils.setCale(dataList.get(position).getActuallyCompleteSchedule(), 1).intValue();
        normalHolder.actualProgress.setmProgress(progress);

        // The bar's fill uses Math.round on the raw value instead, so 45.67 fills to 46 while the
        // label shows the one-decimal text.
        normalHolder.actualProgress.setProgress((int) Math.round(dataList.get(position).getActuallyCompleteSchedule()));


        //进度条颜色 不小于0则为绿色，从0-阈值 为橙色 阈值以上报红
        if (dataList.get(position).getBlas() == 0 || dataList.get(position).getBlas() > 0) {
            normalHolder.actualProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_green2));
            // Label text turns white once progressNum reaches 10. Below that it is drawn in the
            // same hue as the bar's fill.
            if (progressNum >= 10) {
                normalHolder.actualProgress.setColor(Color.WHITE);
            } else {
                normalHolder.actualProgress.setColor(Color.parseColor("#5EE11E"));
            }
        } else {
            //偏离率的绝对值大于阈值时，报红
            if (getMathABS(dataList.get(position).getBlas()) > dataList.get(position).getThreshold()) {
                normalHolder.actualProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_red));
                if (progressNum >= 10) {
                    normalHolder.actualProgress.setColor(Color.WHITE);
                } else {
                    normalHolder.actualProgress.setColor(Color.parseColor("#F6424B"));
                }
            } else if (getMathABS(dataList.get(position).getBlas()) <= dataList.get(position).getThreshold()) {
                normalHolder.actualProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_orange));
                if (progressNum >= 10) {
                    normalHolder.actualProgress.setColor(Color.WHITE);
                } else {
                    normalHolder.actualProgress.setColor(Color.parseColor("#FA8405"));
                }
            }
        }

        //预计进度
        normalHolder.secondByProgress.setProgress((int) Math.round(dataList.get(position).getPredictCompleteSchedule()));


        BigDecimal b2 = StringUtils.setCale(dataList.get(position).getPredictCompleteSchedule(), 1);
        normalHolder.schedule.setText(StringUtils.doubleTrans(b2.doubleValue()) + "%");


    }

    /**
     * Returns non-negative numbers unchanged and passes negative ones through
     * StringUtils.mathToABS. It is used to compare a negative blas against the task's threshold.
     */
    private double getMathABS(double num) {
        double temp;
        if (num < 0) {
            temp = StringUtils.mathToABS(num);
        } else {
            temp = num;
        }
        return temp;
    }

    //已结束
    private void taskHasEnd(NormalHolder normalHolder, int position) {
        //显示文字

        normalHolder.stateTv.setText("已结束");
        //底色
        normalHolder.project_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_grey3));
        //字色
        normalHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.grey_666));

        //进度条
        normalHolder.progressSchuster.setVisibility(View.VISIBLE);
        //偏离状态
        normalHolder.offsetLayout.setVisibility(View.GONE);

        //结束日期文字
        normalHolder.endDateTvDesc.setText("结束日期");
        //完成日期
        String endDate = TimeUtils.stampToDate(dataList.get(position).getActuallyEndDate());
        normalHolder.endDateTv.setText(endDate + "");
        normalHolder.endDateTv.setTypeface(CommonUtil.getTypeface(mContext));
        //实际开始日期
        String startDate = TimeUtils.stampToDate(dataList.get(position).getActuallyStartDate());
        normalHolder.startDateTv.setText(startDate + "");
        normalHolder.startDateTv.setTypeface(CommonUtil.getTypeface(mContext));
        //开始偏离率
        normalHolder.startDateOffsetTv.setVisibility(View.VISIBLE);
        if (dataList.get(position).getDeviateStartDay() == 0) {
            normalHolder.startDateOffsetTv.setText("准时开始");
        } else if (dataList.get(position).getDeviateStartDay() > 0) {

            normalHolder.startDateOffsetTv.setText(StringUtils.setNumColor("延期 " + StringUtils.mathToABS(dataList.get(position).getDeviateStartDay()) + " 天", R.color.orange_FB4305));

        } else {
            normalHolder.startDateOffsetTv.setText(StringUtils.setNumColor("提前 " + StringUtils.mathToABS(dataList.get(position).getDeviateStartDay()) + " 天", R.color.green_28BFA1));
        }

        //已结束偏移
        normalHolder.endDateOffsetTv.setVisibility(View.VISIBLE);

        // An ended task reports its actual end deviation rather than a predicted one: 0 reads
        // "finished on time" (准时完成), a positive value is a delay in orange, and a negative value
        // is early in green.
        if (dataList.get(position).getActualDeviateEndDay() == 0) {
            normalHolder.endDateOffsetTv.setText("准时完成");
        } else if (dataList.get(position).getActualDeviateEndDay() > 0) {

            normalHolder.endDateOffsetTv.setText(StringUtils.setNumColor("延期 " + StringUtils.mathToABS(dataList.get(position).getActualDeviateEndDay()) + " 天", R.color.orange_FB4305));

        } else {
            normalHolder.endDateOffsetTv.setText(StringUtils.setNumColor("提前 " + StringUtils.mathToABS(dataList.get(position).getActualDeviateEndDay()) + " 天", R.color.green_28BFA1));
        }

        // An ended task always shows a full grey bar and a 100% label, whatever completion values
        // the bean holds, and the deviation line stays hidden.
        normalHolder.actualProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_grey2_right_round));
        String progress = "100";
        normalHolder.actualProgress.setmProgress(progress);
        normalHolder.actualProgress.setProgress(Integer.parseInt(progress));

        normalHolder.secondByProgress.setProgress(100);

        normalHolder.schedule.setText("100%");
    }


    @Override
    public int getItemCount() {
        // Counts 0 for a null or empty list, otherwise the list size.
        return dataList == null || dataList.size() == 0 ? 0 : dataList.size();
    }

    /**
     * Looks up every child view once per inflated row, so the three renderers can update them on
     * each bind without searching again.
     */
    class NormalHolder extends RecyclerView.ViewHolder {

        RelativeLayout progressSchuster;
        LinearLayout project_state;
        LinearLayout offsetLayout;
        TextView endDateTvDesc;
        //progress进度
        public TextProgressBar actualProgress;
        public ProgressBar secondByProgress;

        //预计进度
        public TextView schedule;

        private SDAdaptiveTextView titleTv;
        public TextView stateTv, offsetTv, startDateTv, startDateOffsetTv;
        public TextView endDateTv, endDateOffsetTv;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            progressSchuster = itemView.findViewById(R.id.progressSchuster);
            project_state = itemView.findViewById(R.id.project_state);
            offsetLayout = itemView.findViewById(R.id.offsetLayout);
            endDateTvDesc = itemView.findViewById(R.id.endDateTvDesc);

            actualProgress = itemView.findViewById(R.id.actualProgress);
            secondByProgress = itemView.findViewById(R.id.secondByProgress);

            schedule = itemView.findViewById(R.id.schedule);

            titleTv = itemView.findViewById(R.id.titleTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            offsetTv = itemView.findViewById(R.id.offsetTv);
            startDateTv = itemView.findViewById(R.id.startDateTv);
            startDateOffsetTv = itemView.findViewById(R.id.startDateOffsetTv);
            endDateTv = itemView.findViewById(R.id.endDateTv);
            endDateOffsetTv = itemView.findViewById(R.id.endDateOffsetTv);
        }
    }

}
