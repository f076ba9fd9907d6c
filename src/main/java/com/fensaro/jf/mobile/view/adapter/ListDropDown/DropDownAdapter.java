/*
 * Shows DropDownBean rows with a title each. A row whose select flag is set gets a check image,
 * the main colour and bold text. setAdapterList takes the caller's list and redraws. A tap on a
 * row's layout passes the whole list and the row position to the OnItemProjectListener. The
 * adapter never changes the select flags itself, so a new selection only shows after the list is
 * set again or a notify call.
 */
package com.fensaro.jf.mobile.view.adapter.ListDropDown;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DropDownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DropDownBean> list;
    private OnItemProjectListener onItemProjectListener;

    public DropDownAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemProjectListener(OnItemProjectListener onItemProjectListener){
        this.onItemProjectListener = onItemProjectListener;
    }
    /**
     * Empties the previous list if it is another list with entries, then keeps the new list itself rather than a
     * copy, and redraws all rows.
     */
    public void setAdapterList(List<DropDownBean> list) {
        // The list is cleared only when a different list arrives, so passing the same list again
        // keeps its entries. Because the adapter holds the caller's previous list rather than a
        // copy, clearing it also empties that list for its owner.
        if (null != this.list && this.list != list && this.list.size() > 0) {
            this.list.clear();
        }
        Log.i("TAG", "setAdapterList: " + list.size());
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_drop_down_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProjectViewHolder) {
            ProjectViewHolder projectViewHolder = (ProjectViewHolder) holder;
            if (null != list && list.size() > 0) {
                projectViewHolder.title.setText(list.get(position).getTitleTv());
                projectViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time, so the listener receives
                        // the index this holder was last bound to.
                        onItemProjectListener.onItemClick(list,position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Both branches set image, colour and typeface, so a recycled holder does not
                // carry over the previous row's highlight.
                if (list.get(position).isSelect()){
                    projectViewHolder.image.setVisibility(View.VISIBLE);
                    projectViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    projectViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }else {
                    projectViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black222));
                    projectViewHolder.image.setVisibility(View.GONE);
                    projectViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView title;
        ImageView image;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            title = itemView.findViewById(R.id.titleTv);
            image = itemView.findViewById(R.id.checkImg);
        }
    }
    /**
     * Receives the adapter's current list itself, not a copy, together with the tapped index.
     */
    public interface OnItemProjectListener{
        void onItemClick(List<DropDownBean> list,int position);
    }
}
