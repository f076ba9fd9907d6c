/*
 * Shows a news list as one RecyclerView with a banner row at position 0, one row per news item,
 * and a load-more footer as the last row. The banner does not get its own data: it reuses the
 * first one to four items of the same list, so those items also appear as ordinary rows.
 * updateList only replaces the backing list, so callers must notify the adapter themselves
 * afterwards. setStatus stores the footer state, which is read again each time the footer is
 * bound. Taps on rows and on banner slides both reach the same listener with the tapped item.
 */
package com.fensaro.jf.mobile.view.adapter.soft;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideRoundTransform;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.widget.Banner;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SoftNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data for the rows; row position p maps to mList index p - 1 because the banner takes
     * position 0.
     */
    private ArrayList<SoftInformationBean.ListDTO> mList = new ArrayList<>();
    public final static int TYPE_BANNER = 0;
    public final static int TYPE_LEFT = 1;
    public final static int TYPE_FOOTER = 2;
    private OnItemClickListener itemClickListener;
    private Context mContext;
    /**
     * Holds one of the LOAD_STATUS_* values; an int field starts at 0, so the footer shows the
     * loading state until setStatus is called.
     */
    private int status; // 加载状态

    public static final int LOAD_STATUS_LOADING = 0;
    public static final int LOAD_STATUS_COMPLETED = 1;
    public static final int LOAD_STATUS_NO_MORE_DATA = 2;

    /**
     * These three lists are kept index-aligned by initSoftBanner, so a banner click position picks
     * the matching item, image and title.
     */
    private ArrayList<SoftInformationBean.ListDTO> mSoftBannerList = new ArrayList<>();
    private ArrayList<String> imageSoftArray = new ArrayList<>();
    private ArrayList<String> imageSoftTitle = new ArrayList<>();


    public SoftNewsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given items instead of keeping the caller's list, so later changes to that list
     * do not reach the adapter.
     */
    public void updateList(ArrayList<SoftInformationBean.ListDTO> lists) {
        mList.clear();
        mList.addAll(lists);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            return new HomeSoftViewHolderBanner(LayoutInflater.from(mContext).inflate(R.layout.item_soft_news_banner, parent, false));
        } else if (viewType == TYPE_LEFT) {
            return new HomeSoftViewHolderLeft(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_soft_left, parent, false));
        } else {
            return new HomeSoftViewHolderFooter(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The banner receives a subList view of mList limited to four entries; initSoftBanner
        // copies it into its own list before use.
        if (holder instanceof HomeSoftViewHolderBanner) {
            //加载banner
            initSoftBanner((HomeSoftViewHolderBanner) holder, mList.subList(0, Math.min(4, mList.size())));
        } else if (holder instanceof HomeSoftViewHolderLeft) {
            // Subtracts 1 to skip the banner row, e.g. position 1 binds mList.get(0).
            final SoftInformationBean.ListDTO data = mList.get(position - 1);
            List<String> thumbnailList = data.getThumbnailList();
            String thumbnail = null;
            if (thumbnailList != null && thumbnailList.size() > 0) {
                thumbnail = thumbnailList.get(0);
            }

            SoftInformationBean.ListDTO.VideoResponseDTODTO videoResponseDTO = data.getVideoResponseDTO();
            String posterUrl = videoResponseDTO.getPosterUrl();
            String videoUrl = videoResponseDTO.getVideoUrl();

            ((HomeSoftViewHolderLeft) holder).title.setText(data.getTitle());
            // With a label the text is "label   time" with three spaces; with a null or empty
            // label only the creation time is shown.
            String timeStr = TextUtils.isEmpty(data.getRelatedLabelName()) ? data.getCreateTimeStr() : (data.getRelatedLabelName() + "   " + data.getCreateTimeStr());
            ((HomeSoftViewHolderLeft) holder).time.setText(timeStr);
            ((HomeSoftViewHolderLeft) holder).itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(data);
                }
                // The click is reported for analytics even when no item listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Both branches set the visibility because holders are recycled; a play icon left
            // visible from a video row would otherwise show on a plain row.
            if(!TextUtils.isEmpty(videoUrl)){
                ((HomeSoftViewHolderLeft) holder).playIcon.setVisibility(View.VISIBLE);
            }else{
                ((HomeSoftViewHolderLeft) holder).playIcon.setVisibility(View.GONE);
            }
            // The image source is picked in order: poster URL, then the first thumbnail, then a
            // bundled default drawable. Every branch sets the image so a recycled view never keeps
            // the previous row's picture.
            if (!TextUtils.isEmpty(posterUrl)) {
                GlideUtils.loadRoundImage4FitCenter(mContext, posterUrl, ((HomeSoftViewHolderLeft) holder).icon);
            } else if (!TextUtils.isEmpty(thumbnail)) {
                GlideUtils.loadRoundImage4FitCenter(mContext, thumbnail, ((HomeSoftViewHolderLeft) holder).icon);
            } else {
                ((HomeSoftViewHolderLeft) holder).icon.setImageDrawable(mContext.getDrawable(R.drawable.soft_left_default));
            }
            // The last news row sits just before the footer. With 3 items the count is 5, the rows
            // are at positions 1 to 3, and the divider is hidden at position 3 = 5 - 2.
            if(position == getItemCount()-2){
                ((HomeSoftViewHolderLeft) holder).line.setVisibility(View.GONE);
            }else{
                ((HomeSoftViewHolderLeft) holder).line.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof HomeSoftViewHolderFooter) {
            // Passes the stored status rather than a fresh value, so the footer changes only after
            // setStatus and a rebind.
            setLoadingStatus((HomeSoftViewHolderFooter) holder, status);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 items (count 5), position 0 is the banner, 4 is the footer, and 1 to 3 are news
        // rows.
        return position == 0 ? TYPE_BANNER : (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_LEFT;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so neither the banner nor the footer is shown until data
        // arrives.
        return mList.size() == 0 ? 0 : mList.size() + 2; //1个banner 1个footer
    }

    static class HomeSoftViewHolderBanner extends RecyclerView.ViewHolder {
        Banner banner;

        public HomeSoftViewHolderBanner(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_soft_news);
        }
    }

    static class HomeSoftViewHolderLeft extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView playIcon;
        TextView title;
        TextView time;
        View line;

        public HomeSoftViewHolderLeft(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_home_soft);
            playIcon  = itemView.findViewById(R.id.iv_video_play);
            title = itemView.findViewById(R.id.tv_title_home_soft);
            time = itemView.findViewById(R.id.tv_time_home_soft);
            line = itemView.findViewById(R.id.under_line);
        }
    }

    static class HomeSoftViewHolderFooter extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;

        public HomeSoftViewHolderFooter(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_load_more);
            loadMoreText = itemView.findViewById(R.id.tv_load_more);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SoftInformationBean.ListDTO bean);
    }


    /**
     * 轮播图初始化
     */
    private void initSoftBanner(HomeSoftViewHolderBanner holder, List<SoftInformationBean.ListDTO> listBanner) {
        //放入数据
        mSoftBannerList.clear();
        // The lists are cleared first because this runs on every banner bind; without it each
        // rebind would add duplicate slides.
        imageSoftArray.clear();
        imageSoftTitle.clear();
        mSoftBannerList.addAll(listBanner);
        //设置banner样式
        holder.banner.setBannerStyle(5);
        //设置图片加载器
        holder.banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        for (SoftInformationBean.ListDTO bean : listBanner) {
            // An item with no thumbnails still gets an empty entry, which keeps the lists aligned;
            // displayImage then shows the default banner drawable for it.
            if (bean.getThumbnailList() == null || bean.getThumbnailList().size() == 0) {
                imageSoftArray.add("");
            } else {
                imageSoftArray.add(bean.getThumbnailList().get(0));
            }
            imageSoftTitle.add(bean.getTitle());

        }
        holder.banner.setImages(imageSoftArray);
        holder.banner.setBannerTitles(imageSoftTitle);
        //设置轮播时间
        holder.banner.setDelayTime(3000 * 5 / 3);
        //设置指示器位置（当banner模式中有指示器时）
        holder.banner.setIndicatorGravity(6);
        // The slide position indexes mSoftBannerList, which holds the same items, in the same
        // order, as the images.
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (itemClickListener != null) {
                    //新闻
                    itemClickListener.onItemClickListener(mSoftBannerList.get(position));
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        holder.banner.start();
    }

    /**
     * Casts each path to String because setImages is given only Strings. A non-empty URL is
     * fit-centred and a missing one is replaced by a centre-cropped default; both get corners
     * rounded with radius 8.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String bannerImg = (String) path;

            if (!TextUtils.isEmpty(bannerImg)) {
                Glide.with(context)
                        .load(bannerImg).asBitmap()
                        .dontAnimate()
                        .format(DecodeFormat.PREFER_ARGB_8888).transform(new FitCenter(context), new GlideRoundTransform(context, 8))
                        .into(imageView);

            } else {
                Glide.with(context)
                        .load(R.drawable.tender_banner_default).asBitmap()
                        .dontAnimate()
                        .format(DecodeFormat.PREFER_ARGB_8888).transform(new CenterCrop(context), new GlideRoundTransform(context, 8))
                        .into(imageView);
            }
        }
    }


    /**
     * 底部加载更多样式设置
     *
     * @param viewHolder
     * @param status
     */
    public void setLoadingStatus(HomeSoftViewHolderFooter viewHolder, int status) {
        // Any value other than the three constants leaves the footer exactly as it was last bound.
        // COMPLETED hides the footer view but keeps it in the count, so the row is still there
        // with GONE visibility.
        switch (status) {
            case SoftNewsAdapter.LOAD_STATUS_LOADING:
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.loadMoreText.setText("加载中...");
                break;
            case SoftNewsAdapter.LOAD_STATUS_COMPLETED:
                viewHolder.itemView.setVisibility(View.GONE);
                break;
            case SoftNewsAdapter.LOAD_STATUS_NO_MORE_DATA:
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.loadMoreText.setText("没有更多了");
                break;
        }
    }
}
