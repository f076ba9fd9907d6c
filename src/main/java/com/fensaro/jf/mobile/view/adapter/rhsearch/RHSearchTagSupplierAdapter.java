/*
 * Shows tag strings as tappable cards and reports the tapped tag to a listener. resetTagList swaps
 * in a tag list and a second list. The second list is read only for whether it holds any element,
 * which turns on the highlight colours for the card at position 0. Binding sets the card colours
 * first, then the text, then the override for one fixed tag string, so that tag's resource colours
 * win even at position 0.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHSearchTagSupplierAdapter extends RecyclerView.Adapter<RHSearchTagSupplierAdapter.TagViewHolder> {

    private Context mContext;

    private List<String> mTagList = new ArrayList<>();

    private List<String> mLists = new ArrayList<>();

    private RHSearchTagSupplierAdapter.OnItemClickListener itemClickListener;

    public RHSearchTagSupplierAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<String> getTagList() {
        return this.mTagList;
    }

    /**
     * Both old lists are emptied before being replaced, so a list passed to an earlier call is
     * left empty for any caller still holding it. tagList must not be null because getItemCount
     * reads its size. mLists may be null, and then no card is highlighted.
     */
    public void resetTagList(List<String> tagList, List<String> mLists) {
        this.mTagList.clear();
        this.mTagList = tagList;
        if (this.mLists != null) {
            this.mLists.clear();
        }
        this.mLists = mLists;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RHSearchTagSupplierAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RHSearchTagSupplierAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_tag, parent, false);
        return new RHSearchTagSupplierAdapter.TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RHSearchTagSupplierAdapter.TagViewHolder holder, int position) {
        // Every branch sets both colours, so a recycled holder never keeps colours from its
        // previous row. For example, with a non-empty mLists, position 0 gets the highlight pair
        // and positions 1, 2, and so on get the grey pair. With an empty or null mLists, all rows
        // are grey.
        if (mLists != null && mLists.size() > 0) {
            if (position == 0) {
                holder.tagCV.setCardBackgroundColor(Color.parseColor("#E4F7F4"));
                holder.tagTV.setTextColor(Color.parseColor("#2EC5A8"));
            } else {
                holder.tagCV.setCardBackgroundColor(Color.parseColor("#F7F7F7"));
                holder.tagTV.setTextColor(Color.parseColor("#9F9F9F"));
            }
        } else {
            holder.tagCV.setCardBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.tagTV.setTextColor(Color.parseColor("#9F9F9F"));
        }
        // The same tag list drives getItemCount, so position is always within its bounds here.
        String tag = mTagList.get(position);
        if (!TextUtils.isEmpty(tag)) {
            holder.tagTV.setText(tag);
        } else {
            holder.tagTV.setText("");
        }

        if ("鲲鹏".equals(tag)) {
            holder.tagCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue_background_kunpeng));
            holder.tagTV.setTextColor(mContext.getResources().getColor(R.color.blue_text_kunpeng));
        }

        // The handler captures this row's tag at bind time. Analytics tracking runs whether or not
        // a listener is set.
        holder.itemView.setOnClickListener( v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(tag);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mTagList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder{

        CardView tagCV;
        TextView tagTV;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagCV =  itemView.findViewById(R.id.tv_title_rh_tag_card);
            tagTV = itemView.findViewById(R.id.tv_title_rh_tag_text);
        }
    }

    /**
     * item点击回调
     */
    public interface OnItemClickListener {
        void onClick(String tag);
    }
}
