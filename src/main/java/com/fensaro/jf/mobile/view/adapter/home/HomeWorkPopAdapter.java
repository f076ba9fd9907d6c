/*
 * Shows task progress rows in a pop-up list. Each row has a task name, up to four checkpoint
 * counters, and a progress bar with a percent label. Data arrives only through setAdapterList,
 * which adopts the caller's list. Until then the list is null and getItemCount reports zero, so
 * binding never reads it. A tap on any row calls the single OnClickListenerId callback without
 * saying which row was tapped.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;

import java.util.List;

public class HomeWorkPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Null until setAdapterList is first called, and it can be set back to null through that
     * method.
     */
    private List<ProjectNewsBean.ProgressInfoBean> lists;
    /**
     * Optional; row taps do nothing while it is null.
     */
    private OnClickListenerId onClickListenerId;

    public void setOnClickListenerId(OnClickListenerId onClickListenerId) {
        this.onClickListenerId = onClickListenerId;
    }

    /**
     * Takes the given list without copying it. A previous list other than the given one is emptied
     * first, so its holder sees it cleared. A null list shows nothing.
     */
    public void setAdapterList(List<ProjectNewsBean.ProgressInfoBean> adapterLists) {
        if (lists != null && lists != adapterLists && lists.size() > 0) {
            lists.clear();
        }
        lists = adapterLists;

        notifyDataSetChanged();
    }

    public HomeWorkPopAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_work_pop_item, parent, false);
        return new HomeWorkPopHolder(inflate);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only HomeWorkPopHolder is created by this adapter, so this check passes for every row.
        if (holder instanceof HomeWorkPopHolder) {
            HomeWorkPopHolder supplierHolder = (HomeWorkPopHolder) holder;

            supplierHolder.homeWorkPopItemTv.setText(lists.get(position).getTaskName());

            // The four checkpoint counts are read from the item as plain ints and each one
            // controls its own label.
            int checkPointPassedCnt = lists.get(position).getCheckPointPassedCnt();
            int checkPointClosedCnt = lists.get(position).getCheckPointClosedCnt();
            int checkPointDoingCnt = lists.get(position).getCheckPointDoingCnt();
            int checkPointToDoCnt = lists.get(position).getCheckPointToDoCnt();

            // Each counter label shows its text and count only when the count is above zero;
            // otherwise it is removed from the layout. For example, passed 2 and closed 0 shows
            // "通过 2" and hides the closed label.
            if (checkPointPassedCnt>0) {
                supplierHolder.homeWorkPopItemPassTv.setText("通过 "+checkPointPassedCnt);
                supplierHolder.homeWorkPopItemPassTv.setVisibility(View.VISIBLE);
            } else {
                supplierHolder.homeWorkPopItemPassTv.setVisibility(View.GONE);
            }
            if (checkPointClosedCnt>0) {
                supplierHolder.homeWorkPopItemCloseTv.setText("关闭 "+checkPointClosedCnt);
                supplierHolder.homeWorkPopItemCloseTv.setVisibility(View.VISIBLE);
            } else {
                supplierHolder.homeWorkPopItemCloseTv.setVisibility(View.GONE);
            }
            if (checkPointDoingCnt>0) {
                supplierHolder.homeWorkPopItemExamineTv.setText("检查中 "+checkPointDoingCnt);
                supplierHolder.homeWorkPopItemExamineTv.setVisibility(View.VISIBLE);
            } else {
                supplierHolder.homeWorkPopItemExamineTv.setVisibility(View.GONE);
            }
            if (checkPointToDoCnt>0) {
                supplierHolder.homeWorkPopItemToExamineTv.setText("待检查 "+checkPointToDoCnt);
                supplierHolder.homeWorkPopItemToExamineTv.setVisibility(View.VISIBLE);
            } else {
                supplierHolder.homeWorkPopItemToExamineTv.setVisibility(View.GONE);
            }

            // One task progress value drives both the bar and the label; e.g. 45 sets the bar to
            // 45 and shows "45%".
            supplierHolder.homeWorkPopItemProgress.setProgress(lists.get(position).getTaskProgress());
            supplierHolder.homeWorkPopItemProgressNumberTv.setText(lists.get(position).getTaskProgress() + "%");
            // The callback carries no position or item, so every row triggers the same action.
            supplierHolder.itemView.setOnClickListener(v -> {
                if (onClickListenerId != null) {
                    onClickListenerId.OnNumberId();
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return (lists == null)?0:lists.size();
    }

    /**
     * Uses the position as the id, so when the list changes an id follows the slot, not the task.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per inflated layout so that each bind reuses them.
     */
    class HomeWorkPopHolder extends RecyclerView.ViewHolder {
        private TextView homeWorkPopItemTv, homeWorkPopItemProgressNumberTv,
                homeWorkPopItemPassTv, homeWorkPopItemCloseTv, homeWorkPopItemExamineTv,
                homeWorkPopItemToExamineTv;
        private ProgressBar homeWorkPopItemProgress;
        private CardView homeWorkPopItemCard;

        public HomeWorkPopHolder(@NonNull View itemView) {
            super(itemView);
            homeWorkPopItemCard = itemView.findViewById(R.id.home_work_pop_item_card);
            homeWorkPopItemTv = itemView.findViewById(R.id.home_work_pop_item_tv);
            homeWorkPopItemPassTv = itemView.findViewById(R.id.home_work_pop_item_pass_tv);
            homeWorkPopItemCloseTv = itemView.findViewById(R.id.home_work_pop_item_close_tv);
            homeWorkPopItemExamineTv = itemView.findViewById(R.id.home_work_pop_item_examine_tv);
            homeWorkPopItemToExamineTv = itemView.findViewById(R.id.home_work_pop_item_to_examine_tv);
            homeWorkPopItemProgress = itemView.findViewById(R.id.home_work_pop_item_progress);
            homeWorkPopItemProgressNumberTv = itemView.findViewById(R.id.home_work_pop_item_progress_number_tv);
        }
    }

    /**
     * Called with no arguments whenever any row is tapped.
     */
    public interface OnClickListenerId {
        void OnNumberId();
    }
}
