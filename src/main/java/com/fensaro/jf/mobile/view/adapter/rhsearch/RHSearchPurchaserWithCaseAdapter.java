/*
 * Binds purchaser search rows like the no-case list and adds a case line showing the purchaser's
 * first case name. Data arrives through resetPurchaserList. onBindViewHolder calls the holder's
 * populate and then sets a whole-row click handler that reports the resolved name. A separate
 * click listener on the case region, set once when each holder is created, looks up the bean at
 * the holder's current adapter position. That bean is passed whole to onCaseRegionClick.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHSearchPurchaserWithCaseAdapter
        extends RecyclerView.Adapter<RHSearchPurchaserWithCaseAdapter.PurchaserViewHolder> {
    /**
     * This list is read by getItemCount, by each bind and by the case-region click, which indexes
     * it with the holder's adapter position.
     */
    private List<RHPurchaserBean> mPurchaserList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public List<RHPurchaserBean> getPurchaserList() {
        return mPurchaserList;
    }

    /**
     * The previous list object is emptied, then replaced by the caller's list as passed.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void resetPurchaserList(List<RHPurchaserBean> purchaserList) {
        this.mPurchaserList.clear();
        this.mPurchaserList = purchaserList;
        notifyDataSetChanged();
    }

    public RHSearchPurchaserWithCaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A whole-row tap reports only the display name. A tap on the case region reports the full
     * bean, including its cases.
     */
    public interface OnItemClickListener {
        void onWholeCellClick(String name);

        void onCaseRegionClick(RHPurchaserBean rhPurchaserBean);
    }

    /**
     * Both click paths call this listener directly, so register it before rows can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }


    @NonNull
    @Override
    public PurchaserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is the with-case row, which must contain ll_purchaser_case and
        // tv_purchaser_case for the holder's lookups.
        return new PurchaserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_purchaser_with_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaserViewHolder holder, int position) {
        RHPurchaserBean bean = mPurchaserList.get(position);
        // populate calls Context.getColor(int), which needs API 23. The click wiring below still
        // runs on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.populate(bean, position);
        }
        // Prefers getPurchaserRName and falls back to getPurchaserName when it is empty, the same
        // rule populate uses for the title.
        final String purchaserName;
        if (TextUtils.isEmpty(bean.getPurchaserRName())) {
            purchaserName = bean.getPurchaserName();
        } else {
            purchaserName = bean.getPurchaserRName();
        }
        // Re-set on each bind so the captured name always matches the row's current bean.
        holder.itemView.setOnClickListener(view -> {
            itemClickListener.onWholeCellClick(purchaserName);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    public int getItemCount() {
        return mPurchaserList.size();
    }

    /**
     * Finds view references once per inflated row. The case-region listener is set here too, so it
     * is not recreated on each bind.
     */
    class PurchaserViewHolder extends RecyclerView.ViewHolder {
        ImageView purchaserImageIV;
        RelativeLayout hanziRL;
        TextView hanziTV;
        TextView purchaserNameTV;
        RecyclerView purchaserTagRV;
        LinearLayout purchaserCaseLL;
        TextView purchaserCaseTV;
        ImageView locationIV;
        TextView locationTV;
        ImageView establishTimeIV;
        TextView establishTimeTV;
        ImageView registerCapitalIV;
        TextView registerCapitalTV;

        public PurchaserViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaserImageIV = itemView.findViewById(R.id.iv_purchaser_image);
            hanziRL = itemView.findViewById(R.id.rl_hanzi);
            hanziTV = itemView.findViewById(R.id.tv_hanzi);
            purchaserNameTV = itemView.findViewById(R.id.tv_purchaser_name);
            purchaserTagRV = itemView.findViewById(R.id.rv_purchaser_tag);
            purchaserCaseLL = itemView.findViewById(R.id.ll_purchaser_case);
            purchaserCaseTV = itemView.findViewById(R.id.tv_purchaser_case);
            locationIV = itemView.findViewById(R.id.iv_purchaser_location_flag);
            locationTV = itemView.findViewById(R.id.tv_purchaser_location_value);
            establishTimeIV = itemView.findViewById(R.id.iv_purchaser_establish_time_flag);
            establishTimeTV = itemView.findViewById(R.id.tv_purchaser_establish_time_value);
            registerCapitalIV = itemView.findViewById(R.id.tv_purchaser_register_capital_flag);
            registerCapitalTV = itemView.findViewById(R.id.tv_purchaser_register_capital_value);
            // The bean is not captured here because this holder is reused for different positions.
            // It is read from the adapter list when the tap happens.
            purchaserCaseLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION occurs when the holder has no adapter position, such as during
                    // removal or before a pending layout runs. The tap is then ignored, with no
                    // listener call or tracking.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RHPurchaserBean bean = mPurchaserList.get(position);
                    itemClickListener.onCaseRegionClick(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }

        /**
         * Fills the title, badge, logo, tags, case line and detail fields. Empty detail values
         * show "-".
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        private void populate(RHPurchaserBean bean, int position) {
            if (TextUtils.isEmpty(bean.getPurchaserRName())) {
                if (!TextUtils.isEmpty(bean.getPurchaserName())) {
                    purchaserNameTV.setText(bean.getPurchaserName());
                    // Runs only for a non-empty name, so substring(0, 1) always takes one
                    // character.
                    hanziTV.setText(bean.getPurchaserName().substring(0, 1));
                } else {
                    purchaserNameTV.setText("");
                }
            } else {
                purchaserNameTV.setText(bean.getPurchaserRName());
                hanziTV.setText(bean.getPurchaserRName().substring(0, 1));
            }
            // Cycle the initial-letter badge through blue, orange and green by row
            switch (position % 3 + 1) {
                // position % 3 + 1 maps rows 0, 1, 2, 3 to 1, 2, 3, 1: blue, orange, green, then
                // blue again.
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
            if (!TextUtils.isEmpty(bean.getPurchaserLogoUrl())) {
                GlideUtils.loadRoundImage(mContext, bean.getPurchaserLogoUrl(), purchaserImageIV);
                // The badge is hidden but keeps its layout space while the logo is shown.
                hanziRL.setVisibility(View.INVISIBLE);
            } else {
                hanziRL.setVisibility(View.VISIBLE);
            }
            // A fresh tag adapter is attached per bind. A null or empty tag array resets it to an
            // empty list.
            RHSearchTagAdapter tagAdapter = new RHSearchTagAdapter(mContext);
            LinearLayoutManager tagLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            purchaserTagRV.setLayoutManager(tagLayoutManager);
            purchaserTagRV.setAdapter(tagAdapter);
            if (bean.getPurchaserTags() != null && bean.getPurchaserTags().length > 0) {
                tagAdapter.resetTagList(Arrays.asList(bean.getPurchaserTags()));
            } else {
                tagAdapter.resetTagList(new ArrayList<>());
            }
            List<RHCaseBean> caseBeans = bean.getCases();
            // Only the first case is shown, and only when its name is non-null. Otherwise the
            // whole region is GONE, which also removes its tap target.
            if (caseBeans != null && caseBeans.size() > 0 && caseBeans.get(0).getCaseName() != null) {
                purchaserCaseTV.setText(caseBeans.get(0).getCaseName());
                purchaserCaseLL.setVisibility(View.VISIBLE);
            } else {
                purchaserCaseLL.setVisibility(View.GONE);
            }
            String location = Utils.formatLocation(bean.getProviceName(),bean.getCityName(),bean.getDistrictName());
            // Empty formatted location text shows "-".
            if (!location.equals("")) {
                locationTV.setText(location);
            } else {
                locationTV.setText("-");
            }
            String establishTime = Utils.formatTime(bean.getEstablishTime());
            if (!TextUtils.isEmpty(establishTime)) {
                establishTimeTV.setText(establishTime);
            } else {
                establishTimeTV.setText("-");
            }
            float registerCapital = bean.getRegisterCapital();
            // A capital of exactly 0 shows "-". Other values are formatted by
            // formatPriceForPurchaser.
            if (registerCapital != 0){
                registerCapitalTV.setText(Utils.formatPriceForPurchaser(registerCapital));
            } else {
                registerCapitalTV.setText("-");
            }
        }

    }
}
