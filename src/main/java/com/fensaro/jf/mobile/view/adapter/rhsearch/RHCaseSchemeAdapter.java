/*
 * Lists solution search results in a RecyclerView using two row layouts. getItemViewType picks the
 * layout for each bean: a bean without a show_solution_code gets the plain solution row, and any
 * other bean gets the richer row with cover image, keyword tags and company. Binding fills the
 * chosen holder and builds a fresh horizontal tag adapter for the row. A tap opens a WebActivity
 * with a detail URL built from the uuid for plain rows and from the solution code for richer ones.
 * mList is shared by counting, typing, binding and click handling, and it changes only through
 * setDateList and addDateList.
 */
package com.fensaro.jf.mobile.view.adapter.rhsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSchemeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHCaseSchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * View type constants. getItemViewType returns one of them per position, and
     * onCreateViewHolder maps each to its holder class.
     */
    public static final int TYPE_N = 0;
    public static final int TYPE_V = 1;
    /**
     * Backing list for all rows. setDateList replaces its contents and addDateList extends it.
     */
    private List<RHCaseSchemeBean> mList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public RHCaseSchemeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces all items. The argument must be non-null, because addAll throws on null after the
     * old items have already been cleared.
     */
    public void setDateList(List<RHCaseSchemeBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items, keeping them, then redraws every row rather than only the
     * inserted range.
     */
    public void addDateList(List<RHCaseSchemeBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_N gets the plain solution layout. Any other value, which getItemViewType only ever
        // returns as TYPE_V, gets the richer layout.
        if (viewType == TYPE_N) {
            return new RHSupplierViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_solution_scheme_old, parent, false)
            );
        } else {
            return new RHSupplierVideoViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_rv_rh_v_case, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed in onCreateViewHolder from the row's view type, decides which
        // branch binds it.
        if (holder instanceof RHSupplierViewHolder) {
            ((RHSupplierViewHolder) holder).ivSolutionIcon.setImageResource(R.drawable.icon_solution_type_default);
            String solution_name = mList.get(position).getSolution_name();
            // An empty name is written explicitly so a recycled holder does not keep the previous
            // row's name.
            if (!TextUtils.isEmpty(solution_name)) {
                ((RHSupplierViewHolder) holder).tvSolutionName.setText(solution_name);
            } else {
                ((RHSupplierViewHolder) holder).tvSolutionName.setText("");
            }

            // A new tag adapter and horizontal layout manager are attached on every bind, so a
            // recycled holder's old tags are replaced, not merged.
            RHSearchTagAdapter adapter = new RHSearchTagAdapter(mContext);
            ((RHSupplierViewHolder) holder).rvSolutionTag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ((RHSupplierViewHolder) holder).rvSolutionTag.setAdapter(adapter);
            List<String> show_solution_tags = mList.get(position).getShow_solution_tags();
            // A null or empty tag list becomes an empty list, which still resets the tag row.
            if (show_solution_tags != null && show_solution_tags.size() > 0) {
                adapter.resetTagList(show_solution_tags);
            } else {
                adapter.resetTagList(new ArrayList<>());
            }

            String solution_desc = mList.get(position).getSolution_desc();
            // Literal "<br/>" markers are stripped before display. An empty description hides the
            // view so it takes no space.
            if (!TextUtils.isEmpty(solution_desc)) {
                ((RHSupplierViewHolder) holder).tvSolutionDesc.setText(solution_desc.replace("<br/>", ""));
                ((RHSupplierViewHolder) holder).tvSolutionDesc.setVisibility(View.VISIBLE);
            } else {
                ((RHSupplierViewHolder) holder).tvSolutionDesc.setText("");
                ((RHSupplierViewHolder) holder).tvSolutionDesc.setVisibility(View.GONE);
            }

            ((RHSupplierViewHolder) holder).tvSolutionPrice.setVisibility(View.GONE);

            // The supplier name, divider and supplier image are shown or hidden together, all
            // keyed on whether comp_name is empty.
            String comp_name = mList.get(position).getComp_name();
            if (!TextUtils.isEmpty(comp_name)) {
                ((RHSupplierViewHolder) holder).ivSolutionSupplier.setText(comp_name);
                ((RHSupplierViewHolder) holder).viewDivider.setVisibility(View.VISIBLE);
                ((RHSupplierViewHolder) holder).ivSolutionSupplier.setVisibility(View.VISIBLE);
                ((RHSupplierViewHolder) holder).ivSolutionSupplierImage.setVisibility(View.VISIBLE);
            } else {
                ((RHSupplierViewHolder) holder).ivSolutionSupplier.setText("");
                ((RHSupplierViewHolder) holder).viewDivider.setVisibility(View.GONE);
                ((RHSupplierViewHolder) holder).ivSolutionSupplier.setVisibility(View.GONE);
                ((RHSupplierViewHolder) holder).ivSolutionSupplierImage.setVisibility(View.GONE);
            }

            ((RHSupplierViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The uuid is read when the row is tapped, using the position captured when it
                    // was bound.
                    String uuid = mList.get(position).getUuid();
                    // A null or empty uuid counts as missing and shows the warning instead.
                    if(!TextUtils.isEmpty(uuid)){
                        gotoSolutionDetail(uuid);
                    }else {
                        popupMaintainAlertDialog();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else if (holder instanceof RHSupplierVideoViewHolder) {
            ((RHSupplierVideoViewHolder) holder).itemNRvRhVTitleTv.setText(mList.get(position).getShow_solution_name());
            // Loads the cover picture into the head image through the project's Glide helper.
            GlideUtils.loadRoundImage5s(mContext, mList.get(position).getCover_picture(), ((RHSupplierVideoViewHolder) holder).itemNRvRhVHeadImg);
            ((RHSupplierVideoViewHolder) holder).itemNRvRhVMsgTv.setText(mList.get(position).getBrief_introduction());
            ((RHSupplierVideoViewHolder) holder).itemNRvRhVCompanyTv.setText(mList.get(position).getCorp_name());

            // Richer rows use a different tag adapter, which also receives the best-match names.
            RHSearchTagSupplierAdapter adapter = new RHSearchTagSupplierAdapter(mContext);
            ((RHSupplierVideoViewHolder) holder).itemNRvRhVRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ((RHSupplierVideoViewHolder) holder).itemNRvRhVRv.setAdapter(adapter);
            List<String> show_solution_keywords = mList.get(position).getShow_solution_keywords();//搜索完整关键词
            List<String> show_solution_tags_name = mList.get(position).getShow_solution_tags_name();//搜索最匹配的最佳关键词
            // Puts the best-match name first. When tags_name has entries and keywords is non-null,
            // the first name is inserted at index 0 unless keywords already starts with it. For
            // example, keywords ["A","B"] with tags_name ["C"] becomes ["C","A","B"], while
            // ["C","B"] is left as is. The insert is made on the list the getter returned.
            if (show_solution_tags_name != null && show_solution_tags_name.size() > 0 && show_solution_keywords != null) {
                if(show_solution_keywords.isEmpty() || !show_solution_keywords.get(0).equals(show_solution_tags_name.get(0))){
                    show_solution_keywords.add(0,show_solution_tags_name.get(0));
                }
            }
            // After the merge, a null or empty keyword list clears the tags, passing no best-match
            // names.
            if (show_solution_keywords != null && show_solution_keywords.size() > 0) {
                adapter.resetTagList(show_solution_keywords,show_solution_tags_name);
            } else {
                adapter.resetTagList(new ArrayList<>(),null);
            }
            ((RHSupplierVideoViewHolder) holder).itemRhImgRightIcon.setBackgroundResource(R.drawable.rh_item_scheme_right_icon);

            ((RHSupplierVideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code was non-empty when this row's view type was chosen. WebConstants
                    // turns it into the scheme detail URL.
                    String show_solution_code = mList.get(position).getShow_solution_code();
                    jumpToWebActivitys(mContext, WebConstants.getSchemeDetail(show_solution_code));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Shown when a plain row has no uuid. The single button dismisses the dialog and reports the
     * tap to analytics.
     */
    private void popupMaintainAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setMessage("方案uuid为空");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.show();
    }

    /**
     * Builds the plain solution detail URL from the uuid and opens it.
     */
    private void gotoSolutionDetail(String solutionUuid) {
        jumpToWebActivity(WebConstants.getRHSolutionDetail(solutionUuid));
    }

    private void gotoCaseDetail(String caseUuid) {
        jumpToWebActivity(WebConstants.getRHCaseDetail(caseUuid));
    }

    /**
     * Puts the url into the extras under "web_load_url" through a Bundle. jumpToWebActivitys sets
     * the same key with putExtra, so both produce intents carrying the url the same way.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_load_url", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * The layout choice depends only on show_solution_code: null or "" gives TYPE_N, and any
     * non-empty code gives TYPE_V.
     */
    @Override
    public int getItemViewType(int position) {
        String show_solution_code = mList.get(position).getShow_solution_code();
        if (show_solution_code == null || show_solution_code.equals("")) {
            return TYPE_N;
        } else {
            return TYPE_V;
        }
    }


    /**
     * Opens the given url in a WebActivity started from the given context.
     * @param context
     * @param url
     */
    private void jumpToWebActivitys(Context context, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        context.startActivity(intent);
    }





    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holder for plain solution rows; its child views are looked up once in the constructor.
     */
    class RHSupplierViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSolutionIcon;
        private TextView tvSolutionName;
        private RecyclerView rvSolutionTag;
        private TextView tvSolutionDesc;
        private TextView tvSolutionPrice;
        private View viewDivider;
        private ImageView ivSolutionSupplierImage;
        private TextView ivSolutionSupplier;

        public RHSupplierViewHolder(View view) {
            super(view);
            ivSolutionIcon = view.findViewById(R.id.iv_solution_icon);
            tvSolutionName = view.findViewById(R.id.tv_solution_name);
            rvSolutionTag = view.findViewById(R.id.rv_solution_tag);
            tvSolutionDesc = view.findViewById(R.id.tv_solution_desc);
            tvSolutionPrice = view.findViewById(R.id.tv_solution_price);
            viewDivider = view.findViewById(R.id.view_divider);
            ivSolutionSupplierImage = view.findViewById(R.id.iv_solution_supplier_image);
            ivSolutionSupplier = view.findViewById(R.id.iv_solution_supplier);

        }
    }

    /**
     * Holder for the richer rows with cover image, keyword tags, company name and right-hand icon.
     */
    class RHSupplierVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemNRvRhVHeadImg;
        private TextView itemNRvRhVTitleTv;
        private RecyclerView itemNRvRhVRv;
        private TextView itemNRvRhVMsgTv;
        private View itemNRvRhVView;
        private TextView itemNRvRhVCompanyTv;
        private ImageView itemRhImgRightIcon;

        public RHSupplierVideoViewHolder(View view) {
            super(view);
            itemNRvRhVHeadImg = view.findViewById(R.id.item_n_rv_rh_v_head_img);
            itemNRvRhVTitleTv = view.findViewById(R.id.item_n_rv_rh_v_title_tv);
            itemNRvRhVRv = view.findViewById(R.id.item_n_rv_rh_v_rv);
            itemNRvRhVMsgTv = view.findViewById(R.id.item_n_rv_rh_v_msg_tv);
            itemNRvRhVView = view.findViewById(R.id.item_n_rv_rh_v_view);
            itemNRvRhVCompanyTv = view.findViewById(R.id.item_n_rv_rh_v_company_tv);
            itemRhImgRightIcon = view.findViewById(R.id.item_rh_img_right_icon);
        }
    }

    /**
     * Callback type stored by setOnItemClickListener; its method receives a
     * SoftInformationBean.ListDTO rather than a row bean.
     */
    public interface OnItemClickListener {
        void onItemClickListener(SoftInformationBean.ListDTO item);
    }

}
