/*
 * Shows RHCaseBean search hits as rows with a name, tags, content, an optional purchaser or
 * supplier line, an amount and a date. resetCaseList swaps in the caller's list and refreshes.
 * getItemCount and onBindViewHolder read that list by position, and CaseViewHolder.populate fills
 * each row. A row tap resolves a case id and passes it, with the level and name, to the listener
 * set through setOnItemClickListener; with no listener set, the tap is only logged for analytics.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RHSearchCaseAdapter extends RecyclerView.Adapter<RHSearchCaseAdapter.CaseViewHolder> {

    /**
     * Holds the exact list last passed to resetCaseList, by reference. getCaseList returns that
     * same list, so edits made through it appear after the next refresh.
     */
    private List<RHCaseBean> mCaseList = new ArrayList<>();
    private Context mContext;

    public RHSearchCaseAdapter(Context context) {
        this.mContext = context;
    }

    public List<RHCaseBean> getCaseList() {
        return mCaseList;
    }

    /**
     * Empties the list currently held before adopting the new one, so the list given in the
     * previous call ends up empty. The new list must not be null, because getItemCount reads its
     * size.
     */
    public void resetCaseList(List<RHCaseBean> caseList) {
        mCaseList.clear();
        mCaseList = caseList;
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }



    @NonNull
    @Override
    public CaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CaseViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_rv_rh_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CaseViewHolder holder, int position) {
        // The bean is captured for the click handler, so a tap uses the data bound here.
        final RHCaseBean caseBean = mCaseList.get(position);
        holder.populate(caseBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    String caseId1 = caseBean.getCaseId1();
                    String caseId2 = caseBean.getCaseId2();
                    // The id is caseId1 when it is non-empty, otherwise caseId2, otherwise ""; for
                    // example, caseId1 null with caseId2 "K7" gives "K7".
                    if (TextUtils.isEmpty(caseId1)){
                        if (!TextUtils.isEmpty(caseId2)){
                            caseId1 = caseId2;
                        }else{
                            caseId1 = "";
                        }
                    }
                    itemClickListener.onWholeCellClick(caseId1, caseBean.getCaseLevel(), caseBean.getCaseName());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCaseList.size();
    }

    /**
     * 整行点击，同时传递case id、case 类型和case名称三个字段。
     */
    public interface OnItemClickListener {
        void onWholeCellClick(String caseId, int caseLevel, String caseName);
    }


    /**
     * Views of the case row, found once per holder and filled again by populate on each bind.
     */
    class CaseViewHolder extends RecyclerView.ViewHolder {
        TextView caseNameTV;
        RecyclerView caseTagRV;
        TextView caseContentLabelTV;
        TextView caseContentTV;
        // 采购商和供应商采用动态加载机制
        LinearLayout caseSupplierLL;
        TextView caseSupplierFlagTV;
        TextView caseSupplierTV;
        TextView casePriceTV;
        TextView caseTimeTV;


        public CaseViewHolder(View itemView) {
            super(itemView);
            caseNameTV = itemView.findViewById(R.id.tv_case_name);
            caseTagRV = itemView.findViewById(R.id.rv_case_tag);
            caseContentLabelTV = itemView.findViewById(R.id.tv_case_content_label);
            caseContentTV = itemView.findViewById(R.id.tv_case_content_value);
            caseSupplierLL = itemView.findViewById(R.id.ll_case_supplier);
            caseSupplierFlagTV = itemView.findViewById(R.id.tv_case_supplier_flag);
            caseSupplierTV = itemView.findViewById(R.id.tv_case_supplier_value);
            casePriceTV = itemView.findViewById(R.id.tv_case_price);
            caseTimeTV = itemView.findViewById(R.id.tv_case_time);
        }

        /**
         * Sets each field from the bean, using "" for a missing name and "-" for missing content,
         * amount or date.
         */
        private void populate(RHCaseBean caseBean) {
            if (!TextUtils.isEmpty(caseBean.getCaseName())) {
                caseNameTV.setText(caseBean.getCaseName());
            } else {
                caseNameTV.setText("");
            }
            // rv
            RHSearchTagAdapter tagAdapter = new RHSearchTagAdapter(mContext);
            caseTagRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            caseTagRV.setAdapter(tagAdapter);

            String[] caseTags = caseBean.getCaseTags();
            if (caseTags != null && caseTags.length > 0) {
                tagAdapter.resetTagList(Arrays.asList(caseBean.getCaseTags()));
            } else {
                tagAdapter.resetTagList(new ArrayList<>());
            }
            if (caseBean.getCaseContents() != null && caseBean.getCaseContents().length > 0) {
                // Content entries are joined with a full-width comma, so {"A","B"} becomes "A，B".
                String caseContent = TextUtils.join("，", caseBean.getCaseContents());
                caseContentTV.setText(caseContent);
            } else {
                caseContentTV.setText("-");
            }
            // The comp type decides which party line appears. "with_purchaser" shows the first
            // purchaser name under the purchaser label, and "with_supplier" shows the first
            // supplier under the supplier label; in both cases an empty array hides the line.
            // "with_none" or an empty type hides it too. Any other value changes none of these
            // views, so they keep whatever the holder last showed.
            if (!TextUtils.isEmpty(caseBean.getSpecifiedCompType())) {
                switch (caseBean.getSpecifiedCompType()) {
                    case "with_purchaser":
                        caseSupplierFlagTV.setText("采购方");
                        if (caseBean.getPurUnitNames() != null && caseBean.getPurUnitNames().length > 0) {
                            caseSupplierTV.setText(caseBean.getPurUnitNames()[0]);
                            caseSupplierLL.setVisibility(View.VISIBLE);
                        } else {
                            caseSupplierTV.setText("");
                            caseSupplierLL.setVisibility(View.GONE);
                        }
                        break;
                    case "with_supplier":
                        String[] caseSupplier = caseBean.getCaseSupplier();
                        caseSupplierFlagTV.setText("供应商");
                        if (caseSupplier != null && caseSupplier.length > 0) {
                            caseSupplierTV.setText(caseSupplier[0]);
                            caseSupplierLL.setVisibility(View.VISIBLE);
                        } else {
                            caseSupplierTV.setText("");
                            caseSupplierLL.setVisibility(View.GONE);
                        }
                        break;
                    case "with_none":
                        caseSupplierLL.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } else {
                caseSupplierLL.setVisibility(View.GONE);
            }
            // A zero amount displays "-"; any other amount goes through the shared formatter.
            if (caseBean.getCasePrice() != 0) {
                casePriceTV.setText(Utils.formatPriceForSupplierAndCase(caseBean.getCasePrice()));
            } else {
                casePriceTV.setText("-");
            }
            if (!TextUtils.isEmpty(caseBean.getCaseTime())) {
                caseTimeTV.setText(caseBean.getCaseTime());
            } else {
                caseTimeTV.setText("-");
            }
        }
    }
}
