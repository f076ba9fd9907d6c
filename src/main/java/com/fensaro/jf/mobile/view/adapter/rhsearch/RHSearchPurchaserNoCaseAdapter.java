/*
 * Fills each purchaser search row with a display name, a coloured one-letter badge or a logo, a
 * horizontal tag strip, and location, establish-time and register-capital text. The caller swaps
 * in data with resetPurchaserList. RecyclerView then calls onCreateViewHolder to inflate rows and
 * onBindViewHolder to bind them. Binding calls the holder's populate and then attaches a row click
 * handler. The handler passes the resolved name and the purchase code to the registered listener.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHSearchPurchaserNoCaseAdapter extends RecyclerView.Adapter<RHSearchPurchaserNoCaseAdapter.PurchaserNoCaseViewHolder> {
    /**
     * The list backs getItemCount and every bind. It starts empty, so the list shows no rows until
     * resetPurchaserList is called.
     */
    private List<RHPurchaserBean> mPurchaserList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Returns the same list object the adapter reads from, so changes a caller makes to it appear
     * at the next bind.
     */
    public List<RHPurchaserBean> getPurchaserList() {
        return mPurchaserList;
    }

    /**
     * The old list is emptied before the field is pointed at the new one, so a caller still
     * holding the old list sees it empty. The new list is used as passed, and a full
     * notifyDataSetChanged rebinds every visible row.
     */
    public void resetPurchaserList(List<RHPurchaserBean> purchaserList) {
        this.mPurchaserList.clear();
        this.mPurchaserList = purchaserList;
        notifyDataSetChanged();
    }

    /**
     * The context is used for inflation, colour lookup, Glide image loads and the per-row tag
     * adapters.
     */
    public RHSearchPurchaserNoCaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onWholeCellClick(String name, String purchaseCode);
    }

    /**
     * Set this before any row can be tapped, because the row click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public PurchaserNoCaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new PurchaserNoCaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_purchaser_no_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaserNoCaseViewHolder holder, int position) {
        RHPurchaserBean bean = mPurchaserList.get(position);
        // populate needs API 23 because it calls Context.getColor(int). Below that, the row keeps
        // whatever text and images it was inflated or last bound with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.populate(bean, position);
        }
        // The name rule matches populate: use getPurchaserRName when it is non-empty, otherwise
        // getPurchaserName. For example, an empty RName and a name of "X" give "X". This part runs
        // at every API level.
        final String purchaserName;
        if (TextUtils.isEmpty(bean.getPurchaserRName())) {
            purchaserName = bean.getPurchaserName();
        } else {
            purchaserName = bean.getPurchaserRName();
        }
        // Both values are captured at bind time. The click listener is replaced on each bind, so a
        // recycled row view reports the purchaser it currently shows.
        final String finalPurchaseCode = bean.getPurchaseCode();
        holder.itemView.setOnClickListener(view -> {
            itemClickListener.onWholeCellClick(purchaserName,finalPurchaseCode);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return mPurchaserList.size();
    }

    class PurchaserNoCaseViewHolder extends RecyclerView.ViewHolder {
        ImageView purchaserImageIV;
        RelativeLayout hanziRL;
        TextView hanziTV;
        TextView purchaserNameTV;
        RecyclerView purchaserTagRV;
        ImageView locationIV;
        TextView locationTV;
        ImageView establishTimeIV;
        TextView establishTimeTV;
        ImageView registerCapitalIV;
        TextView registerCapitalTV;

        public PurchaserNoCaseViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaserImageIV = itemView.findViewById(R.id.iv_purchaser_image);
            hanziRL = itemView.findViewById(R.id.rl_hanzi);
            hanziTV = itemView.findViewById(R.id.tv_hanzi);
            purchaserNameTV = itemView.findViewById(R.id.tv_purchaser_name);
            purchaserTagRV = itemView.findViewById(R.id.rv_purchaser_tag);
            locationIV = itemView.findViewById(R.id.iv_purchaser_location_flag);
            locationTV = itemView.findViewById(R.id.tv_purchaser_location_value);
            establishTimeIV = itemView.findViewById(R.id.iv_purchaser_establish_time_flag);
            establishTimeTV = itemView.findViewById(R.id.tv_purchaser_establish_time_value);
            registerCapitalIV = itemView.findViewById(R.id.tv_purchaser_register_capital_flag);
            registerCapitalTV = itemView.findViewById(R.id.tv_purchaser_register_capital_value);

        }

        /**
         * Resolves the name first, then the badge colour, logo, tags and the three detail fields.
         * Each missing detail shows "-".
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        private void populate(RHPurchaserBean bean, int position) {
            if (TextUtils.isEmpty(bean.getPurchaserRName())) {
                if (!TextUtils.isEmpty(bean.getPurchaserName())) {
                    purchaserNameTV.setText(bean.getPurchaserName());
                    // The badge shows the first character of the chosen name. This only runs when
                    // that name is non-empty, so substring(0, 1) always has a character to take.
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
                // For example, position 0 gives 1 (blue), position 4 gives 2 (orange) and position
                // 5 gives 3 (green).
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
                // INVISIBLE rather than GONE keeps the badge's space in the layout while the logo
                // is shown.
                hanziRL.setVisibility(View.INVISIBLE);
            } else {
                hanziRL.setVisibility(View.VISIBLE);
            }
            // A new tag adapter and layout manager are attached on every bind, so a recycled row
            // never keeps the previous bean's tag adapter.
            RHSearchTagAdapter tagAdapter = new RHSearchTagAdapter(mContext);
            LinearLayoutManager tagLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            purchaserTagRV.setLayoutManager(tagLayoutManager);
            purchaserTagRV.setAdapter(tagAdapter);
            // A null or zero-length tag array still resets to an empty list, which leaves an empty
            // strip.
            if (bean.getPurchaserTags() != null && bean.getPurchaserTags().length > 0) {
                tagAdapter.resetTagList(Arrays.asList(bean.getPurchaserTags()));
            } else {
                tagAdapter.resetTagList(new ArrayList<>());
            }
            String location = Utils.formatLocation(bean.getProviceName(),bean.getCityName(),bean.getDistrictName());
            // formatLocation is compared to the empty string. When all parts yield nothing, "-" is
            // shown.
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
            // Only an exact 0 shows "-". Any other value, including a negative one, goes through
            // formatPriceForPurchaser.
            if (registerCapital != 0){
                registerCapitalTV.setText(Utils.formatPriceForPurchaser(registerCapital));
            } else {
                registerCapitalTV.setText("-");
            }
        }



    }
}
