/*
 * Shows a list of purchasing units in a RecyclerView, one row per PurchasingListBean. Callers
 * replace the whole list through addNewData, which triggers a full rebind. onBindViewHolder then
 * fills each row's text, picks the credit-code text and status badge from the bean, and forwards
 * row taps with their position to the registered OnPurchasingItemListener. mList is read by
 * getItemCount, binding and click handling, and only addNewData changes it.
 */
package com.fensaro.jf.mobile.view.adapter.purchasing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchasingAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to load the status badge drawables.
     */
    private Context mContext;
    /**
     * Backing list for every row. It is created here and only cleared and refilled, so it is never
     * null.
     */
    private List<PurchasingListBean> mList = new ArrayList<>();
    /**
     * Read inside the click handler at tap time, not at bind time, so a listener set after rows
     * are bound still receives their taps.
     */
    private PurchasingAdapter.OnPurchasingItemListener onPurchasingItemListener;

    public PurchasingAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnPurchasingItemListener(PurchasingAdapter.OnPurchasingItemListener onPurchasingItemListener) {
        this.onPurchasingItemListener = onPurchasingItemListener;
    }

    /**
     * Replaces rather than appends. The list is cleared first, so a null or empty argument leaves
     * the adapter with zero rows, and notifyDataSetChanged redraws every visible row.
     */
    public void addNewData(List<PurchasingListBean> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_purchasing_list, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).unitName.setText(mList.get(position).getUnitName());
        ((ViewHolder)holder).cityName.setText(mList.get(position).getCityStationName());
        ((ViewHolder)holder).name.setText(mList.get(position).getContactName());
        ((ViewHolder)holder).tel.setText(mList.get(position).getContactMobile());
        // A row with no no-code description hides the description block and shows the credit code,
        // or fixed placeholder text when that code is null or empty. A row with a description
        // shows it and always uses the placeholder, whatever credit code the bean holds.
        if(TextUtils.isEmpty(mList.get(position).getNoCodeDesc())){
            ((ViewHolder)holder).desc_layout.setVisibility(View.GONE);
            String creditCode = mList.get(position).getCreditCode();
            if(creditCode == null || creditCode.equals("")){
                ((ViewHolder)holder).unitCode.setText("无独立信用代码");
            }else{
                ((ViewHolder)holder).unitCode.setText(mList.get(position).getCreditCode());
            }
        }else{
            ((ViewHolder)holder).desc_layout.setVisibility(View.VISIBLE);
            ((ViewHolder)holder).desc.setText(mList.get(position).getNoCodeDesc());
            ((ViewHolder)holder).unitCode.setText("无独立信用代码");
        }
        // The audit status picks the badge background and label: 0, 1 and 2 each map to their own
        // drawable and text. Any other value matches no branch, so neither is set during this
        // bind.
        if(Integer.valueOf(mList.get(position).getAuditStatus()) == 0){
            ((ViewHolder)holder).state_layout.setBackground(mContext.getDrawable(R.drawable.shape_corner_purchasing_audit));
            ((ViewHolder)holder).stateName.setText("审核中");
        }else if(Integer.valueOf(mList.get(position).getAuditStatus()) == 1){
            ((ViewHolder)holder).state_layout.setBackground(mContext.getDrawable(R.drawable.shape_corner_purchasing_has_audit));
            ((ViewHolder)holder).stateName.setText("已认证");
        }else if(Integer.valueOf(mList.get(position).getAuditStatus()) == 2){
            ((ViewHolder)holder).state_layout.setBackground(mContext.getDrawable(R.drawable.shape_corner_purchasing_no_audit));
            ((ViewHolder)holder).stateName.setText("已驳回");
        }

        ((ViewHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the listener the bean at the position captured when this row was bound,
                // then reports the click to the analytics helper.
                onPurchasingItemListener.onItemClick(mList.get(position), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's child views, looked up by id once per holder, so binding does not search the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout item_layout;
        LinearLayout state_layout;
        LinearLayout desc_layout;
        TextView stateName;
        TextView unitName;
        TextView unitCode;
        TextView desc;
        TextView cityName;
        TextView name;
        TextView tel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            state_layout = itemView.findViewById(R.id.state_layout);
            desc_layout = itemView.findViewById(R.id.desc_layout);
            stateName = itemView.findViewById(R.id.stateName);
            unitName = itemView.findViewById(R.id.unitName);
            unitCode = itemView.findViewById(R.id.unitCode);
            desc = itemView.findViewById(R.id.desc);
            cityName = itemView.findViewById(R.id.cityName);
            name = itemView.findViewById(R.id.name);
            tel = itemView.findViewById(R.id.tel);
        }
    }

    /**
     * Callback for row taps; it receives the tapped bean and the position it was bound at.
     */
    public interface OnPurchasingItemListener {
        /**
         * itemClick
         *
         * @param item
         * @param position
         */
        void onItemClick(PurchasingListBean item, int position);
    }

}
