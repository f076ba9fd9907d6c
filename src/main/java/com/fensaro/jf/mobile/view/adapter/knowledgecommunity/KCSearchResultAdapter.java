/*
 * Renders knowledge search results, each with a highlighted title, an abbreviated view count and a
 * formatted publish time. Depending on getChapterItemFlag, a row shows either a highlighted
 * content snippet (0) or a chapter-item section (1). The chapter-item section holds a count, a
 * nested KCSearchChapterItemAdapter with at most five items, and a view-more row. Taps are
 * reported through one listener: a whole row gives onClick(id, -1, plain title), a chapter item
 * gives onClick(id, chapter item id, null), and view-more gives toSearchAllFilter with the id, the
 * total count and the highlighted title.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean.Knowledge;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean.Knowledge.ChapterItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KCSearchResultAdapter extends RecyclerView.Adapter<KCSearchResultAdapter.SearchedViewHolder> {
    private List<ChapterItem> mChapterItemList = new ArrayList<>();
    private List<Knowledge> mSearchResultList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * chapterPosition is -1 for a tap on the whole row, and totalTitle is null for a tap on a
         * chapter item.
         */
        void onClick(int id, int chapterPosition, String totalTitle);

        void toSearchAllFilter(int knowledgeId, int chapterItemCount, String title);
    }

    public KCSearchResultAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list held by reference.
     */
    public List<Knowledge> getSearchResultList() {
        return mSearchResultList;
    }

    /**
     * Empties the list held until now, unless it is the given one, then keeps the caller's list by
     * reference without copying it.
     */
    public void resetSearchResultList(List<Knowledge> list) {
        if (mSearchResultList != list) {
            mSearchResultList.clear();
        }
        // The given list must not be null, because getItemCount calls size on it.
        mSearchResultList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public SearchedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchedViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_rv_kc_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchedViewHolder holder, int position) {
        Knowledge knowledge = mSearchResultList.get(position);
        // The highlighted title comes first, then the plain title parsed as HTML; when both are
        // empty the text is cleared so that a recycled row does not show a stale title.
        if (!TextUtils.isEmpty(knowledge.getTitleLight())) {
            // Example: "<em>tax</em> guide" becomes "<font color='#19BC9C'>tax</font> guide"
            // before parsing, so the matched term is coloured.
            String replaceStr = knowledge.getTitleLight().replace("<em>", "<font color='#19BC9C'>")
                    .replace("</em>", "</font>");
            holder.mTitleTV.setText(Html.fromHtml(replaceStr), TextView.BufferType.SPANNABLE);
        } else if (!TextUtils.isEmpty(knowledge.getTitle())) {
            holder.mTitleTV.setText(Html.fromHtml(knowledge.getTitle()));
        } else {
            holder.mTitleTV.setText("");
        }
        if (!TextUtils.isEmpty(knowledge.getViews())) {
            // The view string must hold an integer, or Integer.valueOf throws
            // NumberFormatException while binding.
            int views = Integer.valueOf(knowledge.getViews());
            // Counts from 0 to 999 are shown exactly as received, e.g. "523".
            if (views >= 0 && views <= 999) {
                holder.mViewsTV.setText(knowledge.getViews());
            } else if (views >= 1000 && views <= 9999) {
                // For 1000 to 9999, the StringUtils.round result for divisor 1000.0 and 1 decimal
                // gets a "k" suffix; a result of 10 or more is shown as "1.0w" instead.
                double data = StringUtils.round(Double.valueOf(knowledge.getViews()), 1000.0, 1);
                if (data >= 10) {
                    holder.mViewsTV.setText("1.0w");
                } else {
                    holder.mViewsTV.setText(data + "k");
                }
            } else if (views >= 10000) {
                // From 10000 upwards, the divisor 10000.0 is used with a "w" suffix.
                double data = StringUtils.round(Double.valueOf(knowledge.getViews()), 10000.0, 1);
                holder.mViewsTV.setText(data + "w");
            }
        } else {
            holder.mViewsTV.setText("");
        }
        if (!TextUtils.isEmpty(knowledge.getPublishTime())) {
            holder.mPublishedTV.setText(Utils.formatTime(knowledge.getPublishTime()));
        } else {
            holder.mPublishedTV.setText("");
        }
        // Flags other than 0 and 1 change neither section, so a recycled row keeps the visibility
        // of whatever it showed before.
        switch (knowledge.getChapterItemFlag()) {
            case 0:
                holder.mContentTV.setVisibility(View.VISIBLE);
                holder.mRegionLL.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(knowledge.getChapterAllContentLight())) {
                    String replaceStr = knowledge.getChapterAllContentLight().replace("<em>", "<font color='#19BC9C'>")
                            .replace("</em>", "</font>");
                    holder.mContentTV.setText(Html.fromHtml(replaceStr), TextView.BufferType.SPANNABLE);
                } else {
                    holder.mContentTV.setText("");
                }
                break;
            case 1:
                holder.mContentTV.setVisibility(View.GONE);
                holder.mRegionLL.setVisibility(View.VISIBLE);
                // With a null or empty chapter array, the count text is cleared, the nested
                // adapter is removed and view-more is hidden.
                if (knowledge.getChapterItem() != null && knowledge.getChapterItem().length > 0) {

                    // The count shown comes from getChapterItemCount and may differ from the
                    // length of the array actually returned.
                    holder.mRegionStatsTV.setText("清单条目(共 "+ knowledge.getChapterItemCount() +" 条)");

                    // A fresh nested adapter is created on every bind, replacing whatever the
                    // recycled holder's list showed before.
                    KCSearchChapterItemAdapter adapter = new KCSearchChapterItemAdapter(
                            mContext, R.layout.item_rv_kc_search_result_chapter_item);
                    holder.mRegionRV.setAdapter(adapter);
                    holder.mRegionRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    // Limits the nested list to the first five entries: 8 items give subList(0, 5)
                    // and 3 items give subList(0, 3).
                    adapter.resetChapterItemList(Arrays.asList(knowledge.getChapterItem()).subList(0,
                            Math.min(knowledge.getChapterItem().length, 5)));
                    adapter.setOnItemClickListener(new KCSearchChapterItemAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int chapterPosition) {
                            // Passes the chapter item's id as chapterPosition and a null title;
                            // the outer listener is called without a null check, so it must be
                            // set.
                            itemClickListener.onClick(knowledge.getId(), chapterPosition, null);
                        }
                    });
                    // View-more appears when either the total count or the array length is above
                    // 5; e.g. a count of 12 with only 5 items in the array still shows it.
                    if (knowledge.getChapterItemCount() > 5 || knowledge.getChapterItem().length > 5) {
                        holder.mViewMoreRegionLL.setVisibility(View.VISIBLE);
                    } else {
                        holder.mViewMoreRegionLL.setVisibility(View.GONE);
                    }
                } else {
                    holder.mRegionStatsTV.setText("");
                    holder.mRegionRV.setAdapter(null);
                    holder.mViewMoreRegionLL.setVisibility(View.GONE);
                }
                break;
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The reported title prefers the plain title, unlike the display, which prefers
                // the highlighted one. fromHtml(...).toString() strips the markup, and when both
                // titles are null the result is "".
                String titleSource = knowledge.getTitle() != null ? knowledge.getTitle() : knowledge.getTitleLight();
                String totalTitle = titleSource != null ? Html.fromHtml(titleSource).toString() : "";
                itemClickListener.onClick(knowledge.getId(), -1, totalTitle);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.mViewMoreRegionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the highlighted title as it is, markup included, and calls the listener
                // without a null check.
                itemClickListener.toSearchAllFilter(knowledge.getId(), knowledge.getChapterItemCount(), knowledge.getTitleLight());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchResultList.size();
    }

    public class SearchedViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTV, mViewsTV, mPublishedTV,  mContentTV, mRegionStatsTV;
        LinearLayout mRegionLL, mViewMoreRegionLL;
        RecyclerView mRegionRV;

        public SearchedViewHolder(View view) {
            super(view);
            mTitleTV = view.findViewById(R.id.tv_knowledge_title);
            mViewsTV = view.findViewById(R.id.tv_knowledge_view);
            mPublishedTV = view.findViewById(R.id.tv_knowledge_published);
            mContentTV = view.findViewById(R.id.tv_knowledge_non_law_related_content);

            // Container for the chapter-item section, shown only when the flag is 1.
            mRegionLL = view.findViewById(R.id.ll_law_related_region);
            mRegionStatsTV = view.findViewById(R.id.tv_knowledge_law_related_stats);
            mRegionRV = view.findViewById(R.id.rv_knowledge_law_related);
            mViewMoreRegionLL = view.findViewById(R.id.ll_view_more_law_related);
        }
    }
}
