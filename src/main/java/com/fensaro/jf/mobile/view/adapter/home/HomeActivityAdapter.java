/*
 * Binds a list of information items to a RecyclerView, drawing the first row with a rounded cover
 * image and every later row as text only. getItemViewType derives the row type from the position
 * alone, and onCreateViewHolder inflates one of two layouts from that type. onBindViewHolder then
 * fills whichever holder it receives by checking its class. Data enters only through updateList,
 * which replaces the backing list. A row tap goes to an optional OnItemClickListener with the
 * tapped item and is then reported to the Sensors Data click tracker.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static final  int                                             TYPE_UNDER      = 0;//有图
  public static final  int                                             TYPE_NO_PICTURE = 1;//无图
  /**
   * The adapter owns this list instance; updateList changes its contents but never swaps the
   * reference.
   */
  private              ArrayList<SoftInformationBean.ListDTO>          mList           = new ArrayList<>();
  private              Context                                         mContext;
  private              OnItemClickListener                             itemClickListener;

  public HomeActivityAdapter (Context context) {
    mContext = context;
  }

  /**
   * The argument must be non-null because addAll dereferences it. No notify call is made here, so
   * rows on screen change only after the caller notifies the adapter.
   */
  public void updateList(ArrayList<SoftInformationBean.ListDTO> list) {
    mList.clear();
    mList.addAll(list);
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than TYPE_UNDER falls through to the text-only layout.
    if (viewType == TYPE_UNDER) {
      View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_soft_under, parent, false);
      return new HomeSoftViewHolderUnder(view);
    }
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_activity_no_picture, parent, false);
    return new HomeSoftViewHolderNoPicture(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SoftInformationBean.ListDTO         listDTO            = mList.get(position);
    List<String>                        thumbnailList      = listDTO.getThumbnailList();
    // Only the first thumbnail is used; a null or empty thumbnail list leaves iconPath null.
    String                              iconPath           = null;
    if (thumbnailList != null && thumbnailList.size() > 0) {
      iconPath = thumbnailList.get(0);
    }
    // The video response is read without a null check, so every item is expected to carry one. Its
    // poster URL picks the image and its video URL decides whether the play badge shows.
    SoftInformationBean.ListDTO.VideoResponseDTODTO videoResponseDTO = listDTO.getVideoResponseDTO();
    String posterUrl = videoResponseDTO.getPosterUrl();
    String videoUrl = videoResponseDTO.getVideoUrl();
    if (holder instanceof HomeSoftViewHolderUnder) {
      HomeSoftViewHolderUnder underViewHolder = (HomeSoftViewHolderUnder) holder;
      // The poster is preferred over the thumbnail. With neither present, no load happens and a
      // recycled view keeps its previous image.
      if(!TextUtils.isEmpty(posterUrl)) {
        GlideUtils.loadRoundImage(mContext, posterUrl, underViewHolder.icon);
      }else if (!TextUtils.isEmpty(iconPath)) {
        GlideUtils.loadRoundImage(mContext, iconPath, underViewHolder.icon);
      }
      underViewHolder.title.setText(listDTO.getTitle());
      // Setting GONE in the else branch clears a badge left over on a recycled row.
      if(!TextUtils.isEmpty(videoUrl)){
        underViewHolder.videoIcon.setVisibility(View.VISIBLE);
      }else {
        underViewHolder.videoIcon.setVisibility(View.GONE);
      }
      underViewHolder.time.setText(listDTO.getCreateTimeStr());
      // The lambda captures this row's item, so a tap reports the item bound last. The listener
      // may be null, but the click is still tracked.
      underViewHolder.itemView.setOnClickListener(v -> {
        if (itemClickListener != null) {
          itemClickListener.onItemClickListener(listDTO);
        }
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
    } else if (holder instanceof HomeSoftViewHolderNoPicture) {
      HomeSoftViewHolderNoPicture noPictureViewHolder = (HomeSoftViewHolderNoPicture) holder;
      noPictureViewHolder.title.setText(listDTO.getTitle());
      noPictureViewHolder.time.setText(listDTO.getCreateTimeStr());
      noPictureViewHolder.itemView.setOnClickListener(v -> {
        if (itemClickListener != null) {
          itemClickListener.onItemClickListener(listDTO);
        }
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * The layout depends only on position, not on whether an item has pictures. Position 0 gives
   * TYPE_UNDER and every later position gives TYPE_NO_PICTURE, so a list of three items shows one
   * image row and two text rows.
   */
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return TYPE_UNDER;
    }
    return TYPE_NO_PICTURE;
  }

  /**
   * Holds the image row's cover, play badge, title and time views, looked up once per inflated
   * view.
   */
  static class HomeSoftViewHolderUnder extends RecyclerView.ViewHolder {

    ImageView icon;
    ImageView videoIcon;
    TextView  title;
    TextView  time;

    public HomeSoftViewHolderUnder (View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_icon_home_soft);
      title = itemView.findViewById(R.id.tv_title_home_soft);
      videoIcon = itemView.findViewById(R.id.iv_video_play);
      time = itemView.findViewById(R.id.tv_news_time);
    }
  }


  /**
   * This text-only row reads its time view from a different id than the image row uses.
   */
  static class HomeSoftViewHolderNoPicture extends RecyclerView.ViewHolder {

    TextView  title;
    TextView  time;

    public HomeSoftViewHolderNoPicture(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.tv_title_home_soft);
      time = itemView.findViewById(R.id.tv_time_home_soft);
    }
  }

  /**
   * Receives the tapped item's data object.
   */
  public interface OnItemClickListener {
    void onItemClickListener(SoftInformationBean.ListDTO listDTO);
  }
}
