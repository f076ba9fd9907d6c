/*
 * Shows a list of tag strings as tappable cards and passes the tapped tag to a listener.
 * resetTagList swaps in the whole list and rebinds every row. onBindViewHolder fills in the text
 * and picks the colours. One fixed tag string gets its own card and text colours from resources,
 * and every other tag gets the colours its holder read from the layout when it was created.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class RHSearchTagAdapter extends RecyclerView.Adapter<RHSearchTagAdapter.TagViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so getItemCount returns 0 before the first resetTagList. getTagList returns
     * this same list object.
     */
    private List<String> mTagList = new ArrayList<>();

    private RHSearchTagAdapter.OnItemClickListener itemClickListener;

    public RHSearchTagAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<String> getTagList() {
        return this.mTagList;
    }

    /**
     * The passed list becomes the backing list itself rather than being copied in, so it must not
     * be null because getItemCount reads its size. The old list is left as it is: a caller may
     * still hold it, or it may be a fixed-size list that cannot be cleared.
     */
    public void resetTagList(List<String> tagList) {
        this.mTagList = tagList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RHSearchTagAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RHSearchTagAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_tag, parent, false);
        return new RHSearchTagAdapter.TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RHSearchTagAdapter.TagViewHolder holder, int position) {
        String tag = mTagList.get(position);
        // A null or empty tag shows as blank text. The row is still counted and clickable, and the
        // listener then receives that null or empty value.
        if (!TextUtils.isEmpty(tag)) {
            holder.tagTV.setText(tag);
        } else {
            holder.tagTV.setText("");
        }

        // Holders are recycled, so the else branch must restore the layout's own colours. Without
        // it, a holder that once showed the special tag would keep those colours for any tag bound
        // to it later.
        if ("鲲鹏".equals(tag)) {
            holder.tagCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue_background_kunpeng));
            holder.tagTV.setTextColor(mContext.getResources().getColor(R.color.blue_text_kunpeng));
        } else {
            holder.tagCV.setCardBackgroundColor(holder.defaultCardColor);
            holder.tagTV.setTextColor(holder.defaultTextColors);
        }

        // The lambda captures this row's tag at bind time and is set again on every bind, so a
        // recycled row reports its current tag. The click reaches the analytics tracker even when
        // no listener is set.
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
        ColorStateList defaultCardColor;
        ColorStateList defaultTextColors;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagCV =  itemView.findViewById(R.id.tv_title_rh_tag_card);
            tagTV = itemView.findViewById(R.id.tv_title_rh_tag_text);
            // Read once here, before any bind can change them, so they hold the layout defaults
            // that onBindViewHolder restores.
            defaultCardColor = tagCV.getCardBackgroundColor();
            defaultTextColors = tagTV.getTextColors();
        }
    }

    /**
     * item点击回调
     */
    public interface OnItemClickListener {
        void onClick(String tag);
    }
}
