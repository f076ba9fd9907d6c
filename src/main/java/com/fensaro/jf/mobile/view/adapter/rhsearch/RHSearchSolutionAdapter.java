/*
 * Binds solution records to the rows of a RecyclerView. onCreateViewHolder inflates the solution
 * row layout, and onBindViewHolder passes the record at each position to the holder's populate,
 * which fills the icon, name, tag strip, description, price and supplier fields. Tapping a row
 * sends the record's uuid and name to the registered OnItemClickListener and then reports the
 * click to the SensorsData tracker. Data arrives only through resetSolutionList, which redraws
 * every row. A listener must be set before any row is tapped, because the click handler calls it
 * directly.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSolutionBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHSearchSolutionAdapter extends RecyclerView.Adapter<RHSearchSolutionAdapter.SolutionViewHolder> {

    private Context mContext;

    /**
     * Backing list read by getItemCount and onBindViewHolder. It starts empty, so the adapter
     * shows zero rows until resetSolutionList supplies data.
     */
    private List<RHSolutionBean> mSolutionList;

    private OnItemClickListener itemClickListener;

    public RHSearchSolutionAdapter(Context context) {
        this.mContext = context;
        mSolutionList = new ArrayList<>();
    }

    /**
     * Returns the live backing list itself rather than a copy, so edits made through it change
     * what later binds show, without any notify call.
     */
    public List<RHSolutionBean> getSolutionList() {
        return mSolutionList;
    }

    /**
     * Empties the current list in place and then adopts the caller's list by reference, so a list
     * fetched earlier through getSolutionList ends up empty as well. notifyDataSetChanged then
     * rebinds every visible row, because no finer change information is kept.
     */
    public void resetSolutionList(List<RHSolutionBean> solutionList) {
        mSolutionList.clear();
        mSolutionList = solutionList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while the row still
        // takes the parent's layout params.
        return new SolutionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_solution, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionViewHolder holder, int position) {
        final RHSolutionBean solutionBean = mSolutionList.get(position);

        holder.populate(solutionBean);

        // The uuid and the record are captured for the lambda below. Since the listener is
        // replaced on every bind, a recycled holder always reports the record it currently shows,
        // never the one it showed before.
        final String clickedUuid = solutionBean.getUuid();
        holder.itemView.setOnClickListener(v -> {
            itemClickListener.onWholeCellClick(clickedUuid, solutionBean.getSolutionName());

            // Reports the click to the analytics helper, after the app's listener has returned.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mSolutionList.size();
    }

    public interface OnItemClickListener {
        void onWholeCellClick(String clickedUuid, String solutionName);
    }

    /**
     * Looks up every child view once, at construction, so that populate can reuse them for
     * whatever record the holder is bound to next.
     */
    class SolutionViewHolder extends RecyclerView.ViewHolder {

        ImageView solutionIconIV;
        TextView solutionNameTV;
        RecyclerView solutionTagRV;
        TextView solutionDescTV;
        TextView solutionPriceTV;
        View dividerView;
        TextView solutionSupplierTV;
        ImageView solutionSupplierIconIV;

        public SolutionViewHolder(@NonNull View itemView) {
            super(itemView);

            solutionIconIV = itemView.findViewById(R.id.iv_solution_icon);
            solutionNameTV = itemView.findViewById(R.id.tv_solution_name);
            solutionTagRV = itemView.findViewById(R.id.rv_solution_tag);
            solutionDescTV = itemView.findViewById(R.id.tv_solution_desc);
            solutionPriceTV = itemView.findViewById(R.id.tv_solution_price);
            dividerView = itemView.findViewById(R.id.view_divider);
            solutionSupplierTV = itemView.findViewById(R.id.iv_solution_supplier);
            solutionSupplierIconIV = (ImageView) itemView.findViewById(R.id.iv_solution_supplier_image);
        }

        private void populate(RHSolutionBean solutionBean) {
            // 专案图标
            int RhSolutionIcon = R.drawable.icon_solution_type_default;
            // The icon starts as the default drawable. A null label skips the switch, and an
            // unmatched label falls into default, so both keep the default icon. A label that
            // matches one of the cases replaces it with that case's drawable.
            if (solutionBean.getSolutionIcon() != null) {
                switch (solutionBean.getSolutionIcon()) {
                    case "电子政务":
                        RhSolutionIcon = R.drawable.icon_solution_type_ebiz;
                        break;
                    case "工业互联网":
                        RhSolutionIcon = R.drawable.icon_solution_type_internet;
                        break;
                    case "工业软件专题":
                        RhSolutionIcon = R.drawable.icon_solution_type_software;
                        break;
                    case "企业":
                        RhSolutionIcon = R.drawable.icon_solution_type_enterprise;
                        break;
                    case "智慧城市":
                        RhSolutionIcon = R.drawable.icon_solution_type_intelcity;
                        break;
                    case "缺省":
                        RhSolutionIcon = R.drawable.icon_solution_type_default;
                        break;
                    default:
                        break;
                }
            }
            solutionIconIV.setImageResource(RhSolutionIcon);

            // 展示专案名称
            if (!TextUtils.isEmpty(solutionBean.getSolutionName())) {
                solutionNameTV.setText(solutionBean.getSolutionName());
            } else { // name 为空
                solutionNameTV.setText("");
            }

            // 展示专案标签名称集合
            RHSearchTagAdapter rhSearchTagAdapter = new RHSearchTagAdapter(mContext);
            // A fresh tag adapter and horizontal layout manager are attached on every bind, so no
            // tags from the record this holder showed before can remain. A null or zero-length tag
            // array becomes an empty list instead of being skipped.
            solutionTagRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            solutionTagRV.setAdapter(rhSearchTagAdapter);
            if (solutionBean.getSolutionTags() != null && solutionBean.getSolutionTags().length > 0) {
                rhSearchTagAdapter.resetTagList(Arrays.asList(solutionBean.getSolutionTags()));
            } else { // 没有标签
                rhSearchTagAdapter.resetTagList(new ArrayList<>());
            }

            // 展示专案描述
            if (!TextUtils.isEmpty(solutionBean.getSolutionDesc())) {
                // Removes every literal "<br/>" sequence from the description text. A null or
                // empty description hides the view with GONE, so it takes no space in the row.
                solutionDescTV.setText(solutionBean.getSolutionDesc().replace("<br/>", ""));
                solutionDescTV.setVisibility(View.VISIBLE);
            } else {
                solutionDescTV.setText("");
                solutionDescTV.setVisibility(View.GONE);
            }

            // 展示专案价格
            if (solutionBean.getQuotedPrice() != 0) {
                // A quoted price of zero counts as no price, and the view is cleared and set to
                // GONE. Any other value is formatted by Utils.formatPriceForSolution.
                solutionPriceTV.setText(Utils.formatPriceForSolution(solutionBean.getQuotedPrice()));
                solutionPriceTV.setVisibility(View.VISIBLE);
            } else {
                solutionPriceTV.setText("");
                solutionPriceTV.setVisibility(View.GONE);
            }

            // 展示专案提供方
            if (!TextUtils.isEmpty(solutionBean.getSolutionSupplier())) {
                // The divider, the supplier text and the supplier icon are shown or hidden
                // together, so the divider appears only when there is a supplier name.
                solutionSupplierTV.setText(solutionBean.getSolutionSupplier());
                dividerView.setVisibility(View.VISIBLE);
                solutionSupplierTV.setVisibility(View.VISIBLE);
                solutionSupplierIconIV.setVisibility(View.VISIBLE);
            } else {
                solutionSupplierTV.setText("");
                dividerView.setVisibility(View.GONE);
                solutionSupplierTV.setVisibility(View.GONE);
                solutionSupplierIconIV.setVisibility(View.GONE);
            }
        }

    }

}
