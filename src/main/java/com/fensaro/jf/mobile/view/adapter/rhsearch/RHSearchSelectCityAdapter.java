/*
 * Lists city choices by name for the city-selection screen. Tapping a row hands that city object
 * to the registered listener and records the click for analytics. resetCityList replaces the data
 * and redraws all rows.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchSelectCityActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHSearchSelectCityAdapter extends RecyclerView.Adapter<RHSearchSelectCityAdapter.SelectCityViewHolder> {
    /**
     * The list starts empty, so no rows show until resetCityList supplies data.
     */
    private List<RHSearchSelectCityActivity.RHSearchCity> mCityList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    /**
     * Returns the same list object the adapter binds from, not a copy.
     */
    public List<RHSearchSelectCityActivity.RHSearchCity> getCityList() {
        return mCityList;
    }

    /**
     * The previously held list object is cleared before the field takes the caller's list, then
     * every row is rebound.
     */
    public void resetCityList(List<RHSearchSelectCityActivity.RHSearchCity> cityList) {
        this.mCityList.clear();
        this.mCityList = cityList;
        notifyDataSetChanged();
    }

    public RHSearchSelectCityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onClick(RHSearchSelectCityActivity.RHSearchCity city);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
    @NonNull
    @Override
    public SelectCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectCityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_select_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCityViewHolder holder, int position) {
        // The city object itself is captured by the click handler, and the handler is replaced on
        // each bind.
        RHSearchSelectCityActivity.RHSearchCity city = mCityList.get(position);
        if (!TextUtils.isEmpty(city.getCityName())){
            holder.cityNameTV.setText(city.getCityName());
        } else {
            // An empty or null name sets null text, which clears what a recycled row showed
            // before.
            holder.cityNameTV.setText(null);
        }
        holder.itemView.setOnClickListener(view -> {
            // When no listener is registered, the tap still gets tracked but selects nothing.
            if (itemClickListener != null) {
                itemClickListener.onClick(city);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return mCityList.size();
    }

    class SelectCityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameTV;
        public SelectCityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityNameTV = itemView.findViewById(R.id.tv_rh_search_select_city);

        }
    }
}
