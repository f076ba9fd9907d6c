/*
 * Shows a row of scheme labels with single selection. The selected flag lives on each
 * HomeSchemeLabelBean as aBoolean rather than in the adapter. onBindViewHolder styles a flagged
 * label green and bold, and an unflagged one with grey text on the colour set through
 * setBackColor. A tap clears every flag and sets the tapped one. It then reports the code and
 * position to the listener, stores the name in the shared AllDataUtils instance and redraws all
 * rows.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.AllDataUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSchemeLabelAdapter extends RecyclerView.Adapter<HomeSchemeLabelAdapter.SchemeHolder> {

  private List<HomeSchemeLabelBean> mList = new ArrayList<>();
  private Context                   mContext;
  private OnItemClickListener       itemClickListener;
  /**
   * Background colour string for unselected cards. It goes to Color.parseColor, which throws
   * IllegalArgumentException for a string it cannot parse.
   */
  private String                    colors;

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public HomeSchemeLabelAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Redraws every row so the new background applies at once.
   */
  public void setBackColor(String colors) {
    this.colors = colors;
    notifyDataSetChanged();
  }

  /**
   * Only non-empty input replaces the labels. The incoming beans' flags decide which label starts
   * out selected.
   */
  public void addSchemeLabelData(List<HomeSchemeLabelBean> homeSchemeLabeList) {
    if (homeSchemeLabeList != null && homeSchemeLabeList.size() > 0) {
      mList.clear();
      mList.addAll(homeSchemeLabeList);
      notifyDataSetChanged();
    }
  }

  @Override
  public SchemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_scheme_label, parent, false);

    return new SchemeHolder(view);
  }

  @Override
  public void onBindViewHolder(SchemeHolder holder, int position) {
    holder.itemHomeSchemeLabelTv.setText(mList.get(position)
                                              .getName() + "");

    if (mList.get(position)
             .isaBoolean()) {
      holder.cardVv.setCardBackgroundColor(Color.parseColor("#E5F4EE"));
      holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#19BC9C"));
      holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(true);
    } else {
      // A null or empty colours value falls back to white.
      if (colors == null || colors.equals("")) {
        holder.cardVv.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
      } else {
        holder.cardVv.setCardBackgroundColor(Color.parseColor(colors));
      }
      holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#666666"));
      holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(false);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {

      /**
       * @param v View
       * @Description: 点击事件
       */
      @Override
      public void onClick(View v) {
        String code = mList.get(position).getCode();
        String name = mList.get(position).getName();
        // Every flag is cleared before the tapped one is set, so exactly one label is selected
        // after a tap, even if several arrived flagged.
        for (int i = 0; i < mList.size(); i++) {
          mList.get(i).setaBoolean(false);
        }
        mList.get(position).setaBoolean(true);
        // The listener is called without a null check, so setItemClickListener must run before the
        // first tap.
        itemClickListener.onItemCode(code, position);
        AllDataUtils.getAllDataUtils().setSchemeName(name);
        // A full redraw is needed because the previously selected row, whose position is not
        // tracked, must also lose its highlight.
        notifyDataSetChanged();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Holds the label text and its card, found once per inflated row.
   */
  class SchemeHolder extends RecyclerView.ViewHolder {

    private TextView itemHomeSchemeLabelTv;
    private CardView cardVv;

    public SchemeHolder(View itemView) {
      super(itemView);
      cardVv = itemView.findViewById(R.id.card_vv);
      itemHomeSchemeLabelTv = itemView.findViewById(R.id.item_home_scheme_label_tv);
    }
  }

  public interface OnItemClickListener {

    void onItemCode(String code, int position);
  }
}
