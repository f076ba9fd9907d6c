/*
 * Binds supplier records to rows that also have a case section, giving each row two click targets.
 * The whole-row click, wired in onBindViewHolder, reports the display name, which is RName when it
 * is non-empty and Name otherwise. The case-region click, wired once in the holder's constructor,
 * looks up the record at the moment of the tap and reports the whole record. Both clicks go to the
 * registered OnItemClickListener and then to the SensorsData tracker. populate fills the name,
 * letter circle, logo, capital, founding time, tags and the first case's name, and
 * resetSupplierList swaps in new data and redraws every row.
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

public class RHSearchSupplierWithCaseAdapter extends RecyclerView.Adapter<RHSearchSupplierWithCaseAdapter.SupplierWithCaseViewHolder> {

    private Context mContext;

    /**
     * Backing list, read both at bind time and when the case region is tapped. It is empty until
     * resetSupplierList runs.
     */
    private List<RHSupplierBean> mSupplierList;

    private OnItemClickListener itemClickListener;

    public RHSearchSupplierWithCaseAdapter(Context context) {
        this.mContext = context;
        mSupplierList = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so edits made through it change what later binds
     * and case clicks see.
     */
    public List<RHSupplierBean> getSupplierList() {
        return mSupplierList;
    }

    /**
     * Clears the old list in place, then keeps the caller's list by reference, so a list obtained
     * earlier from getSupplierList becomes empty. Every visible row is rebound afterwards.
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
    public SupplierWithCaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierWithCaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_supplier_with_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierWithCaseViewHolder holder, int position) {
        final RHSupplierBean supplierBean = mSupplierList.get(position);

        // populate uses Context.getColor(int), which exists only from API 23 (M), hence the
        // version check. The whole-row click below is wired at every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.populate(supplierBean, position);
        }

        // 供应商或服务商名称
        final String supplierName;
        // Same name rule as populate. If both names are empty, the listener receives Name as it
        // is.
        if (TextUtils.isEmpty(supplierBean.getSupplierRName())) { // supplierRName 为空
            supplierName = supplierBean.getSupplierName();
        } else {
            supplierName = supplierBean.getSupplierRName();
        }

        // Replaced on every bind, so the captured name matches the record now in this holder. This
        // is separate from the case-region listener, which is set once in the constructor.
        holder.itemView.setOnClickListener(v -> {
            itemClickListener.onWholeCellClick(supplierName);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mSupplierList.size();
    }

    /**
     * onWholeCellClick receives only the display name. onCaseRegionClick receives the full record
     * of the row whose case area was tapped.
     */
    public interface OnItemClickListener {
        void onWholeCellClick(String supplierName);
        void onCaseRegionClick(RHSupplierBean supplierBean);
    }

    class SupplierWithCaseViewHolder extends RecyclerView.ViewHolder {

        ImageView supplierImageIV;
        RelativeLayout hanziRL;
        TextView hanziTV;
        TextView supplierNameTV;
        RecyclerView supplierTagRV;
        LinearLayout supplierCaseLL;
        TextView firstCaseNameTV;
        LinearLayout registerCapitalLL;
        TextView registerCapitalTV;
        View separator1;
        LinearLayout establishTimeLL;
        TextView establishTimeTV;

        public SupplierWithCaseViewHolder(@NonNull View itemView) {
            super(itemView);

            supplierImageIV = itemView.findViewById(R.id.iv_supplier_image);
            hanziRL = itemView.findViewById(R.id.rl_hanzi);
            hanziTV = itemView.findViewById(R.id.tv_hanzi);
            supplierNameTV = itemView.findViewById(R.id.tv_supplier_name);
            supplierTagRV = itemView.findViewById(R.id.rv_supplier_tag);
            supplierCaseLL = itemView.findViewById(R.id.ll_supplier_case);
            firstCaseNameTV = itemView.findViewById(R.id.tv_supplier_case_first);
            registerCapitalLL = itemView.findViewById(R.id.ll_supplier_register_capital_value);
            registerCapitalTV = itemView.findViewById(R.id.tv_supplier_register_capital_value);
            separator1 = itemView.findViewById(R.id.separator1);
            establishTimeLL = itemView.findViewById(R.id.ll_supplier_establish_time_value);
            establishTimeTV = itemView.findViewById(R.id.tv_supplier_establish_time_value);
            
            // 设置服务商案例区域点击监听器
            supplierCaseLL.setOnClickListener(new View.OnClickListener() {
                // This listener is created once per holder rather than on every bind. It therefore
                // finds its row through getAdapterPosition when tapped, which stays correct after
                // items move or the holder is bound to a different record.
                @Override
                public void onClick(View v) {
                    int caseRegionClickedPosition = getAdapterPosition();
                    // NO_POSITION is returned while the holder's item is being removed or the
                    // adapter data is waiting for layout. Returning early avoids reading the list
                    // at index -1.
                    if (caseRegionClickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads from the adapter's current list, so the record reported matches the
                    // row's present adapter position.
                    RHSupplierBean caseRegionClickedSupplierBean = mSupplierList.get(caseRegionClickedPosition);

                    itemClickListener.onCaseRegionClick(caseRegionClickedSupplierBean);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Fills every field from one record. position is used only to choose the colour of the
         * letter circle.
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
            // position % 3 + 1 always falls in 1..3. For example, position 2 gives 3 (green),
            // position 3 gives 1 (blue) and position 7 gives 2 (orange).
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
                // When a logo URL exists, Glide loads a rounded image and the letter circle
                // becomes INVISIBLE, keeping its space. Otherwise the circle is made visible.
                GlideUtils.loadRoundImage(mContext, supplierBean.getSupplierLogoUrl(), supplierImageIV);
                hanziRL.setVisibility(View.INVISIBLE);
            } else { // logo 为空
                hanziRL.setVisibility(View.VISIBLE);
            }

            // 注册资金
            if (supplierBean.getRegisterCapital() != 0) {
                // Zero is treated as unknown and shows a dash placeholder. Other values go through
                // Utils.formatPriceForSupplierAndCase.
                registerCapitalTV.setText(Utils.formatPriceForSupplierAndCase(supplierBean.getRegisterCapital()));
            } else { // 注册资金为空
                registerCapitalTV.setText("-            ");
            }

            // 成立时间
            String formattedTime = Utils.formatTime(supplierBean.getEstablishTime());
            // The test is on the formatted string, so any input that Utils.formatTime returns
            // empty for shows the dash placeholder.
            if (!TextUtils.isEmpty(formattedTime)) {
                establishTimeTV.setText(formattedTime);
            } else { // 成立时间为空
                establishTimeTV.setText("-            ");
            }

            // 展示服务商或供应商标签名称集合
            RHSearchTagAdapter rhSearchTagAdapter = new RHSearchTagAdapter(mContext);
            // Unlike the row without a case section, here the tag strip becomes INVISIBLE when
            // there are no tags. It keeps its height, so the rest of the row does not shift.
            supplierTagRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            supplierTagRV.setAdapter(rhSearchTagAdapter);
            if (supplierBean.getSupplierTags() != null && supplierBean.getSupplierTags().length > 0) {
                supplierTagRV.setVisibility(View.VISIBLE);
                rhSearchTagAdapter.resetTagList(Arrays.asList(supplierBean.getSupplierTags()));
            } else {
                supplierTagRV.setVisibility(View.INVISIBLE);
                rhSearchTagAdapter.resetTagList(new ArrayList<>());
            }

            // 展示案例区域
            if (supplierBean.getCases() != null && supplierBean.getCases().size() > 0) {
                // Only the first case's name is displayed. When the case list is null or empty,
                // the region is made INVISIBLE; it still occupies space, but it no longer receives
                // taps.
                supplierCaseLL.setVisibility(View.VISIBLE);
                firstCaseNameTV.setText(supplierBean.getCases().get(0).getCaseName());
            } else {
                supplierCaseLL.setVisibility(View.INVISIBLE);
            }
        }

    }

}
