/*
 * Shows a list of solution entries in a RecyclerView followed by one trailing footer row that
 * reports paging progress. updateList replaces the backing list and redraws everything.
 * getItemCount adds the footer slot only when the list is non-empty, and getItemViewType marks the
 * last position as the footer, so onCreateViewHolder and onBindViewHolder pick the matching
 * holder. The footer's look comes from the status field set by setStatus, which is read only when
 * the footer row is next bound. Taps on an entry row go to the registered OnItemClickListener with
 * that row's data.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Rows 0 to size-1 map directly to mList indices; the row at index size is the footer, which has
 * no data behind it.
 */
public class SolutionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_FOOTER = 1;

    /**
     * Footer states read by onBindViewHolder and setLoadingStatus; any other value matches no case
     * and leaves the footer views as they were.
     */
    public static final int LOAD_STATUS_LOADING   = 0;
    public static final int LOAD_STATUS_COMPLETED = 1;
    public static final int LOAD_STATUS_NO_MORE_DATA  = 2;

    /**
     * Holds one of the LOAD_STATUS values; it starts at 0, which is LOAD_STATUS_LOADING.
     */
    private int status;
    private OnItemClickListener itemClickListener;
    // 数据源
    private ArrayList<SolutionBean.ListDTO> mList = new ArrayList<>();
    private Context mContext;

    //构造方法
    public SolutionListAdapter(Context context) {
        mContext = context;
    }

    public void updateList(ArrayList<SolutionBean.ListDTO> list) {
        // The adapter keeps its own list, so adding to or removing from the caller's list later
        // does not change the rows until updateList runs again; notifyDataSetChanged then rebinds
        // every row, the footer included.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setStatus(int state) {
        // Only stores the value; the footer reflects it the next time it is bound, for example
        // after updateList calls notifyDataSetChanged.
        status = state;
    }

    //点击事件回调
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //判断当前item是否是footView
    @Override
    public int getItemViewType(int position) {
        // With 3 entries getItemCount is 4, so position 3 is the footer and positions 0 to 2 are
        // entries.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            return new SolutionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_solution, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SolutionViewHolder) {
            SolutionViewHolder solHolder = (SolutionViewHolder) holder;
            // Indexing by position works here because the footer, the only position past the
            // list's end, is never a SolutionViewHolder.
            final SolutionBean.ListDTO listDTO = mList.get(position);
            // A null or empty image URL falls back to the default icon; otherwise GlideUtils loads
            // the URL into the icon.
            if (TextUtils.isEmpty(listDTO.getServiceImg())) {
                solHolder.icon.setImageResource(R.drawable.enterprise_icon_default);
            } else {
                GlideUtils.load(mContext, listDTO.getServiceImg(), solHolder.icon);
            }
            solHolder.title.setText(listDTO.getServiceName());
            solHolder.label.setText(listDTO.getFirstCategoryName());
            // The description is split on the full-width comma and at most the first two pieces
            // are shown; "a，b，c" gives three pieces and shows only a and b.
            String[] split = listDTO.getServiceDesc().split("，");
            if (split != null && split.length != 0) {
                // With one piece the second line is hidden, so a recycled holder does not keep a
                // second line from an earlier entry.
                if (split.length == 1) {
                    solHolder.introLayout1.setVisibility(View.VISIBLE);
                    solHolder.introduce1.setText(split[0]);
                    solHolder.introLayout2.setVisibility(View.GONE);
                } else {
                    solHolder.introLayout1.setVisibility(View.VISIBLE);
                    solHolder.introLayout2.setVisibility(View.VISIBLE);
                    solHolder.introduce1.setText(split[0]);
                    solHolder.introduce2.setText(split[1]);
                }
            } else {
                // Reached when the split gives no pieces, e.g. a description of just "，", because
                // String.split drops trailing empty strings; an empty description instead gives
                // one empty piece and takes the one-line branch.
                solHolder.introLayout1.setVisibility(View.GONE);
                solHolder.introLayout2.setVisibility(View.GONE);
            }
            solHolder.money.setText("￥" + listDTO.getServicePrice());
            solHolder.provider.setText(listDTO.getServiceProvider());

            ((SolutionViewHolder)holder).itemView.setOnClickListener(view->{
                if (itemClickListener != null) itemClickListener.onItemClickListener(listDTO);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // While loading, the footer shows the spinner and loading text; when completed, the
            // whole footer is hidden; with no more data, only the text shows.
            switch (status) {
                case LOAD_STATUS_LOADING:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreText.setText("加载中...");
                    break;

                case LOAD_STATUS_COMPLETED:
                    footerViewHolder.itemView.setVisibility(View.GONE);
                    break;

                case LOAD_STATUS_NO_MORE_DATA:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setText("没有更多了");
                    break;
            }
        }
    }

    //数据数量
    @Override
    public int getItemCount() {
        // No footer is counted for an empty list, so an empty adapter shows nothing at all instead
        // of a lone footer.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    /**
     * Caches the child views of item_rv_solution so binding does not look them up each time.
     */
    class SolutionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView label;
        LinearLayout introLayout1;
        TextView introduce1;
        LinearLayout introLayout2;
        TextView introduce2;
        TextView money;
        TextView provider;

        public SolutionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon_solution);
            title = (TextView) itemView.findViewById(R.id.tv_title_solution);
            label = (TextView) itemView.findViewById(R.id.tv_label_solution);
            introLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_introduce1_solution);
            introLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_introduce2_solution);
            introduce1 = (TextView) itemView.findViewById(R.id.tv_introduce1_solution);
            introduce2 = (TextView) itemView.findViewById(R.id.tv_introduce2_solution);
            money = (TextView) itemView.findViewById(R.id.tv_money_solution);
            provider = (TextView) itemView.findViewById(R.id.tv_provider_solution);
        }
    }

    /**
     * Caches the spinner and the text view of the item_load_more layout.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_more);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * Applies the same three footer states as onBindViewHolder to a given holder, using the status
     * argument instead of the field.
     */
    public void setLoadingStatus(FooterViewHolder holder, int status) {
        switch (status) {
            case LOAD_STATUS_LOADING:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.loadMoreText.setText("加载中...");
                break;

            case LOAD_STATUS_COMPLETED:
                holder.itemView.setVisibility(View.GONE);
                break;

            case LOAD_STATUS_NO_MORE_DATA:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.loadMoreText.setText("没有更多了");
                break;
        }
    }

    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the data of the tapped entry row; the footer has no click handler, so it never
         * calls this.
         */
        void onItemClickListener(SolutionBean.ListDTO listDTO);
    }
}
