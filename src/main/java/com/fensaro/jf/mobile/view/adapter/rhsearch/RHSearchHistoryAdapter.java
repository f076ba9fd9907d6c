/*
 * Lists past search terms as tappable rows. resetSearchedList swaps in the caller's list and
 * refreshes, and a tap passes that row's text to the optional listener and logs the click for
 * analytics.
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

public class RHSearchHistoryAdapter extends RecyclerView.Adapter<RHSearchHistoryAdapter.SearchedViewHolder> {

    private List<String> mSearchedList = new ArrayList<>();

    private Context mContext;

    public RHSearchHistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the held list itself, the one last given to resetSearchedList, not a copy.
     */
    public List<String> getSearchedList() {
        return mSearchedList;
    }

    /**
     * Clears the currently held list before adopting the new one, so the previously passed list
     * ends up empty. The new list must be non-null, because getItemCount reads its size.
     */
    public void resetSearchedList(List<String> list) {
        mSearchedList.clear();
        mSearchedList = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String searchedText);
    }


    @NonNull
    @Override
    public SearchedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchedViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_rv_rh_searched, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchedViewHolder holder, int position) {
        // The text is captured here so that a tap reports the term bound to this row.
        final String searchedText = mSearchedList.get(position);
        holder.name.setText(searchedText);
        holder.itemView.setOnClickListener(v ->{
            // When no listener is set, the tap is only recorded for analytics.
            if (itemClickListener != null) {
                itemClickListener.onClick(searchedText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mSearchedList.size();
    }

    class SearchedViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public SearchedViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_title_rh_searched);
        }
    }
}
