/*
 * Shows HomeHotBean items in a RecyclerView as rows with a single title, and reports taps to an
 * optional listener. updateList replaces the contents of the adapter's own list with the given
 * entries. onCreateViewHolder inflates one row layout per holder. onBindViewHolder sets the title
 * and attaches a click handler for the bound bean. Each tap calls the listener if one is set, then
 * records the click with the Sensors Data tracking helper.
 */
package com.fensaro.jf.mobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.home.HomeHotBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HomeHotAdapter extends RecyclerView.Adapter<HomeHotAdapter.HomeHotViewHolder> {
    private Context mContext;
    /**
     * The adapter owns this list and never replaces it, so updateList copies entries into it;
     * later changes to the caller's list do not reach the rows.
     */
    private ArrayList<HomeHotBean> mList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public HomeHotAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(ArrayList<HomeHotBean> beans) {
        mList.clear();
        mList.addAll(beans);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public HomeHotAdapter.HomeHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeHotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeHotAdapter.HomeHotViewHolder holder, int position) {
        // The lambda captures this bean, so a tap reports the item bound at bind time; rebinding a
        // recycled holder replaces the handler.
        HomeHotBean bean = mList.get(position);
        holder.titleHomeHot.setText(bean.getTitle());
        holder.itemView.setOnClickListener((View v) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HomeHotViewHolder extends RecyclerView.ViewHolder {
        TextView titleHomeHot;

        public HomeHotViewHolder(@NonNull View itemView) {
            super(itemView);
            titleHomeHot = itemView.findViewById(R.id.tv_title_home_hot);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(HomeHotBean bean);
    }
}
