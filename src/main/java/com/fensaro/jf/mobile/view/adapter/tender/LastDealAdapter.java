/*
 * Shows up to five deal orders in a RecyclerView, each row with title, bid amount in
 * ten-thousands, winning organization and time, and forwards row taps. updateList fills the
 * adapter's own list, and onCreateViewHolder inflates rows whose text views LastDealViewHolder
 * caches. onBindViewHolder converts the bid amount and fills those views from the order at that
 * position.
 */
package com.fensaro.jf.mobile.view.adapter.tender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewDealOrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class LastDealAdapter extends RecyclerView.Adapter<LastDealAdapter.LastDealViewHolder> {


    private Context mContext;

    private ArrayList<NewDealOrderBean> mList = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    /**
     * 设置条目点击事件监听
     *
     * @param itemClickListener 条目点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LastDealAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents in place. A null list throws from addAll after the old items are
     * cleared.
     */
    public void updateList(ArrayList<NewDealOrderBean> list) {
        mList.clear();
        mList.addAll(list);

    }


    @NonNull
    @Override
    public LastDealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LastDealViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_tender_last_deal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LastDealViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NewDealOrderBean bean = mList.get(position);
        holder.title.setText(bean.getOrderName());
        // Multiplying by 1.0 makes the division floating-point, so 25000 becomes 2.5 and shows as
        // "￥2.5万". A whole result keeps its decimal, so 120000 shows as "￥12.0万".
        Double money = bean.getBidMoney() * 1.0 / 10000;
        holder.money.setText("￥" + money + "万");
        // A null or empty winning organization shows a dash.
        if (TextUtils.isEmpty(bean.getBidWinBu())) {
            holder.organization.setText("-");
        } else {
            holder.organization.setText(bean.getBidWinBu());
        }
        holder.time.setText(bean.getPutTimeStr());
        // Each bind replaces the recycled row's listener, and the lambda keeps this position's
        // order, so a tap reports the item the row currently shows.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

    @Override
    public int getItemCount() {
        // Only the first five orders are ever bound; with a list of 9, only positions 0 to 4
        // appear.
        return Math.min(5, mList.size());
    }


    class LastDealViewHolder extends RecyclerView.ViewHolder {

        TextView title, money, organization, time;

        public LastDealViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title_last_deal);
            money = itemView.findViewById(R.id.tv_money_last_deal);
            organization = itemView.findViewById(R.id.tv_organization_last_deal);
            time = itemView.findViewById(R.id.tv_time_last_deal);
        }
    }



    /**
     * RecyclerView item点击事件接口。
     */
    public interface OnItemClickListener {
        /**
         * 条目点击回调
         */
        void onItemClickListener(NewDealOrderBean bean);
    }
}
