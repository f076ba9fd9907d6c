/*
 * Shows one row per task comparing actual and expected progress, plus a deviation line, checkpoint
 * counts and a task-status label. addData appends pages of tasks and refreshes the whole list.
 * onBindViewHolder derives all the text, bar values and colours from the task at that position.
 */
package com.fensaro.jf.mobile.view.adapter.sourcerisk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProgressDevResponse;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;
import com.fensaro.jf.mobile.myview.TextProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProgressDevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProgressDevResponse> list = new ArrayList<>();
    private Context mContext;

    public ProgressDevAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null or empty page is ignored without a refresh. New items are appended, never replaced,
     * so earlier pages stay in the list.
     */
    public void addData(List<ProgressDevResponse> beans) {
        if (beans != null && beans.size() > 0) {
            list.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_progress_dev_layout, parent, false);

        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder = (NormalHolder) holder;
        // The title is set later through post, when the captured position is read again, instead
        // of directly during the bind.
        normalHolder.titleTv.post(new Runnable() {
            @Override
            public void run() {
                normalHolder.titleTv.setAdaptiveText(list.get(position).getTaskName());
            }
        });
        // The deviation rate is turned into a string, passed through splitStr with "-", parsed,
        // and scaled to zero decimals with setCale to produce the percentage text.
        String s = StringUtils.splitStr(list.get(position).getDeviationRate() + "", "-");
        double d1 = Double.parseDouble(s);
        BigDecimal bg = StringUtils.setCale(d1, 0);
        // Only a rate strictly between 0 and 100 counts as ahead and shows the passed checkpoint
        // count; 0, negative values and 100 or more show as delayed with the unfinished count.
        if (Double.valueOf(list.get(position).getDeviationRate()) > 0 && Double.valueOf(list.get(position).getDeviationRate()) < 100) {
            normalHolder.task_rate.setText("任务进度提前：" +StringUtils.doubleTrans(bg.doubleValue())+"%");
            normalHolder.checkpoint.setText("提前完成检查点：" +list.get(position).getPassCheckPointCount());
        } else {
            normalHolder.task_rate.setText("任务进度推迟：" + StringUtils.doubleTrans(bg.doubleValue())+"%");
            normalHolder.checkpoint.setText("未完成检查点：" + list.get(position).getNoFinishedCheckPointCount());
        }

        normalHolder.progressBar.setLocation(10);
        // The actual schedule is rounded to one decimal for the bar's text. value1 is that rounded
        // value truncated to an int and only drives the text color thresholds.
        BigDecimal b = StringUtils.setCale(Double.valueOf(list.get(position).getActualSchedule()), 1);
        double value = b.doubleValue();
        String format = StringUtils.doubleTrans(value);
        int value1 = (int) value;
        normalHolder.progressBar.setmProgress(format);
        // Both bars take the rounded whole percent, e.g. an actual schedule of 42.6 sets progress
        // 43.
        normalHolder.progressBar.setProgress((int) Math.round(Double.valueOf(list.get(position).getActualSchedule())));
        normalHolder.secondByProgress.setProgress((int) Math.round(Double.valueOf(list.get(position).getExpectSchedule())));
        // The expected schedule text is scaled to zero decimals, separately from the rounding used
        // for the second bar.
        BigDecimal bdSchedule = StringUtils.setCale(Double.parseDouble(list.get(position).getExpectSchedule()), 0);
        normalHolder.schedule.setText(StringUtils.doubleTrans(bdSchedule.doubleValue())+"%");
        // Ahead tasks get the green drawable and all others the orange one. For the text colour,
        // at 10 or more the text is white; below 10 it is green when ahead, or orange when not
        // ahead. For example, an actual 7.5 gives value1 7, so the text is green or orange; 0.4
        // gives value1 0, which is grey when not ahead.
        if (Double.valueOf(list.get(position).getActualSchedule()) > Double.valueOf(list.get(position).getExpectSchedule())) {
            if (value1 >= 10) {
                normalHolder.progressBar.setColor(Color.WHITE);
            } else {
                normalHolder.progressBar.setColor(Color.parseColor("#0BD2AB"));
            }
            normalHolder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_green2));
        } else {
            if (value1 >= 10) {
                normalHolder.progressBar.setColor(Color.WHITE);
            } else if (value1 <= 0) {
                normalHolder.progressBar.setColor(Color.parseColor("#666666"));
            } else {
                normalHolder.progressBar.setColor(Color.parseColor("#FA8405"));
            }
            normalHolder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_orange));
        }

        // Status 0 is not started, 1 is in progress, and any other value is ended. Each branch
        // sets the text, background and colour, so a recycled row never keeps another task's label
        // style.
        if(list.get(position).getTaskStatus() == 0) {
            normalHolder.stateTv.setText("未开始");
            normalHolder.projectState.setBackground(mContext.getResources().getDrawable(R.drawable.project_service_second_label_back_gray));
            normalHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.grey_666));
        }else if(list.get(position).getTaskStatus() == 1){
            normalHolder.stateTv.setText("进行中");
            normalHolder.projectState.setBackground(mContext.getResources().getDrawable(R.drawable.project_service_second_label_back_green));
            normalHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            normalHolder.stateTv.setText("已结束");
            normalHolder.projectState.setBackground(mContext.getResources().getDrawable(R.drawable.project_service_second_label_back_thin_green));
            normalHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.green));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once when the holder is created, so later binds reuse them.
     */
    class NormalHolder extends RecyclerView.ViewHolder {

        private SDAdaptiveTextView titleTv;
        private TextProgressBar progressBar;
        private TextView schedule;
        public ProgressBar secondByProgress;
        private TextView task_rate;
        private TextView checkpoint;
        private LinearLayout projectState;
        private TextView stateTv;

        public NormalHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
            task_rate = itemView.findViewById(R.id.task_rate);
            checkpoint = itemView.findViewById(R.id.checkpoint);
            progressBar = itemView.findViewById(R.id.actualProgress);
            schedule = itemView.findViewById(R.id.schedule);
            secondByProgress = itemView.findViewById(R.id.secondByProgress);
            projectState = itemView.findViewById(R.id.project_state);
            stateTv = itemView.findViewById(R.id.stateTv);

        }
    }
}
