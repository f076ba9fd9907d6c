/*
 * Lists calendar days in a RecyclerView, one row per CalendarListBean showing its date, weekday
 * and the names of its tasks. setListData swaps in the caller's list and redraws. onBindViewHolder
 * alternates white and grey backgrounds, rounds the bottom of the last row, and passes row taps to
 * the OnItemClickListener along with the whole list and the tapped position. The click handler
 * calls the listener directly, so one has to be set before any row is tapped.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CalendarListBean> mList = null;
    private Context mContext;

    /**
     * Receives row taps. It is set through setOnItemClickListener.
     */
    private ScheduleListAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the adapter's current list plus the tapped index, so the handler can read
         * neighbouring days as well.
         */
        void onItemClickListener(List<CalendarListBean> listBeans, int position);
    }

    public ScheduleListAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public void setOnItemClickListener(ScheduleListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Chooses the layout by whether mList is empty when the holder is created; viewType is not
     * consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("--view--","---");
        RecyclerView.ViewHolder holder;
        if (mList == null || mList.size() == 0) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.carlender_empty_layout2, parent, false);
            holder = new EmptyViewHolder(emptyView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_schedule_list_layout, parent, false);
            holder = new MyViewHolder(view);
        }


        return holder;
    }

    /**
     * Clears the previous list object in place, then keeps the caller's list itself, so the
     * adapter and the caller share it. Passing null makes getItemCount return 0.
     */
    public void setListData(List<CalendarListBean> dataList) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList = dataList;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Even positions get white and odd positions grey, and the last row gets the
        // rounded-bottom variant of its color. With three rows: 0 is white, 1 is grey, and 2 is
        // white with a rounded bottom.
        if (position == 0 || position % 2 == 0) {
            if (position + 1 == mList.size()) {
                myViewHolder.lLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_white_round_bottom));
            } else {
                myViewHolder.lLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            if (position + 1 == mList.size()) {
                myViewHolder.lLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_grey_round_bottom));
            } else {
                myViewHolder.lLayout.setBackgroundColor(mContext.getResources().getColor(R.color.grey_f9f9fb));
            }
        }

        myViewHolder.dateTv.setText(mList.get(position).getTaskDate());
        myViewHolder.weekTv.setText(mList.get(position).getWeekDay());

        // Joins the task names with commas and no trailing comma, so names A and B become "A,B".
        StringBuffer content = new StringBuffer();
        List<CalendarListBean.TaskList> taskList = mList.get(position).getTaskList();
        // When taskList is null, contentTv is not touched by this bind.
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                content.append(taskList.get(i).getTaskName());
                if (i != taskList.size() - 1) {
                    content.append(",");
                }
            }
            myViewHolder.contentTv.setText(content.toString());
        }

        // The handler uses the position captured when this row was bound.
        myViewHolder.lLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClickListener(mList, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the row container that carries the background and the click handler, plus the three
     * text fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView dateTv, weekTv, contentTv;
        private LinearLayout lLayout = null;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            lLayout = itemView.findViewById(R.id.item_service_list_layout);
            dateTv = itemView.findViewById(R.id.dateTv);
            weekTv = itemView.findViewById(R.id.weekTv);
            contentTv = itemView.findViewById(R.id.contentTv);
        }
    }
}
