/*
 * Lists notices in a RecyclerView, showing at most five rows of title, planned price, organization
 * and time, and forwards row taps. updateList copies items into the adapter's own list.
 * onCreateViewHolder inflates a row whose four text views BuyInfoViewHolder looks up once, and
 * onBindViewHolder fills them from the notice at that position. The click listener is read when a
 * row is tapped, so it may be set before or after rows are bound.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.NoticeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class BuyInfoAdapter extends RecyclerView.Adapter<BuyInfoAdapter.BuyInfoViewHolder> {


    private Context mContext;

    private ArrayList<NoticeBean> mList = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    /**
     * 设置条目点击事件监听
     *
     * @param itemClickListener 条目点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BuyInfoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills in place, so later adds or removes on the caller's list do not reach the
     * adapter. An empty list leaves no rows, and a null list makes addAll throw after the old
     * items are already gone.
     */
    public void updateList(ArrayList<NoticeBean> list) {
        mList.clear();
        mList.addAll(list);

    }


    @NonNull
    @Override
    public BuyInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_tender_buy_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BuyInfoViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NoticeBean bean = mList.get(position);
        holder.title.setText(bean.getOrderName());
        holder.money.setText("￥" + bean.getPlanPrice() + "万");
        // TextUtils.isEmpty is true for null as well as empty text, so a missing organization
        // shows a dash instead of a blank cell.
        if (TextUtils.isEmpty(bean.getBuName())) {
            holder.organization.setText("-");
        } else {
            holder.organization.setText(bean.getBuName());
        }
        holder.time.setText(bean.getPutTime());
        // Rebinding a recycled row replaces its listener, and the lambda holds this position's
        // bean, so a tap reports what the row shows now.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

    @Override
    public int getItemCount() {
        // At most five rows are shown: with 8 items only positions 0 to 4 are bound, and with 3
        // items all three are.
        return Math.min(5, mList.size());
    }


    class BuyInfoViewHolder extends RecyclerView.ViewHolder {

        TextView title, money, organization, time;

        public BuyInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title_buy_info);
            money = itemView.findViewById(R.id.tv_money_buy_info);
            organization = itemView.findViewById(R.id.tv_organization_buy_info);
            time = itemView.findViewById(R.id.tv_time_buy_info);
        }
    }




    /**
     * RecyclerView item点击事件接口。
     */
    public interface OnItemClickListener {
        /**
         * 条目点击回调
         */
        void onItemClickListener(NoticeBean bean);
    }
}
