/*
 * Binds a paged list of supplier cards. Each card shows a logo or a colored one-character
 * placeholder, the company name, a few tags, scale, registered capital, a sample case with its
 * price, and typical customers. addFirstPageData replaces the list and addAfterFirstPageData
 * appends the next page, and both redraw everything. Each bind builds a fresh
 * HomeSupplierTagAdapter for the card's horizontal tag row. Missing values fall back to "-", and a
 * click on a card hands the listener the whole list together with the clicked position.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeSupplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Grows page by page and is cleared only by addFirstPageData.
     */
    private List<TopicCompBaseBean.DataListDTO> mSupplierList = new ArrayList<>();
    private SupplierOnItemListener supplierOnItemListener;

    public HomeSupplierAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSupplierOnItemListener(SupplierOnItemListener supplierOnItemListener) {
        this.supplierOnItemListener = supplierOnItemListener;
    }

    /**
     * Always clears and redraws, so a null or empty first page empties the list on screen.
     */
    public void addFirstPageData(List<TopicCompBaseBean.DataListDTO> mList) {
        mSupplierList.clear();
        if (mList != null && mList.size() > 0) {
            mSupplierList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    //追加分页数据并刷新适配器
    public void addAfterFirstPageData(List<TopicCompBaseBean.DataListDTO> mList) {
        // Null or empty pages are ignored without a redraw.
        if (mList != null && mList.size() > 0) {
            mSupplierList.addAll(mList);
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_supplier, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder0, int position) {
        SupplierHolder holder = (SupplierHolder) holder0;
        TopicCompBaseBean.DataListDTO supplierItemBean = mSupplierList.get(position);

        // Hands over the full backing list, so the receiver can read neighbouring items as well as
        // the clicked one.
        holder.con_layout.setOnClickListener(v -> {
            if (supplierOnItemListener != null) {
                supplierOnItemListener.onItemClick(mSupplierList, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With a logo the placeholder is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout while the image shows.
        if (!TextUtils.isEmpty(supplierItemBean.getCompLogo())) {
            GlideUtils.loadRoundImage(mContext, supplierItemBean.getCompLogo(), holder.supplierImageIV);
            holder.hanziRL.setVisibility(View.INVISIBLE);
        } else {
            holder.hanziRL.setVisibility(View.VISIBLE);
        }
        // Placeholder colors rotate with the position: 0 gives blue, 1 orange, 2 green, and 3
        // starts again with blue.
        switch ((position % 3) + 1) {
            case 1:
                holder.hanziRL.setBackgroundResource(R.drawable.shape_hanzi_blue);
                holder.hanziTV.setTextColor(mContext.getResources().getColor(R.color.color_hanzi_blue));
                break;
            case 2:
                holder.hanziRL.setBackgroundResource(R.drawable.shape_hanzi_orange);
                holder.hanziTV.setTextColor(mContext.getResources().getColor(R.color.color_hanzi_orange));
                break;
            case 3:
                holder.hanziRL.setBackgroundResource(R.drawable.shape_hanzi_green);
                holder.hanziTV.setTextColor(mContext.getResources().getColor(R.color.color_hanzi_green));
                break;
        }
        // The placeholder shows the first character of the company name, and nothing when the
        // name is missing or empty.
        holder.hanziTV.setText(TextUtils.isEmpty(supplierItemBean.getCompName()) ? "" : supplierItemBean.getCompName().substring(0, 1));
        if (!TextUtils.isEmpty(supplierItemBean.getCompLogo())) {
            GlideUtils.loadRoundImage(mContext, supplierItemBean.getCompLogo(), holder.supplierImageIV);
            holder.hanziRL.setVisibility(View.INVISIBLE);
        } else {
            holder.hanziRL.setVisibility(View.VISIBLE);
        }
        Log.i("TAG", "getCompName: " + supplierItemBean.getCompName() + supplierItemBean.getCompRename());
        String compName;
        compName = supplierItemBean.getCompName();
        holder.supplierNameTV.setText(compName);
        // A new tag adapter and horizontal layout manager are attached on every bind, so no tag
        // state carries over from a recycled card.
        HomeSupplierTagAdapter tagAdapter = new HomeSupplierTagAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.supplierTagRV.setLayoutManager(layoutManager);
        holder.supplierTagRV.setAdapter(tagAdapter);

        List<String> tagList = supplierItemBean.getDevelopProduct();
        List<String> appList = supplierItemBean.getSoftwareOrgTag();
        List<String> tagDatas = new ArrayList<>();
        // When getDevelopProductOp has entries, only its first one or two are shown. Otherwise the
        // first developProduct entry is followed by all softwareOrgTag entries. For example, with
        // no op entries, developProduct [A, B] and softwareOrgTag [C, D] give [A, C, D].
        if (supplierItemBean.getDevelopProductOp() != null && supplierItemBean.getDevelopProductOp().size() > 0) {
            if (supplierItemBean.getDevelopProductOp().size() > 1) {
                tagDatas.add(supplierItemBean.getDevelopProductOp().get(0));
                tagDatas.add(supplierItemBean.getDevelopProductOp().get(1));
            } else {
                tagDatas.add(supplierItemBean.getDevelopProductOp().get(0));
            }
        } else {
            if (tagList != null && tagList.size() > 0) {
                tagDatas.add(tagList.get(0));
            }
            if (appList != null && appList.size() > 0) {
                tagDatas.addAll(appList);
            }
        }
        // With no tags the row is hidden and the tag adapter still gets an empty list.
        if (tagDatas.size() > 0) {
            holder.supplierTagRV.setVisibility(View.VISIBLE);
            tagAdapter.resetTagList(tagDatas);
        } else {
            holder.supplierTagRV.setVisibility(View.GONE);
            tagAdapter.resetTagList(new ArrayList<>());
        }
        // A null or empty scale shows "-".
        String compScale = TextUtils.isEmpty(supplierItemBean.getCompScale()) ? "-" : supplierItemBean.getCompScale();
        holder.supplierScaleTV.setText(compScale);
        String registerCapital = "";
        // The capital is divided by 10000 and shown with the 万 unit. A null capital shows "-".
        if (supplierItemBean.getRegisterCapital() != null) {
            registerCapital = supplierItemBean.getRegisterCapital() / 10000 + "万";
        } else {
            registerCapital += "-";
        }
        holder.supplierRegisterCapitalTV.setText(registerCapital);
        String caseName = TextUtils.isEmpty(supplierItemBean.getCaseName()) ? "案例: -" : "案例:" + supplierItemBean.getCaseName();
        holder.supplierCaseTV.setText(caseName);
        try {
            // The price string is parsed, divided by 10000 and formatted to two decimals with 万元
            // in brackets. For example, "1234567" gives 123.4567, which is shown as (123.46万元).
            if (!TextUtils.isEmpty(supplierItemBean.getCasePrice())) {
                DecimalFormat df = new DecimalFormat("###.00");
                String casePrice = df.format(Double.parseDouble(supplierItemBean.getCasePrice()) / 10000);
                holder.supplierCasePriceTV.setText("(" + casePrice + "万元)");
            } else {
                holder.supplierCasePriceTV.setText("-");
            }
        } catch (Exception e) {
            holder.supplierCasePriceTV.setText("-");
        }

        // Customer names are joined with "、" and null or empty names are skipped, so ["X", "",
        // "Y"] gives "X、Y".
        List<String> topicUsers = supplierItemBean.getTopicUsers();
        if (topicUsers == null || topicUsers.size() <= 0) {
            holder.typicalCustomerTV.setText("-");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < topicUsers.size(); i++) {
                String userName = topicUsers.get(i);
                if (!TextUtils.isEmpty(userName)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("、");
                    }
                    stringBuilder.append(userName);
                }
            }
            // If every name was empty, nothing was appended and "-" is shown, as for a missing
            // list.
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                holder.typicalCustomerTV.setText("-");
            } else {
                holder.typicalCustomerTV.setText(stringBuilder.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSupplierList.size();
    }

    /**
     * Holder for one supplier card. All child views are looked up once here.
     */
    class SupplierHolder extends RecyclerView.ViewHolder {
        ConstraintLayout con_layout;
        ImageView supplierImageIV;
        RelativeLayout hanziRL;
        TextView hanziTV;
        TextView supplierNameTV;
        TextView supplierScaleTV;
        TextView supplierRegisterCapitalTV;
        RecyclerView supplierTagRV;
        TextView supplierCaseTV;
        TextView typicalCustomerTV;
        TextView supplierCasePriceTV;

        public SupplierHolder(@NonNull View itemView) {
            super(itemView);
            con_layout = itemView.findViewById(R.id.con_layout);
            supplierImageIV = itemView.findViewById(R.id.iv_supplier_image);
            hanziRL = itemView.findViewById(R.id.rl_hanzi);
            hanziTV = itemView.findViewById(R.id.tv_hanzi);
            supplierNameTV = itemView.findViewById(R.id.tv_supplier_name);
            supplierTagRV = itemView.findViewById(R.id.rv_supplier_tag);
            supplierScaleTV = itemView.findViewById(R.id.tv_supplier_scale);
            supplierRegisterCapitalTV = itemView.findViewById(R.id.tv_supplier_register_capital);
            supplierCaseTV = itemView.findViewById(R.id.tv_supplier_case);
            supplierCasePriceTV = itemView.findViewById(R.id.tv_supplier_case_price);
            typicalCustomerTV = itemView.findViewById(R.id.tv_typical_customer);
        }
    }

    /**
     * Receives the adapter's full list and the clicked position rather than a single item.
     */
    public interface SupplierOnItemListener {
        void onItemClick(List<TopicCompBaseBean.DataListDTO> listDTOS, int position);
    }
}
