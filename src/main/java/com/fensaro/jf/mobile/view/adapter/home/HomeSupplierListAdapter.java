/*
 * Shows a RecyclerView list of supplier cards and opens a supplier detail page in WebActivity when
 * a card is tapped. Each card has a cover image, a company name, a showcase title and optional
 * video and score icons. Callers fill the list with setSupplierListData to replace it or
 * addSupplierListData to append to it, and both redraw every row. The adapter's own list is the
 * only source for binding and clicks. The tag added to the detail URL is read from AllDataUtils
 * when a card is tapped.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.AllDataUtils;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierListBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSupplierListAdapter extends RecyclerView.Adapter<HomeSupplierListAdapter.SupplierListHolder> {


    private Context mContext;
    /**
     * Owned by the adapter: incoming lists are copied in with addAll, so later changes to a
     * caller's list do not show here until it is passed in again.
     */
    private List<HomeSupplierListBean.ListBean> mList = new ArrayList<>();


    public HomeSupplierListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends after the existing entries, e.g. 10 shown plus 5 given makes 15; the full-set notify
     * rebinds every row, not just the new ones.
     */
    public void addSupplierListData(List<HomeSupplierListBean.ListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setSupplierListData(List<HomeSupplierListBean.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SupplierListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_supplier_home_list, parent, false);
        return new SupplierListHolder(inflate);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull SupplierListHolder holder, int position) {
        holder.itemHomeSupplierMsgTv.setText(mList.get(position).getCorpName());
        String coverPicture = mList.get(position).getCoverPicture();
        GlideUtils.loadRoundImage5s(mContext, coverPicture, holder.itemHomeSupplierImg);
        // The overlay title depends on the cover value: a null or empty cover shows the showcase
        // name at size 8, a cover containing "#" does the same, and any other cover, such as
        // "a.png", blanks the title.
        if (coverPicture != null && !coverPicture.equals("")) {
            if (coverPicture.contains("#")) {
                holder.itemHomeSupplierImgTitle.setText(mList.get(position).getShowCaseName());
                holder.itemHomeSupplierImgTitle.setTextSize(8);
            } else {
                holder.itemHomeSupplierImgTitle.setText("");
            }
        } else {
            holder.itemHomeSupplierImgTitle.setText(mList.get(position).getShowCaseName());
            holder.itemHomeSupplierImgTitle.setTextSize(8);
        }
        String coverVideo = mList.get(position).getCoverVideo();
        // The play icon is visible only when the video value is non-null and non-empty.
        if (coverVideo != null && !coverVideo.equals("")) {
            holder.itemHomeSupplierPlayImg.setVisibility(View.VISIBLE);
        } else {
            holder.itemHomeSupplierPlayImg.setVisibility(View.GONE);
        }
        // A score of 3 or more shows the left icon, and six leading tabs push the title text to
        // the right; e.g. score 3 shows the icon, while score 2 hides it and sets the plain name.
        if (mList.get(position).getInfoScore() >= 3) {
            holder.itemHomeSupplierTitleTv.setText("\t\t\t\t\t\t" + mList.get(position).getShowCaseName());
            holder.itemHomeSupplierMsgLfIcon.setVisibility(View.VISIBLE);
        } else {
            holder.itemHomeSupplierMsgLfIcon.setVisibility(View.GONE);
            holder.itemHomeSupplierTitleTv.setText(mList.get(position).getShowCaseName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The showcase code and the tag are read at tap time, not at bind time; with a
                // null code nothing opens, but the click is still reported to the analytics
                // helper.
                String showCaseCode = mList.get(position).getShowCaseCode();
                String supperName = AllDataUtils.getAllDataUtils().getSupperName();
                Log.i("TAG", "onClick: " + supperName);
                if (showCaseCode != null) {
                    if (supperName != null) {
                        // A null tag or a tag containing "全部" opens the plain detail URL; any
                        // other tag is appended as "&tag=" followed by its Uri.encode form.
                        if (supperName.contains("全部")) {
                            jumpToWebActivity(mContext, WebConstants.getSuppliersDetail(showCaseCode));
                        } else {
                            jumpToWebActivity(mContext, WebConstants.getSuppliersDetail(showCaseCode) + "&tag=" + Uri.encode(supperName));
                        }
                    } else {
                        jumpToWebActivity(mContext, WebConstants.getSuppliersDetail(showCaseCode));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Starts WebActivity with the second argument under the "web_load_url" extra; callers pass the
     * full detail URL built in the click handler.
     */
    private void jumpToWebActivity(Context mContext, String showCaseCode) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", showCaseCode);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the six row views once per inflated layout so that each bind reuses them.
     */
    class SupplierListHolder extends RecyclerView.ViewHolder {
        private TextView itemHomeSupplierImgTitle, itemHomeSupplierTitleTv, itemHomeSupplierMsgTv;
        private ImageView itemHomeSupplierImg, itemHomeSupplierPlayImg, itemHomeSupplierMsgLfIcon;

        public SupplierListHolder(@NonNull View itemView) {
            super(itemView);
            itemHomeSupplierImgTitle = itemView.findViewById(R.id.item_home_supplier_img_title);
            itemHomeSupplierTitleTv = itemView.findViewById(R.id.item_home_supplier_title_tv);
            itemHomeSupplierMsgTv = itemView.findViewById(R.id.item_home_supplier_msg_tv);
            itemHomeSupplierImg = itemView.findViewById(R.id.item_home_supplier_img);
            itemHomeSupplierPlayImg = itemView.findViewById(R.id.item_home_supplier_play_img);
            itemHomeSupplierMsgLfIcon = itemView.findViewById(R.id.item_home_supplier_msg_lf_icon);
        }
    }
}
