/*
 * Shows product search hits as rows with an image and a name. resetProductList swaps in the
 * caller's list and refreshes, onBindViewHolder fills each row through ProductViewHolder.populate,
 * and a tap sends the product's display name to the listener. The display and the tap pick the
 * name the same way: getProductName if non-empty, else getProductName2, else "".
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHProductBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHSearchProductAdapter extends RecyclerView.Adapter<RHSearchProductAdapter.ProductViewHolder> {

    private List<RHProductBean> mProductList = new ArrayList<>();
    private Context mContext;

    public RHSearchProductAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<RHProductBean> getProductList() {
        return mProductList;
    }

    /**
     * Clears the old list before switching to the new one, so the list from the prior call is
     * emptied. A null list must not be passed.
     */
    public void resetProductList(List<RHProductBean> list) {
        mProductList.clear();
        mProductList = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onWholeCellClick(String productName);
    }


    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_rv_rh_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        final RHProductBean productBean = mProductList.get(position);
        holder.populate(productBean);
        holder.itemView.setOnClickListener(view -> {
            // Uses the same name fallback as populate; for example, an empty productName with
            // productName2 "Pump" sends "Pump". The listener is called with no null check, so
            // setOnItemClickListener must be called before any row can be tapped.
            String productName = "";
            if(!TextUtils.isEmpty(productBean.getProductName())){
                productName = productBean.getProductName();
            }else {
                if(!TextUtils.isEmpty(productBean.getProductName2())){
                    productName = productBean.getProductName2();
                }
            }
            itemClickListener.onWholeCellClick(productName);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }


    /**
     * Image and name views of a product row, found once per holder.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImageIV;
        TextView productNameTV;


        public ProductViewHolder(View itemView) {
            super(itemView);
            productImageIV = itemView.findViewById(R.id.iv_product_image);
            productNameTV = itemView.findViewById(R.id.tv_product_name);
        }

        private void populate(RHProductBean productBean) {
            // A missing image URL sets the default product icon, so a recycled row never keeps
            // another product's picture; otherwise GlideUtils.loadRoundImage loads it from the
            // URL.
            if (!TextUtils.isEmpty(productBean.getProductImgUrl())) {
                GlideUtils.loadRoundImage(mContext,productBean.getProductImgUrl(),productImageIV);
            } else {
                productImageIV.setImageResource(R.drawable.icon_product_default);
            }
            // Setting "" when both names are missing clears any name left over from a recycled
            // row.
            if (!TextUtils.isEmpty(productBean.getProductName())) {
                productNameTV.setText(productBean.getProductName());
            } else if (!TextUtils.isEmpty(productBean.getProductName2())) {
                productNameTV.setText(productBean.getProductName2());
            } else {
                productNameTV.setText("");
            }
        }
    }
}
