/*
 * Lists chapter-item snippets from a search result in a row layout chosen by the caller, turning
 * the search engine's emphasis markup into coloured text. resetChapterItemList supplies the items,
 * each bind renders one snippet, and a tap reports the item's id through OnItemClickListener.
 * KCSearchResultAdapter creates one of these for each bound result to show up to five chapter
 * items.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean.Knowledge.ChapterItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KCSearchChapterItemAdapter extends RecyclerView.Adapter<KCSearchChapterItemAdapter.TagViewHolder> {
    private List<ChapterItem> mChapterItemList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Row layout inflated for every item; it must contain a TextView with id tv_chapter_content.
     */
    private int layoutId;
    public interface OnItemClickListener {
        /**
         * Receives the chapter item's getId value, not its adapter position, despite the parameter
         * name.
         */
        void onClick(int chapterPosition);
    }

    public KCSearchChapterItemAdapter(Context context, int layoutId) {
        mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * Returns the live list, so changes made through it show only after a notify call.
     */
    public List<ChapterItem> getChapterItemList() {
        return mChapterItemList;
    }

    /**
     * Empties the list held until now unless the caller passes that same list back, then keeps the
     * caller's list by reference without copying
     * it. A list passed in earlier is therefore cleared as well.
     */
    public void resetChapterItemList(List<ChapterItem> list) {
        if (mChapterItemList != list) {
            mChapterItemList.clear();
        }
        // The given list must not be null, because getItemCount calls size on it.
        mChapterItemList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        ChapterItem item = mChapterItemList.get(position);
        if (!TextUtils.isEmpty(item.getChapterContent())){
            // Bold tags are dropped and emphasis becomes coloured font, e.g. "a
            // <strong><em>tax</em></strong> rule" turns into "a <font color='#19BC9C'>tax</font>
            // rule" before Html.fromHtml parses it into styled text.
            String replaceStr = item.getChapterContent().replace("<strong>", "").replace("</strong>", "")
                    .replace("<em>", "<font color='#19BC9C'>").replace("</em>", "</font>");
            holder.chapterContentTV.setText(Html.fromHtml(replaceStr), TextView.BufferType.SPANNABLE);
        } else{
            // Cleared explicitly so that a recycled row does not keep the previous item's snippet.
            holder.chapterContentTV.setText("");
        }
        // The lambda captures this item, so the id reported is the one bound here; a missing
        // listener only skips the callback, and the click is tracked either way.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(item.getId());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mChapterItemList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView chapterContentTV;

        public TagViewHolder(View itemView) {
            super(itemView);
            chapterContentTV = itemView.findViewById(R.id.tv_chapter_content);
        }
    }
}
