/*
 * Shows CityBean.HostCityDTO entries as rows with each entry's name, and passes a tapped entry to
 * an optional listener. updateList empties the adapter's own list, copies the new entries in and
 * redraws every row. Binding sets the name and a new click handler for each row. The handler calls
 * the listener if one is set, then records the click with Sensors Data.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.HotCityHolder> {

    private Context mContext;
    private ArrayList<CityBean.HostCityDTO> mList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public HotCityAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(ArrayList<CityBean.HostCityDTO> beans) {
        mList.clear();
        mList.addAll(beans);
        // The list changed in place, so without this call the RecyclerView keeps drawing the old
        // rows and the old item count.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public HotCityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotCityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotCityHolder holder, int position) {
        // The click handler captures this bean, so each tap reports the row's entry as it was at
        // bind time.
        CityBean.HostCityDTO bean = mList.get(position);
        holder.cityName.setText(bean.getName());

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

    class HotCityHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        public HotCityHolder(@NonNull View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_hot_city);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(CityBean.HostCityDTO bean);
    }
}
