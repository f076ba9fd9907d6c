/*
 * Shows a row of category entries, each an icon loaded with Glide plus a title. A tap is turned
 * into a call to OnItemClickListener.onItemCode with the entry's linked URL and link type.
 * addSchemeLabelData replaces the list and redraws, and onBindViewHolder reads each field from the
 * list at the bound position.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeCateListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeCateListAdapter extends RecyclerView.Adapter<HomeCateListAdapter.CateHolder> {

  private List<HomeCateListBean> mList = new ArrayList<>();
  private Context mContext;
  private OnItemClickListener  itemClickListener;

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public HomeCateListAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Only a non-empty list replaces the data; null or empty input keeps the current entries on
   * screen.
   */
  public void addSchemeLabelData(List<HomeCateListBean> homeSchemeLabeList) {
    if (homeSchemeLabeList != null && homeSchemeLabeList.size() > 0) {
      mList.clear();
      mList.addAll(homeSchemeLabeList);
      notifyDataSetChanged();
    }
  }

  @Override
  public CateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_cate_list, parent, false);

    return new HomeCateListAdapter.CateHolder(view);
  }

  @Override
  public void onBindViewHolder(CateHolder holder, int position) {
    Glide.with(mContext)
         .load(mList.get(position)
                    .getLogo())
         .into(holder.itemCateIconImg);
    holder.itemCateTitleTv.setText(mList.get(position)
                                       .getTitle());
    //    事件
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The URL and type are read at tap time, using the position captured at bind time.
        String linkedUrl = mList.get(position)
                                .getLinkedUrl();
        String linkedType = mList.get(position)
                                 .getLinkedType();
        // The listener is called without a null check, so setItemClickListener must run before any
        // tap.
        itemClickListener.onItemCode(linkedUrl, linkedType);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Holds the icon and title views, found once per inflated row.
   */
  class CateHolder extends RecyclerView.ViewHolder {

    private ImageView itemCateIconImg;
    private TextView  itemCateTitleTv;

    public CateHolder(View itemView) {
      super(itemView);
      itemCateIconImg = itemView.findViewById(R.id.item_cate_icon_img);
      itemCateTitleTv = itemView.findViewById(R.id.item_cate_title_tv);
    }
  }

  /**
   * Receives the raw link URL and link type of the tapped entry, leaving it to the caller how to
   * open them.
   */
  public interface OnItemClickListener {

    void onItemCode(String linkedUrl, String linkedType);
  }
}
