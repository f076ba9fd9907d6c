/*
 * Binds supplier records to rows that have no case section. onBindViewHolder takes the record at
 * each position, fills the row through the holder's populate, and sets a whole-row click. That
 * click passes the display name and company code to the registered OnItemClickListener, then
 * notifies the SensorsData tracker. The display name is RName when it is non-empty and Name
 * otherwise, and the same rule applies to the text shown and to the value reported on click. A row
 * without a logo shows a circle holding the first character of the name, coloured by the row's
 * position.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHSearchSupplierNoCaseAdapter extends RecyclerView.Adapter<RHSearchSupplierNoCaseAdapter.SupplierNoCaseViewHolder> {

    private Context mContext;

    /**
     * Backing list. It stays empty until resetSupplierList runs, so getItemCount starts at zero.
     */
    private List<RHSupplierBean> mSupplierList;

    private OnItemClickListener itemClickListener;

    public RHSearchSupplierNoCaseAdapter(Context context) {
        this.mContext = context;
        mSupplierList = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up on the next
     * bind without a notify call.
     */
    public List<RHSupplierBean> getSupplierList() {
        return mSupplierList;
    }

    /**
     * Clears the old list in place before adopting the new one by reference, so any list taken
     * earlier from getSupplierList is emptied as well. notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void resetSupplierList(List<RHSupplierBean> supplierList) {
        mSupplierList.clear();
        mSupplierList = supplierList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SupplierNoCaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierNoCaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_supplier_no_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierNoCaseViewHolder holder, int position) {
        final RHSupplierBean supplierBean = mSupplierList.get(position);

        // populate calls Context.getColor(int), which exists only from API 23 (M), so populate
        // runs only at that API level or above. The click wiring below runs at every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.populate(supplierBean, position);
        }

        // 供应商或服务商名称
        final String supplierName;
        // Uses the same choice as populate: RName when it is non-empty, otherwise Name. If Name is
        // null or empty as well, that value goes to the listener unchanged.
        if (TextUtils.isEmpty(supplierBean.getSupplierRName())) { // supplierRName 为空
            supplierName = supplierBean.getSupplierName();
        } else {
            supplierName = supplierBean.getSupplierRName();
        }

        // 供应商或服务商CompCode
        final String clickCompCode = supplierBean.getCompCode();

        // Reassigned on every bind, so the captured name and company code always belong to the
        // record currently shown in this holder.
        holder.itemView.setOnClickListener(v -> {
            itemClickListener.onWholeCellClick(supplierName, clickCompCode);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mSupplierList.size();
    }

    public interface OnItemClickListener {
        void onWholeCellClick(String supplierName, String clickCompCode);
    }

    /**
     * Holds the row's views, looked up once so that populate can refill them on each rebind.
     */
    class SupplierNoCaseViewHolder extends RecyclerView.ViewHolder {

        ImageView supplierImageIV;
        RelativeLayout hanziRL;
        TextView hanziTV;
        TextView supplierNameTV;
        RecyclerView supplierTagRV;
        LinearLayout registerCapitalLL;
        TextView registerCapitalTV;
        View separator1;
        LinearLayout establishTimeLL;
        TextView establishTimeTV;

        public SupplierNoCaseViewHolder(@NonNull View itemView) {
            super(itemView);

            supplierImageIV = itemView.findViewById(R.id.iv_supplier_image);
            hanziRL = itemView.findViewById(R.id.rl_hanzi);
            hanziTV = itemView.findViewById(R.id.tv_hanzi);
            supplierNameTV = itemView.findViewById(R.id.tv_supplier_name);
            supplierTagRV = itemView.findViewById(R.id.rv_supplier_tag);
            registerCapitalLL = itemView.findViewById(R.id.ll_supplier_register_capital_value);
            registerCapitalTV = itemView.findViewById(R.id.tv_supplier_register_capital_value);
            separator1 = itemView.findViewById(R.id.separator1);
            establishTimeLL = itemView.findViewById(R.id.ll_supplier_establish_time_value);
            establishTimeTV = itemView.findViewById(R.id.tv_supplier_establish_time_value);
        }

        /**
         * Fills every field from one record. position is used only to pick the colour of the
         * initial-letter circle.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        private void populate(RHSupplierBean supplierBean, int position) {
            // 供应商或服务商名称
            if (TextUtils.isEmpty(supplierBean.getSupplierRName())) { // supplierRName 为空
                if (!TextUtils.isEmpty(supplierBean.getSupplierName())) {
                    supplierNameTV.setText(supplierBean.getSupplierName());
                    // The first character of the chosen name becomes the circle's letter. The
                    // letter is set only when a non-empty name exists.
                    hanziTV.setText(supplierBean.getSupplierName().substring(0, 1));
                } else { // name 为空
                    supplierNameTV.setText("");
                }
            } else {
                supplierNameTV.setText(supplierBean.getSupplierRName());
                hanziTV.setText(supplierBean.getSupplierRName().substring(0, 1));
            }

            // 服务商图标为空的情况下有循环色值的汉字圆形背景，蓝色 -> 橙色 -> 绿色（循环）
            int hanziBgColorIndex = position % 3 + 1;
            // position % 3 + 1 always lands in 1..3, so one of the three cases always runs. For
            // example, position 0 gives 1 (blue), position 4 gives 2 (orange) and position 8 gives
            // 3 (green).
            switch (hanziBgColorIndex) {
                case 1:
                    hanziRL.setBackgroundResource(R.drawable.shape_hanzi_blue);
                    hanziTV.setTextColor(mContext.getColor(R.color.color_hanzi_blue));
                    break;
                case 2:
                    hanziRL.setBackgroundResource(R.drawable.shape_hanzi_orange);
                    hanziTV.setTextColor(mContext.getColor(R.color.color_hanzi_orange));
                    break;
                case 3:
                    hanziRL.setBackgroundResource(R.drawable.shape_hanzi_green);
                    hanziTV.setTextColor(mContext.getColor(R.color.color_hanzi_green));
                    break;
            }

            // 加载图片
            if (!TextUtils.isEmpty(supplierBean.getSupplierLogoUrl())) {
                // When there is a logo, Glide loads it rounded into the image view and the letter
                // circle is made INVISIBLE, which keeps its space in the layout. Without a logo
                // the circle is made visible.
                GlideUtils.loadRoundImage(mContext, supplierBean.getSupplierLogoUrl(), supplierImageIV);
                hanziRL.setVisibility(View.INVISIBLE);
            } else { // logo 为空
                hanziRL.setVisibility(View.VISIBLE);
            }

            // 注册资金
            if (supplierBean.getRegisterCapital() != 0) {
                // A capital of zero counts as unknown and shows a dash placeholder. Any other
                // value is formatted by Utils.formatPriceForSupplierAndCase.
                registerCapitalTV.setText(Utils.formatPriceForSupplierAndCase(supplierBean.getRegisterCapital()));
            } else { // 注册资金为空
                registerCapitalTV.setText("-            ");
            }

            // 成立时间
            String formattedTime = Utils.formatTime(supplierBean.getEstablishTime());
            // The test is on the formatted result rather than on the raw time, so any input that
            // Utils.formatTime turns into an empty string gets the dash placeholder.
            if (!TextUtils.isEmpty(formattedTime)) {
                establishTimeTV.setText(formattedTime);
            } else { // 成立时间为空
                establishTimeTV.setText("-            ");
            }

            // 展示服务商或供应商标签名称集合
            RHSearchTagAdapter rhSearchTagAdapter = new RHSearchTagAdapter(mContext);
            // A new tag adapter and layout manager on every bind stop one record's tags from
            // appearing under the next record. Missing or empty tags give an empty list, and the
            // strip stays visible.
            supplierTagRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            supplierTagRV.setAdapter(rhSearchTagAdapter);
            if (supplierBean.getSupplierTags() != null && supplierBean.getSupplierTags().length > 0) {
                rhSearchTagAdapter.resetTagList(Arrays.asList(supplierBean.getSupplierTags()));
            } else { // 没有标签
                rhSearchTagAdapter.resetTagList(new ArrayList<>());
            }

        }

    }

}
