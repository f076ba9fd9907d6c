/*
 * Shows a paged list of album cards, each with a logo, name, description and a heat count with a
 * hot badge. addFirstPageData replaces the list with the first page, addAfterFirstPageData appends
 * later pages, and refreshItem swaps one card in place; each of these notifies the RecyclerView
 * itself. onBindViewHolder resets every field when its value is empty, so recycled cards keep no
 * stale content. Card taps pass the whole list and the bound position to an optional
 * AlbumOnItemListener.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.AlbumBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context                mContext;
  private AlbumOnItemListener    albumOnItemListener;
  private List<AlbumBean.ListDTO> mAlbumList = new ArrayList<>();

  public HomeAlbumAdapter(Context context) {
    this.mContext = context;
  }
  public void setAlbumOnItemListener(AlbumOnItemListener albumOnItemListener) {
    this.albumOnItemListener = albumOnItemListener;
  }
  /**
   * A null or empty page still clears the list, leaving the adapter empty.
   */
  public void addFirstPageData(List<AlbumBean.ListDTO> albumList) {
    mAlbumList.clear();
    if (albumList != null && albumList.size() > 0) {
      mAlbumList.addAll(albumList);
    }
    notifyDataSetChanged();
  }
  /**
   * Null or empty pages are ignored, so no redraw happens when paging returns nothing.
   */
  public void addAfterFirstPageData(List<AlbumBean.ListDTO> albumList) {
    if (albumList == null || albumList.size() <= 0) {
      return;
    }
    mAlbumList.addAll(albumList);
    notifyDataSetChanged();
  }


  /**
   * position must lie within the current list, since List.set throws IndexOutOfBoundsException
   * otherwise. Only that one row is redrawn.
   */
  public void refreshItem(int position, AlbumBean.ListDTO listDTO){
    mAlbumList.set(position,listDTO);
    notifyItemChanged(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_album, parent, false);
    return new AlbumHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    AlbumHolder albumHolder = (AlbumHolder) holder;
    final AlbumBean.ListDTO listDTO = mAlbumList.get(position);
    if (!TextUtils.isEmpty(listDTO.getItemLogo())) {
      GlideUtils.load(mContext, listDTO.getItemLogo(), albumHolder.albumIV);
    } else {
      // Clearing the drawable and painting the view white stops a recycled card from showing
      // another album's logo.
      albumHolder.albumIV.setImageDrawable(null);
      albumHolder.albumIV.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    if (!TextUtils.isEmpty(listDTO.getItemName())) {
      albumHolder.albumTitleTV.setText(listDTO.getItemName());
    } else {
      // Empty text is set explicitly so a recycled card drops the previous album's name; the
      // description below follows the same rule.
      albumHolder.albumTitleTV.setText("");
    }

    if (!TextUtils.isEmpty(listDTO.getItemDesc())) {
      albumHolder.albumDescTV.setText(listDTO.getItemDesc());
    } else {
      albumHolder.albumDescTV.setText("");
    }

    // The position is the one captured at bind time, and the listener receives the adapter's own
    // list rather than a copy.
    albumHolder.cl_album_l.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (albumOnItemListener != null) {
          albumOnItemListener.onItemClick(mAlbumList, position);
        }
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    // Heat above zero is shown through Utils.formatHotDegree, and the hot badge appears from 2000
    // up, so 2500 shows the badge and 1999 shows only the text. Zero or a negative value shows the
    // text 0 with no badge.
    if (listDTO.getHotDegree() > 0) {
      albumHolder.albumHotTV.setText(Utils.formatHotDegree(listDTO.getHotDegree()));
      if (listDTO.getHotDegree() >= 2000) {
        albumHolder.albumHotIV.setVisibility(View.VISIBLE);
      } else {
        albumHolder.albumHotIV.setVisibility(View.GONE);
      }
    } else {
      albumHolder.albumHotTV.setText("0");
      albumHolder.albumHotIV.setVisibility(View.GONE);
    }

  }

  @Override
  public int getItemCount() {
    return mAlbumList.size();
  }

  /**
   * Inner holder for one album card; cl_album_l is the view that receives taps.
   */
  class AlbumHolder extends RecyclerView.ViewHolder {

    View      cl_album_l;
    ImageView albumIV;
    TextView  albumTitleTV;
    TextView  albumDescTV;
    ImageView albumHotIV;
    TextView  albumHotTV;

    public AlbumHolder(View itemView) {
      super(itemView);
      cl_album_l = itemView.findViewById(R.id.cl_album_l);
      albumIV = itemView.findViewById(R.id.iv_album_icon);
      albumTitleTV = itemView.findViewById(R.id.tv_album_name);
      albumDescTV = itemView.findViewById(R.id.tv_album_desc);
      albumHotIV = itemView.findViewById(R.id.iv_album_hot);
      albumHotTV = itemView.findViewById(R.id.tv_album_hot);
    }
  }


  public interface AlbumOnItemListener {

    void onItemClick(List<AlbumBean.ListDTO> list, int position);
  }


}
