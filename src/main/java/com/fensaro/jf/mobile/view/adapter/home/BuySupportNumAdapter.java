/*
 * Shows purchase-count rows with a title and a number, reusing BuyNewMonthBean as its row model.
 * Only the number gets the CommonUtil typeface. updateList replaces the contents in place and
 * issues no change notification itself.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.widget.FontTextView;
import com.fensaro.jf.mobile.model.home.BuyNewMonthBean;

import java.util.ArrayList;

/**
 * 本月，采购
 */

public class BuySupportNumAdapter extends RecyclerView.Adapter<BuySupportNumAdapter.BuySupportNumViewHolder> {

    private Context mContext;
    /**
     * Separate from the caller's list, because updateList copies the entries into it.
     */
    private ArrayList<BuyNewMonthBean> mList = new ArrayList<>();

    public BuySupportNumAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears, then copies. Repeating a call with the same data leaves one copy, and a null
     * argument makes addAll throw NullPointerException.
     */
    public void updateList(ArrayList<BuyNewMonthBean> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public BuySupportNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuySupportNumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_buy_support_num, parent, false));
    }

    @Override
    public void onBindViewHolder(BuySupportNumViewHolder holder, int position) {
        BuyNewMonthBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        holder.num.setText(bean.getNum());
        // Only the number's typeface is set here. The title keeps whatever the inflated layout
        // gives it.
        holder.num.setTypeface(CommonUtil.getTypeface(mContext));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static holder with a plain TextView for the title and a FontTextView for the number.
     */
    static class BuySupportNumViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        FontTextView num;

        public BuySupportNumViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title_support_num);
            num = itemView.findViewById(R.id.tv_num_support_num);
        }
    }
}
