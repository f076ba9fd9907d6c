/*
 * Shows unit entries by name in a RecyclerView, and a tap hands the tapped entry's bean to the
 * listener before recording the click with Sensors analytics. updateList copies data into the
 * adapter's own list, and clearDateList empties it. Both rebind every row.
 */
package com.fensaro.jf.mobile.view.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UnitNameDimBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MineUnitAdapter extends RecyclerView.Adapter<MineUnitAdapter.HomeHotViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter. updateList copies into it, so later changes to the caller's list do
     * not show.
     */
    private List<UnitNameDimBean> mList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public MineUnitAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 监听Item点击事件接口
     */
    public interface OnItemClickListener {

        /*
        *  监听事件
        */
        void onItemClickListener(UnitNameDimBean unit);
    }

    /**
     * 设置监听
     *
     * @param listener listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /*刷新数据*/
    public void updateList(List<UnitNameDimBean> mList) {

        // The parameter shadows this field, so this. is needed to reach it. Clearing before addAll
        // makes this a replace, so calling with three items and then two leaves two rows.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clearDateList() {
        // After the notify, getItemCount returns 0 and every row is removed.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeHotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_unit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeHotViewHolder holder, int position) {
        holder.itemUnitTvTitle.setText(mList.get(position).getBuName());
        // On a tap, the bean is looked up by the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(position).getBuid();
                mList.get(position).getBuName();
                mList.get(position).getCreditCode();
                // The listener is called only when the entry at that position is non-null.
                // setOnItemClickListener must be called before any tap, because the listener is
                // used without a check.
                if (mList.get(position) != null) {
                    itemClickListener.onItemClickListener(mList.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the single title view for each row.
     */
    class HomeHotViewHolder extends RecyclerView.ViewHolder {
        private TextView itemUnitTvTitle;
        public HomeHotViewHolder(@NonNull View itemView) {
            super(itemView);
            itemUnitTvTitle = itemView.findViewById(R.id.item_unit_tv_title);
        }
    }
}
