/*
 * Shows UserBuList entries as numbered rows with the entry's getBuName text and an arrow.
 * setAdapterList keeps its own copy of the given list and redraws. A tap on a row passes that copy
 * and the row position to the OnCompItemListener if one is set, then logs the click with Sensors
 * Data.
 */
package com.fensaro.jf.mobile.view.adapter.ListDropDown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MineMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UserBuList> lists;

    private OnCompItemListener listener;


    public MineMoreAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClick(OnCompItemListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the previous copy if it has entries, then keeps a copy of the new list, and redraws
     * all rows.
     */
    public void setAdapterList(List<UserBuList> lists) {
        // This clear only affects the adapter's previous copy and never the caller's list, because
        // of the copy made below. A null argument leaves the adapter empty, with an item count of
        // 0.
        if (null != this.lists && this.lists.size() > 0) {
            this.lists.clear();
        }
        this.lists = lists == null ? null : new ArrayList<>(lists);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_more_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MineMoreViewHolder) {
            MineMoreViewHolder minMoreViewHolder = (MineMoreViewHolder) holder;
            if (null != lists && lists.size() > 0) {
                // Two-digit row number derived from the position
                int number = position + 1;
                // For example, position 0 gives 1 and shows "01", and position 11 gives 12, shown
                // as is. Numbers from 100 upward show three digits.
                if (number >= 10) {
                    minMoreViewHolder.mineMoreItemTvNumber.setText(number + "");
                } else {
                    minMoreViewHolder.mineMoreItemTvNumber.setText("0" + number);
                }
                // Adding "" turns a null name into the text "null" instead of passing null to
                // setText.
                minMoreViewHolder.mineMoreItemTvName.setText(lists.get(position).getBuName() + "");
                minMoreViewHolder.itemImgStatusArrows.setVisibility(View.VISIBLE);
                minMoreViewHolder.compLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The listener receives the adapter's internal copy, so any change it
                            // makes to that list alters what later binds draw.
                            listener.onItemClick(lists, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MineMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView mineMoreItemTvNumber;
        //公司名称
        private TextView mineMoreItemTvName;
        private ImageView itemImgStatusArrows;
        private LinearLayout compLayout;

        public MineMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            compLayout = itemView.findViewById(R.id.compLayout);
            mineMoreItemTvNumber = itemView.findViewById(R.id.mine_more_item_tv_number);
            mineMoreItemTvName = itemView.findViewById(R.id.mine_more_item_tv_name);
            itemImgStatusArrows = itemView.findViewById(R.id.item_img_status_arrows);
        }
    }

    public interface OnCompItemListener {
        void onItemClick(List<UserBuList> list, int position);
    }
}
