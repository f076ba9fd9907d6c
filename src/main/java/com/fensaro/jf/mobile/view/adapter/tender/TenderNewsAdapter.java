/*
 * Lists news entries in a RecyclerView with a title and creation time per row, and forwards row
 * taps. Only the first row gets a visible top label. Every row uses one layout: onCreateViewHolder
 * always builds a HomeSoftViewHolderNoPicture, which lets onBindViewHolder cast the holder without
 * checking its type. Every item in the list is shown.
 */
package com.fensaro.jf.mobile.view.adapter.tender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 招标新闻适配器
 */

public class TenderNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private ArrayList<SoftInformationBean.ListDTO> mList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * 设置条目点击事件监听
     *
     * @param itemClickListener 条目点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TenderNewsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the adapter's list. An empty list leaves no rows, and a null one throws
     * after clearing.
     */
    public void updateList(ArrayList<SoftInformationBean.ListDTO> list) {
        mList.clear();
        mList.addAll(list);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeSoftViewHolderNoPicture(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_activity_no_picture, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        SoftInformationBean.ListDTO bean = mList.get(position);
        // The cast holds only while onCreateViewHolder creates this single holder type; a second
        // view type would need a check here.
        HomeSoftViewHolderNoPicture holderNoPicture = (HomeSoftViewHolderNoPicture) holder;
        holderNoPicture.title.setText(bean.getTitle());
        holderNoPicture.time.setText(bean.getCreateTimeStr());
        // Other positions must hide the label too, because a recycled holder that once showed row
        // 0 would otherwise keep it visible. GONE also removes the label's space from the layout.
        if (position == 0) {
            holderNoPicture.top.setVisibility(View.VISIBLE);
        } else {
            holderNoPicture.top.setVisibility(View.GONE);
        }
        // The bean is captured on each bind, so a tap on a recycled row reports its current item.
        // The analytics helper records the click whether or not a listener is set.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    static class HomeSoftViewHolderNoPicture extends RecyclerView.ViewHolder {

        TextView title, time, top;

        public HomeSoftViewHolderNoPicture(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_home_soft);
            time = itemView.findViewById(R.id.tv_time_home_soft);
            top = itemView.findViewById(R.id.tv_top);

        }
    }


    /**
     * RecyclerView item点击事件接口。
     */
    public interface OnItemClickListener {
        /**
         * 条目点击回调
         */
        void onItemClickListener(SoftInformationBean.ListDTO bean);
    }
}
