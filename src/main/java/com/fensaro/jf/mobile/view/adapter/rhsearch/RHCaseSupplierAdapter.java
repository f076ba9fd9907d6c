/*
 * Feeds a RecyclerView of search results that mixes two row styles, chosen per item by whether it
 * carries a non-empty show-case code. setDateList replaces the internal list and addDateList
 * appends to it, and each then refreshes the whole view; getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that same list by position. Plain case rows show name, content,
 * purchaser, amount, date and item tags, and a tap opens a case detail page. Show-case rows show a
 * cover image, title, intro, company and keyword tags, and a tap opens a supplier detail page.
 * Both pages open in WebActivity with the URL under the "web_load_url" extra.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHCaseSupplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: rows given to setDateList and addDateList are copied in with addAll,
     * so callers may reuse their lists afterwards.
     */
    private List<RHCaseSupplierBean> mList = new ArrayList<>();
    /**
     * Used to inflate rows, build tag adapters, load cover images and start WebActivity.
     */
    private Context mContext;

    /**
     *  N 型item
     * */
    public static final int TYPE_N = 0;
    /**
     *  V 型item
     * */
    public static final int TYPE_V = 1;

    public RHCaseSupplierAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Replaces every row with the given ones and redraws the whole list. An empty list clears the
     * results, while a null list throws from addAll.
     */
    public void setDateList(List<RHCaseSupplierBean> list){
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends another batch of rows after the current ones, then refreshes the whole list rather
     * than only the inserted range.
     */
    public void addDateList(List<RHCaseSupplierBean> list){
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClickListener(SoftInformationBean.ListDTO dto);
    }
    

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only TYPE_N gets the plain case layout; any other type falls through to the show-case
        // layout.
        if (viewType == TYPE_N){
            return new RHSupplierViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_rv_rh_n_case, parent, false));
        }

        return new RHSupplierVideoViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_rv_rh_v_case, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The holder's class picks the branch, and it matches the row because onCreateViewHolder
        // built the holder from getItemViewType for this same position.
        if (holder instanceof RHSupplierViewHolder){
            RHSupplierViewHolder nHolder = (RHSupplierViewHolder) holder;
            nHolder.tvCaseName.setText(mList.get(position).getCase_name());
            List<String> object = mList.get(position).getObject();
            if (object != null &&  object.size()>0){
                // Content entries are joined with a full-width comma, so ["A","B"] becomes "A，B";
                // a null or empty list shows "-".
                String s = TextUtils.join("，", mList.get(position).getObject());
                Log.i("TAG", "onBindViewHolder: " + s);
                nHolder.tvCaseContentValue.setText(s);
            }else{
                nHolder.tvCaseContentValue.setText("-");
            }

            // 采购方名称
            List<String> pur_unit_name = mList.get(position).getPur_unit_name();
            // Only the first purchaser name is shown, even when the list holds several.
            if (pur_unit_name != null &&  pur_unit_name.size()>0){
                nHolder.tvCaseSupplierValue.setText(mList.get(position).getPur_unit_name().get(0));
            }else{
                nHolder.tvCaseSupplierValue.setText("-");
            }

            double bid_winning_amount = mList.get(position).getBid_winning_amount();
            // An amount of exactly 0 counts as missing and shows "-"; any other value, negatives
            // included, goes to the shared price formatter.
            if (bid_winning_amount != 0){
                nHolder.tvCasePrice.setText(Utils.formatPriceForSupplierAndCase(bid_winning_amount));
            }else{
                nHolder.tvCasePrice.setText("-");
            }

            String publish_time = mList.get(position).getPublish_time();
            if (!TextUtils.isEmpty(publish_time)){
                nHolder.tvCaseTime.setText(publish_time);
            }else{
                nHolder.tvCaseTime.setText("-");
            }

            // A fresh horizontal tag adapter is built on every bind, and an empty list is passed
            // when there are no tags, so a recycled row never keeps tags from the item it showed
            // before.
            RHSearchTagAdapter tagAdapter = new RHSearchTagAdapter(mContext);
            nHolder.rvCaseTag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            nHolder.rvCaseTag.setAdapter(tagAdapter);
            List<String> owned_item_name = mList.get(position).getOwned_item_name();
            if (owned_item_name != null && owned_item_name.size()>0){
                tagAdapter.resetTagList(owned_item_name);
            }else{
                tagAdapter.resetTagList(new ArrayList<>());
            }
            // 供应商字段 采购方字段
            nHolder.tvCaseSupplierFlag.setText("采购方");
            // 全行点击事件
            nHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 优先使用 uuid，为空时使用 case_code
                    String caseId1 = mList.get(position).getUuid();
                    String caseId2 = mList.get(position).getCase_code();
                    if (TextUtils.isEmpty(caseId1)){
                        if (!TextUtils.isEmpty(caseId2)){
                            caseId1 = caseId2;
                        }else{
                            caseId1 = "";
                        }
                    }
                    if (caseId1 != null){
                        gotoCaseDetail(caseId1);
                    }
                    // Reports the click to Sensors Data analytics after navigation has been
                    // started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
        else if (holder instanceof RHSupplierVideoViewHolder){
            RHSupplierVideoViewHolder vHolder = (RHSupplierVideoViewHolder)holder;
            vHolder.itemNRvRhVTitleTv.setText(mList.get(position).getShow_case_name());
            // 图片
            GlideUtils.loadRoundImage5s(mContext,
                    mList.get(position).getCover_picture(),
                    vHolder.itemNRvRhVHeadImg);
            vHolder.itemNRvRhVMsgTv.setText(mList.get(position).getBrief_introduction());
            vHolder.itemNRvRhVCompanyTv.setText(mList.get(position).getCorp_name());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RHSearchTagSupplierAdapter mAdapter = new RHSearchTagSupplierAdapter(mContext);
            vHolder.itemNRvRhVRv.setLayoutManager(linearLayoutManager);
            vHolder.itemNRvRhVRv.setAdapter(mAdapter);

            // list tag
            List<String> tags = mList.get(position).getShow_case_keywords();
            // show_case_tags_name 标签
            List<String> tagNames = mList.get(position).getShow_case_tags_name();
            // When both lists are non-empty, the first tag name is put at the head of the keywords
            // unless it is already there; for example, keywords ["x","y"] with tag names ["T"]
            // become ["T","x","y"]. The bean's list is changed in place, and the head check stops
            // a later bind of the same row from inserting "T" a second time.
            if (tagNames != null && tagNames.size() > 0 && tags != null && tags.size() > 0) {
                if (!tags.get(0).equals(tagNames.get(0))) {
                    tags.add(0, tagNames.get(0));
                }
            }
            // The tag adapter gets the tag names along with the merged keywords; with no keywords
            // it gets an empty list and null names.
            if (tags != null && tags.size() > 0) {
                mAdapter.resetTagList(tags,tagNames);
            }else {
                mAdapter.resetTagList(new ArrayList<>(),null);
            }
            vHolder.itemRhImgRightIcon.setBackgroundResource(R.drawable.rh_item_supplier_right_icon);
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The supplier detail URL is built from show_case_code, the same field that
                    // made getItemViewType choose this row style.
                    String showCaseCode = mList.get(position).getShow_case_code();
                    if (showCaseCode != null){
                        jumpToWebActivitys(mContext, WebConstants.getSuppliersDetail(showCaseCode));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }


    /**
     * Holds the views of the plain case layout, found once when the holder is created so that
     * binding does no view lookups.
     */
    class RHSupplierViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCaseName;
        private RecyclerView rvCaseTag;
        private TextView tvCaseContentLabel;
        private TextView tvCaseContentValue;
        private LinearLayout llCaseSupplier;
        private TextView tvCaseSupplierFlag;
        private TextView tvCaseSupplierValue;
        private View viewDivider;
        private TextView tvCasePrice;
        private TextView tvCaseTime;
        public RHSupplierViewHolder(View itemView) {
            super(itemView);
            tvCaseName = itemView.findViewById(R.id.tv_case_name);
            rvCaseTag = itemView.findViewById(R.id.rv_case_tag);
            tvCaseContentLabel = itemView.findViewById(R.id.tv_case_content_label);
            tvCaseContentValue = itemView.findViewById(R.id.tv_case_content_value);
            llCaseSupplier = itemView.findViewById(R.id.ll_case_supplier);
            tvCaseSupplierFlag = itemView.findViewById(R.id.tv_case_supplier_flag);
            tvCaseSupplierValue = itemView.findViewById(R.id.tv_case_supplier_value);
            viewDivider = itemView.findViewById(R.id.view_divider);
            tvCasePrice = itemView.findViewById(R.id.tv_case_price);
            tvCaseTime = itemView.findViewById(R.id.tv_case_time);
        }

    }

    /**
     * Holds the views of the show-case layout, found once per holder; itemNRvRhVRv is the
     * horizontal keyword tag list.
     */
    class RHSupplierVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemNRvRhVHeadImg;
        private TextView itemNRvRhVTitleTv;
        private RecyclerView itemNRvRhVRv;
        private TextView itemNRvRhVMsgTv;
        private TextView itemNRvRhVCompanyTv;
        private View itemNRvRhVView;
        private ImageView itemRhImgRightIcon;
        public RHSupplierVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemNRvRhVHeadImg = itemView.findViewById(R.id.item_n_rv_rh_v_head_img);
            itemNRvRhVTitleTv = itemView.findViewById(R.id.item_n_rv_rh_v_title_tv);
            itemNRvRhVRv = itemView.findViewById(R.id.item_n_rv_rh_v_rv);
            itemNRvRhVMsgTv = itemView.findViewById(R.id.item_n_rv_rh_v_msg_tv);
            itemNRvRhVView = itemView.findViewById(R.id.item_n_rv_rh_v_view);
            itemNRvRhVCompanyTv = itemView.findViewById(R.id.item_n_rv_rh_v_company_tv);
            itemRhImgRightIcon = itemView.findViewById(R.id.item_rh_img_right_icon);
        }

    }

    /**
     * Turns the resolved case id into the case detail URL and opens it in WebActivity.
     */
    private void gotoCaseDetail(String caseId) {

        String url = WebConstants.getRHCaseDetail(caseId);
        jumpToWebActivity(url);
    }

    /**
     * Puts the URL in a Bundle under "web_load_url"; jumpToWebActivitys sets the same key
     * directly, and both end up as the same string extra on the intent.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_load_url", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    @Override
    public int getItemViewType(int position) {
        // A non-empty show_case_code selects the show-case layout; a null or empty code falls back
        // to the plain case layout.
        String show_case_code = mList.get(position).getShow_case_code();
        if (show_case_code != null && !show_case_code.equals("")){
            return TYPE_V;
        }else{
            return TYPE_N;
        }
    }

    /**
     * Builds the intent with mContext but starts it from the given context; the only caller passes
     * mContext.
     */
    private void jumpToWebActivitys(Context context, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url",url);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
