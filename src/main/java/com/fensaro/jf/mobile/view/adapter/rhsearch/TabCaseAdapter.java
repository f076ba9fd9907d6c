/*
 * Binds a list of tab titles, one row per title, and keeps a single selected index. That index
 * decides which row gets the green text and the visible underline view. A tap updates the index,
 * notifies the listener and rebinds every row, so only the tapped row is styled as selected
 * afterwards.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip. The first tab is highlighted until another is tapped; a tapped tab is highlighted
 * instead and reported through OnTabCaseItemListener.
 */
public class TabCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private OnTabCaseItemListener itemListener;
    private int selectedPosition = 0;

    /**
     * The passed list is adopted as the backing list, not copied. It must not be null because
     * getItemCount reads its size. Clearing the initial empty list first does not touch the
     * caller's data.
     */
    public TabCaseAdapter(Context context, List<String> mList) {
        mContext = context;
        if (this.mList != null) {
            this.mList.clear();
        }
        this.mList = mList;
    }


    public interface OnTabCaseItemListener {
        public void onItemClick(int position, String tabStr);
    }

    public void setOnTabCaseItemListener(OnTabCaseItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * The string is passed as a RecyclerView payload. This adapter does not override the
     * payload-taking bind, so RecyclerView falls back to a full onBindViewHolder and the string
     * itself is never shown.
     */
    public void refreshItemData(int position, String loadingstr) {
        notifyItemChanged(position, loadingstr);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rhsearch_tabs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TabViewHolder viewHolder = (TabViewHolder) holder;
        viewHolder.tabName.setText(mList.get(position));

        viewHolder.tabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnTabCaseItemListener must
                // run before any tab can be tapped. position is the value captured at the last
                // bind, and it stays current because each tap rebinds all rows.
                itemListener.onItemClick(position, mList.get(position));
                // Every tab rebinds, so the bind below styles the tapped one and resets the others.
                selectedPosition = position;
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the selected tab is highlighted; every other one is reset.
        if(position == selectedPosition) {
            viewHolder.tabLine.setVisibility(View.VISIBLE);
            viewHolder.tabName.setTextColor(mContext.getColor(R.color.green1BBC9C));
        }else{
            viewHolder.tabName.setTextColor(mContext.getColor(R.color.color_text_333333));
            viewHolder.tabLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Yields the list size in both branches, and 0 for an empty list.
        return mList.size() == 0 ? 0 : mList.size();
    }


    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView tabName;
        private View tabLine;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tab_name);
            tabLine = itemView.findViewById(R.id.tab_line);
        }
    }
}
