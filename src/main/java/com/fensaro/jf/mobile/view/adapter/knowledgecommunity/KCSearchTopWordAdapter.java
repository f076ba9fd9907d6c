/*
 * Shows a ranked list of search strings in a RecyclerView. The first three rows get their own rank
 * icons, and each later row shows its 1-based rank as text. Tapping a row hands that row's string
 * to the optional listener and then reports the click to the Sensors analytics helper. The list is
 * replaced as a whole through resetSearchedList, which rebinds every row.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识社区 热门搜索Adapter
 */
public class KCSearchTopWordAdapter extends RecyclerView.Adapter<KCSearchTopWordAdapter.SearchedViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. resetSearchedList replaces
     * it by reference, so the list returned by getSearchedList is the adapter's own storage.
     */
    private List<String> mSearchedList = new ArrayList<>();
    // 接口用于设置RecyclerView Item的click事件
    private OnItemClickListener itemClickListener;

    public KCSearchTopWordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the live list rather than a copy, so changing it alters what the adapter holds,
     * though rows only update after a notify call.
     */
    public List<String> getSearchedList() {
        return mSearchedList;
    }

    /**
     * Clears the list held so far, unless it is the given one, before adopting the given one by
     * reference. A different list obtained
     * earlier from getSearchedList is therefore emptied, and later changes to the new list show
     * only after a notify.
     */
    public void resetSearchedList(List<String> searchedList) {
        // The identity check stops the list from being wiped when a caller passes back the very
        // list it got from getSearchedList.
        if (mSearchedList != searchedList) {
            mSearchedList.clear();
        }
        mSearchedList = searchedList;
        notifyDataSetChanged();
    }

    /**
     * 监听Item点击事件接口
     */
    public interface OnItemClickListener {
        void onClick(String s);
    }

    /**
     * 设置监听
     *
     * @param listener listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public SearchedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_community_topword_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchedViewHolder holder, int position) {
        final String content = mSearchedList.get(position);
        // Positions 0, 1 and 2 each map to their own drawable. The default case clears the image
        // because holders are recycled and may still show an icon from an earlier top-three row.
        switch (position) {
            case 0:
                holder.numIV.setImageDrawable(mContext.getDrawable(R.drawable.icon_knowledge_community_hot_search_1));
                break;
            case 1:
                holder.numIV.setImageDrawable(mContext.getDrawable(R.drawable.icon_knowledge_community_hot_search_2));
                break;
            case 2:
                holder.numIV.setImageDrawable(mContext.getDrawable(R.drawable.icon_knowledge_community_hot_search_3));
                break;
            default:
                holder.numIV.setImageDrawable(null);
                break;
        }
        // The rank text is the position plus one, so position 3 shows "4". The top three clear the
        // text for the same recycling reason, which leaves each row showing either an icon or a
        // number, never both.
        if (position > 2) {
            holder.numTV.setText(String.valueOf(position + 1));
            holder.numTV.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
        } else {
            holder.numTV.setText(null);
        }
        holder.titleTV.setText(content);
        // content is captured once per bind, so a tap reports the string bound to this holder. The
        // analytics call runs whether or not a listener is set.
        holder.itemView.setOnClickListener((v) -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(content);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mSearchedList.size();
    }

    /**
     * Holds the rank icon, rank text and title views, looked up once for each inflated row.
     */
    public class SearchedViewHolder extends RecyclerView.ViewHolder {
        ImageView numIV;
        TextView numTV;
        TextView titleTV;
        public SearchedViewHolder(@NonNull View itemView) {
            super(itemView);
            numIV = itemView.findViewById(R.id.iv_hot_knowledge_icon);
            numTV = itemView.findViewById(R.id.tv_hot_knowledge_icon);
            titleTV = itemView.findViewById(R.id.iv_hot_knowledge_title);
        }
    }
}
