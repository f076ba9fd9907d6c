/*
 * Shows a list of tag strings as cards and passes the text of a tapped tag to one registered
 * listener. The list is shared by reference: resetTagList adopts the caller's list and getTagList
 * hands back the live list. Edits made through either reference show on the next redraw.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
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

public class HomeSupplierTagAdapter extends RecyclerView.Adapter<HomeSupplierTagAdapter.TagViewHolder> {

    private Context mContext;
    private List<String> mTagList = new ArrayList<>();
    private OnItemClickListener itemClickListener;


    public HomeSupplierTagAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the live list, not a copy; changing it without a notify call leaves the shown rows
     * out of step with the data.
     */
    public List<String> getTagList(){
        return mTagList;
    }

    /**
     * Keeps the given list itself rather than a copy. A previous list object other than the given one
     * is emptied first, and callers of getTagList may still hold it.
     */
    public void resetTagList(List<String> list){
        if (mTagList != list) {
            mTagList.clear();
        }
        mTagList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_supplier_tag, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder tagViewHolder, int position) {
        String tag = mTagList.get(position);
        // TextUtils.isEmpty is true for both null and "", so either case shows blank text.
        if (!TextUtils.isEmpty(tag)) {
            tagViewHolder.tagTV.setText(tag);
        } else {
            tagViewHolder.tagTV.setText("");
        }
        // The listener gets the tag string captured at bind time; if no listener is set, the tap
        // is only reported to the analytics helper.
        tagViewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null){
                itemClickListener.onClick(tag);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mTagList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        CardView tagCV;
        TextView tagTV;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagCV = itemView.findViewById(R.id.tv_title_rh_tag_card);
            tagTV = itemView.findViewById(R.id.tv_title_rh_tag_text);
        }
    }

    /**
     * Receives the tapped tag text, which may be null or empty.
     */
    public interface OnItemClickListener{
        void onClick(String string);
    }
}
