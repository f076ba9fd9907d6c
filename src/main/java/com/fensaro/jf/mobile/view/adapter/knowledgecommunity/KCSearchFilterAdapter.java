/*
 * Shows search filter options as single-choice cards, with one selected index held in
 * selectedPosition. resetList swaps in a new list and selection. Binding highlights the row whose
 * position equals selectedPosition and resets every other row. Each holder handles its own taps:
 * it moves the selection, rebinds only the old and new rows, and passes the new index to the
 * listener. A label equal to 不限 is padded before it is shown.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KCSearchFilterAdapter extends RecyclerView.Adapter<KCSearchFilterAdapter.SearchedViewHolder> {
    private List<KCMenuBean> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Defaults to 0, so the first card is highlighted before any reset; it is not range-checked,
     * so an index beyond the list highlights nothing.
     */
    int selectedPosition = 0;
    public interface OnItemClickListener {
        void onClick(int selectedPosition);
    }

    public KCSearchFilterAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list held by reference.
     */
    public List<KCMenuBean> getList() {
        return mList;
    }

    /**
     * Keeps the caller's list by reference without clearing the old one, and takes the selection
     * index as given; the list must not be null because getItemCount calls size on it.
     */
    public void resetList(List<KCMenuBean> list, int selectedPosition) {
        mList = list;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public SearchedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchedViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_knowledge_community_search_filter_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchedViewHolder holder, int position) {
        KCMenuBean data = mList.get(position);
        if (!TextUtils.isEmpty(data.getLabelName())) {
            // Only the exact label 不限 gets a full-width space on each side; any other non-empty
            // label is shown as it is.
            if (data.getLabelName().equals("不限")) {
                holder.mLabelTV.setText("　不限　");
            } else {
                holder.mLabelTV.setText(data.getLabelName());
            }
        } else {
            // Null text clears whatever a recycled card showed before.
            holder.mLabelTV.setText(null);
        }
        // Both branches set the background and the text colour, so a recycled card never keeps the
        // previous row's highlight.
        if (selectedPosition == position) {
            holder.highlight();
        } else {
            holder.disHighlight();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class SearchedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView mLayoutCV;
        TextView mLabelTV;

        public SearchedViewHolder(View view) {
            super(view);
            mLayoutCV = view.findViewById(R.id.cv_layout);
            mLabelTV = view.findViewById(R.id.tv_label_title);
            // Attached once per holder; the position is looked up at click time through
            // getAdapterPosition, so it stays right after items move.
            view.setOnClickListener(this::onClick);
        }

        public void highlight(){
            mLayoutCV.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_board_card_selected));
            mLabelTV.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        public void disHighlight(){
            mLayoutCV.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_board_card));
            mLabelTV.setTextColor(mContext.getResources().getColor(R.color.color_text_333333));
        }
        // 点击事件设置
        @Override
        public void onClick(View v) {
            // -1 means the holder no longer has a position in the adapter, for example while it is
            // being removed; the click is tracked but changes nothing.
            if (getAdapterPosition() == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Example: selection 2 and a tap on 4 mark rows 2 and 4 changed. Both rebind in the
            // next layout pass, when selectedPosition is already 4, so row 2 loses its highlight
            // and row 4 gains it.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            // Called without a null check, so a listener must be set before the first tap.
            itemClickListener.onClick(selectedPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
