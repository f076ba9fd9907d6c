/*
 * Shows this month's statistic rows, each with a title, a number and a percent. The percent's
 * colour, typeface and arrow icon depend on whether the bean reports an increase. Data arrives
 * through updateList, which replaces the contents in place but issues no change notification
 * itself.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.widget.FontTextView;
import com.fensaro.jf.mobile.model.home.BuyNewMonthBean;

import java.util.ArrayList;

/**
 *  获取本月最新
 */

public class BuyNewMonthAdapter extends RecyclerView.Adapter<BuyNewMonthAdapter.BuyNewMonthViewHolder> {

    private Context mContext;
    /**
     * Replaced as a whole by updateList. Because it is the adapter's own list, later structural
     * changes to the caller's list do not reach it.
     */
    private ArrayList<BuyNewMonthBean> mList = new ArrayList<>();

    public BuyNewMonthAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears before copying, so passing the same data twice leaves one copy rather than
     * duplicates. A null argument makes ArrayList.addAll throw NullPointerException.
     */
    public void updateList(ArrayList<BuyNewMonthBean> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public BuyNewMonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuyNewMonthViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_buy_new_month, parent, false));
    }

    @Override
    public void onBindViewHolder(BuyNewMonthViewHolder holder, int position) {
        BuyNewMonthBean bean = mList.get(position);

        holder.title.setText(bean.getTitle());
        holder.num.setText(bean.getNum());
        holder.percent.setText(bean.getPercent());
        // isUp picks both this colour resource and the arrow drawable below, so the two stay in
        // step: true gives the up colour with the up arrow, and false gives the down colour with
        // the down arrow.
        int color = bean.isUp() ? R.color.color_text_new_month_up : R.color.color_text_new_month_down;
        holder.percent.setTextColor(mContext.getResources().getColor(color));
        // The typeface comes from CommonUtil and is applied to the percent text on each bind,
        // along with its text and colour.
        holder.percent.setTypeface(CommonUtil.getTypeface(mContext));

        holder.iconUpOrDown.setImageResource(bean.isUp() ? R.drawable.new_month_up : R.drawable.new_month_down);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter. The percent is a FontTextView,
     * while the title and number are plain TextViews.
     */
    static class BuyNewMonthViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView num;

        FontTextView percent;
        ImageView iconUpOrDown;


        public BuyNewMonthViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title_new_month);
            num = itemView.findViewById(R.id.tv_num_new_month);
            percent = itemView.findViewById(R.id.tv_percent_new_month);
            iconUpOrDown = itemView.findViewById(R.id.iv_up_or_down_new_month);
        }
    }
}
