/*
 * Shows a list of software news items followed by one load-more footer row. updateList replaces
 * the items and redraws. getItemCount adds one footer slot only when the list is non-empty, and
 * getItemViewType marks that last slot as the footer. Each item row shows the title, the time, a
 * play icon when a video URL exists, and a cover that prefers the video poster over the first
 * thumbnail. The footer reads the status field set through setStatus when it is bound, and clicks
 * on items go to the registered OnItemClickListener.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSoftNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the data rows and has no entry for the footer, so adapter positions 0 to size-1
     * map directly onto this list.
     */
    private ArrayList<SoftInformationBean.ListDTO> mList = new ArrayList<>();
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int LOAD_STATUS_LOADING = 0;//加载中

    public static final int LOAD_STATUS_COMPLETED = 1;//加载完成
    public static final int LOAD_STATUS_NO_MORE_DATA = 2;//没有更多数据
    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Footer state, one of the LOAD_STATUS_ constants. It starts at 0, which is
     * LOAD_STATUS_LOADING, and changing it does not redraw anything by itself.
     */
    private int status;

    public HomeSoftNewsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole contents rather than appending, so a caller that loads pages must pass
     * the full accumulated list each time.
     */
    public void updateList(ArrayList<SoftInformationBean.ListDTO> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The new value is used only when the footer is next bound, for example after updateList or
     * another notify call.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_NORMAL gets the footer layout.
        if (viewType == TYPE_NORMAL) {
            return new HomeSoftViewHolderLeft(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_soft_left, parent, false));
        }
        return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only data rows reach this branch, and their position is always below mList.size()
        // because the footer takes the last slot.
        if (holder instanceof HomeSoftViewHolderLeft) {
            SoftInformationBean.ListDTO itemBean = mList.get(position);
            List<String> cover = itemBean.getThumbnailList();
            String imgUrl = null;
            // A null or empty thumbnail list leaves imgUrl null, so only the poster can supply the
            // cover.
            if (cover != null && cover.size() > 0) {
                imgUrl = cover.get(0);
            }
            SoftInformationBean.ListDTO.VideoResponseDTODTO videoDTO = itemBean.getVideoResponseDTO();
            String posterUrl = videoDTO.getPosterUrl();
            String videoUrl = videoDTO.getVideoUrl();
            HomeSoftViewHolderLeft viewHolder = (HomeSoftViewHolderLeft) holder;
            viewHolder.title.setText(itemBean.getTitle());//设置标题
            viewHolder.time.setText(itemBean.getCreateTimeStr());//设置时间
            if (!TextUtils.isEmpty(videoUrl)) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
            }
            //跳转软信选中详情
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(itemBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The poster URL wins when it is non-empty, otherwise the first thumbnail is used.
            // With neither, no image load is started for this row.
            if (!TextUtils.isEmpty(posterUrl)) {
                GlideUtils.loadRoundImage4FitCenter(mContext, posterUrl, viewHolder.icon);
            } else {
                if (!TextUtils.isEmpty(imgUrl)) {
                    GlideUtils.loadRoundImage4FitCenter(mContext, imgUrl, viewHolder.icon);
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            setLoadingStatus(footerViewHolder, status);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items getItemCount is 4, so position 3 is the footer and positions 0 to 2 are
        // data rows.
        if (position == getItemCount() - 1) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so no footer is shown either.
        if (mList.size() == 0) {
            return 0;
        }
        return mList.size() + 1;
    }

    /**
     * LOAD_STATUS_COMPLETED hides the whole footer view, while any value outside the three
     * constants leaves the footer as it was.
     */
    public void setLoadingStatus(FooterViewHolder holder, int status) {
        switch (status) {
            case LOAD_STATUS_LOADING:
                // 显示进度条
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.loadMoreText.setText("加载中...");
                break;
            case LOAD_STATUS_COMPLETED:
                // 隐藏布局
                holder.itemView.setVisibility(View.GONE);
                break;
            case LOAD_STATUS_NO_MORE_DATA:
                // 到底了  显示没有更多了！
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility((View.GONE));
                holder.loadMoreText.setText("没有更多了");
                break;
        }
    }

    /**
     * Holder for a data row. The views are looked up once here, so binding only sets their
     * content.
     */
    static class HomeSoftViewHolderLeft extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView videoIcon;
        TextView time;

        //软件资讯
        public HomeSoftViewHolderLeft(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon_home_soft);
            title = view.findViewById(R.id.tv_title_home_soft);
            videoIcon = (ImageView) view.findViewById(R.id.iv_video_play);
            time = view.findViewById(R.id.tv_time_home_soft);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_more);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * Receives the bean of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClickListener(SoftInformationBean.ListDTO itemBean);
    }

}
