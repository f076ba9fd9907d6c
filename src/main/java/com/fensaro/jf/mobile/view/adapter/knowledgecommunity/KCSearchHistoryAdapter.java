/*
 * Shows recent search keywords as a simple list of text rows. resetSearchedList swaps in the
 * keyword list. Each bind sets the row text and a click listener that passes the keyword string
 * itself, not its position, to OnItemClickListener.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KCSearchHistoryAdapter extends RecyclerView.Adapter<KCSearchHistoryAdapter.SearchedViewHolder> {
    /**
     * Starts empty and is replaced by reference on each reset; it must never be set to null,
     * because getItemCount calls size on it.
     */
    private List<String> mSearchedList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onClick(String title);
    }

    public KCSearchHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, so edits through it show only after a notify call.
     */
    public List<String> getSearchedList() {
        return mSearchedList;
    }

    /**
     * Empties the list held until now, unless it is the given one, then keeps the caller's list by
     * reference without copying it.
     */
    public void resetSearchedList(List<String> searchedList) {
        if (mSearchedList != searchedList) {
            mSearchedList.clear();
        }
        mSearchedList = searchedList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public SearchedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchedViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_knowledge_community_recent_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchedViewHolder holder, int position) {
        String keyword = mSearchedList.get(position);
        holder.name.setText(keyword);
        // The keyword is captured at bind time; with no listener set, the tap is only tracked.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(keyword);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mSearchedList.size();
    }

    public class SearchedViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public SearchedViewHolder(View view) {
            super(view);
            // The row layout must contain a TextView with id tv_title_knowledge.
            name = view.findViewById(R.id.tv_title_knowledge);
        }
    }
}
