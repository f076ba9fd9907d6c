/*
 * Binds a list of scheme entries into a RecyclerView using two row layouts, a compact one and a
 * larger one, with getItemViewType choosing the layout for each position. setDateList replaces the
 * backing list and upDateList appends to it, and both redraw the whole list. Binding fills in the
 * corp name and the cover image through GlideUtils. It shows an overlay title when the cover is
 * missing or holds a "#" value, a play icon when any video is present, and a leading icon with an
 * indented title when the info score is at least 3. Tapping a row opens WebActivity on the scheme
 * detail URL, optionally tagged with the scheme name that HomeSchemePopAdapter stores in
 * AllDataUtils.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的方案列表适配器
 */
public class HomeSchemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    private Context mContext;
    //默认没有软文
    public static final int TYPE_N = 1;
    //默认有软文
    public static final int TYPE_BIG = 0;
    //数据
    private List<HomeSchemeListBean.DataListBean> mList = new ArrayList<>();

    //自定义的点击事件的监听器
    private OnItemClickListener itemClickListener;

    //设置数据
    public void setDateList(List<HomeSchemeListBean.DataListBean> data) {
        // The list is cleared before addAll so the new data replaces earlier rows instead of
        // following them; ArrayList.addAll throws NullPointerException if data is null.
        this.mList.clear();
        this.mList.addAll(data);
        notifyDataSetChanged();
    }

    //更新数据
    public void upDateList(List<HomeSchemeListBean.DataListBean> data) {
        // Appends without clearing, so rows already shown keep their positions. Because the
        // big-layout rule in getItemViewType uses the absolute position, appended rows continue
        // the same every-fifth count.
        this.mList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //定义接口
    public interface OnItemClickListener {
        /**
         * Carries a SoftInformationBean.ListDTO rather than a scheme entry from mList.
         */
        void onItemClickListener(SoftInformationBean.ListDTO code);
    }

    public HomeSchemeListAdapter(Context context) {
        this.mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is whatever getItemViewType returned, so any value other than TYPE_N, in
        // practice TYPE_BIG, inflates the larger layout.
        if (viewType == TYPE_N) {
            //默认没有软文
            return new HomeNoSoftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scheme_home_list_not, parent, false));
        } else {
            //默认是有软文
            return new HomeSoftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scheme_home_list_have, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The branch is picked by the holder's class, which matches the viewType it was created
        // for. Both branches run the same steps against their own views.
        if (holder instanceof HomeNoSoftViewHolder) {
            //当前是没有软文的布局
            String isVideo = mList.get(position).getCoverVideo();
            // The play icon below is shown when the cover video is a non-empty string or the video
            // list has at least one entry. Because && binds tighter than ||, each null check stays
            // paired with its own emptiness test.
            List<HomeSchemeListBean.DataListBean.VideoListBean> videoList = mList.get(position).getVideoList();

            //设置数据
            ((HomeNoSoftViewHolder) holder).itemHomeSchemeMsgTv.setText(mList.get(position).getCorpName());
            String picture = mList.get(position).getCoverPicture();
            // Glide loads the cover whatever its value, while the checks below only decide whether
            // the overlay title is drawn.
            GlideUtils.loadRoundImage5(mContext, picture, ((HomeNoSoftViewHolder) holder).itemHomeNotSchemeImg);
            // A missing or empty cover, or one containing "#", shows the solution name on the
            // cover at size 8; any other cover clears the text. The size is set on each show
            // because the holder may be recycled from another row.
            if (picture != null && !picture.equals("")) {
                if (picture.contains("#")) {
                    //封面为颜色值时在封面上显示标题
                    ((HomeNoSoftViewHolder) holder).itemHomeNotSchemeIconTitle.setTextSize(8);
                    ((HomeNoSoftViewHolder) holder).itemHomeNotSchemeIconTitle.setText(mList.get(position).getShowSolutionName());
                } else {
                    ((HomeNoSoftViewHolder) holder).itemHomeNotSchemeIconTitle.setText("");
                }
            } else {
                ((HomeNoSoftViewHolder) holder).itemHomeNotSchemeIconTitle.setTextSize(8);
                ((HomeNoSoftViewHolder) holder).itemHomeNotSchemeIconTitle.setText(mList.get(position).getShowSolutionName());
            }


            //判断是不是有视频
            if (isVideo != null && !isVideo.equals("") || videoList != null && videoList.size() > 0) {
                //说明有视频
                ((HomeNoSoftViewHolder) holder).itemHomeSchemeIconPlayImg.setVisibility(View.VISIBLE);
            } else {
                ((HomeNoSoftViewHolder) holder).itemHomeSchemeIconPlayImg.setVisibility(View.GONE);

            }

            // With a score of 3 or more, the left icon is shown and six tab characters are put
            // before the title to indent it; lower scores hide the icon and show the plain title.
            // For example, score 3 gives "\t\t\t\t\t\t" + name.
            if (mList.get(position).getInfoScore() >= 3) {
                ((HomeNoSoftViewHolder) holder).itemHomeSchemeMsgLfIcon.setVisibility(View.VISIBLE);
                ((HomeNoSoftViewHolder) holder).itemHomeSchemeTitleTv.setText("\t\t\t\t\t\t" + mList.get(position).getShowSolutionName());
            } else {
                ((HomeNoSoftViewHolder) holder).itemHomeSchemeMsgLfIcon.setVisibility(View.GONE);
                ((HomeNoSoftViewHolder) holder).itemHomeSchemeTitleTv.setText(mList.get(position).getShowSolutionName());
            }

        } else if (holder instanceof HomeSoftViewHolder) {
            //当前是有软文的布局
            String isVideo = mList.get(position).getCoverVideo();
            // Same video test as the compact branch, applied to the larger layout's play icon.
            List<HomeSchemeListBean.DataListBean.VideoListBean> videoList = mList.get(position).getVideoList();

            //设置数据
            ((HomeSoftViewHolder) holder).itemHomeHaveSchemeMsgTv.setText(mList.get(position).getCorpName());
            String picture = mList.get(position).getCoverPicture();
            // The larger layout uses the big rounded loader.
            GlideUtils.loadRoundImageBig5(mContext, picture, ((HomeSoftViewHolder) holder).itemHomeHaveSchemeImg);

            //需要进行判断

            if (picture != null && !picture.equals("")) {
                // Same overlay rule as the compact row, but the title is drawn at size 16 to suit
                // the larger cover.
                if (picture.contains("#")) {
                    //封面为颜色值时在封面上显示标题
                    ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconTitle.setTextSize(16);
                    ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconTitle.setText(mList.get(position).getShowSolutionName());
                } else {
                    ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconTitle.setText("");
                }
            } else {
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconTitle.setTextSize(16);
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconTitle.setText(mList.get(position).getShowSolutionName());
            }


            //判断是不是有视频
            if (isVideo != null && !isVideo.equals("") || videoList != null && videoList.size() > 0) {
                //说明有视频
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconPlayImg.setVisibility(View.VISIBLE);
            } else {
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeIconPlayImg.setVisibility(View.GONE);

            }

            // Same score threshold as the compact row. The order of setting the text and the icon
            // differs, but the result is the same.
            if (mList.get(position).getInfoScore() >= 3) {
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeTitleTv.setText("\t\t\t\t\t\t" + mList.get(position).getShowSolutionName());
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeMsgLfIcon.setVisibility(View.VISIBLE);
            } else {
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeTitleTv.setText(mList.get(position).getShowSolutionName());
                ((HomeSoftViewHolder) holder).itemHomeHaveSchemeMsgLfIcon.setVisibility(View.GONE);

            }
        }

        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the tap happens, not at bind time, and used as the key for
                // WebConstants.getSchemeDetail.
                String showSolutionCode = mList.get(position).getShowSolutionCode();
                // The scheme name is stored by HomeSchemePopAdapter when a tag is tapped. If it is
                // null or contains "全部", the plain detail URL is opened. Otherwise "&tag=" plus
                // the URL-encoded name is appended, e.g. name "A" gives detailUrl + "&tag=A".
                String schemeName = AllDataUtils.getAllDataUtils().getSchemeName();
                // Logs the stored scheme name under the tag "TAG" for debugging.
                Log.i("TAG", "onClick: " + schemeName);
                if (schemeName != null) {
                    if (schemeName.contains("全部")) {
                        jumpToWebActivity(mContext, WebConstants.getSchemeDetail(showSolutionCode));
                    } else {
                        jumpToWebActivity(mContext, WebConstants.getSchemeDetail(showSolutionCode) + "&tag=" + Uri.encode(schemeName));
                    }
                } else {
                    jumpToWebActivity(mContext, WebConstants.getSchemeDetail(showSolutionCode));
                }
                // Reports the click to Sensors Data analytics after the WebActivity has been
                // started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    public int getItemViewType(int position) {

        // getItemViewType is called before binding, so every position must already exist in mList.
        int infoScore = mList.get(position).getInfoScore();
        Log.i("TAG", "getItemViewType: " + infoScore);
        //规律是每隔4个进行展示一次
        if (infoScore == 1) {
            return TYPE_N;
        } else {
            // Scores other than 1 get the big layout only at every fifth position. For example,
            // with score 2, position 4 gives (4+1)%5 == 0 and returns TYPE_BIG, while position 5
            // gives 1 and returns TYPE_N. A score of 1 is always compact, even at position 9.
            if ((position + 1) % 5 == 0) {
                //说明会进行加载一个带有软文的大布局
                return TYPE_BIG;
            } else {
                return TYPE_N;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from mList, so an empty list shows no rows.
        return mList.size();
    }

    //跳转到WebActivity的方法
    private void jumpToWebActivity(Context context, String code) {
        // The only caller passes mContext as context, so both refer to the same Context. The
        // detail URL travels in the extra "web_load_url".
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", code);
        context.startActivity(intent);
    }

    //没有软文的holder
    class HomeNoSoftViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once when the holder is created, so binding only sets their values.
         */
        private ImageView itemHomeSchemeMsgLfIcon;
        private TextView itemHomeSchemeTitleTv;
        private TextView itemHomeSchemeMsgTv;
        private ImageView itemHomeNotSchemeImg;
        private ImageView itemHomeSchemeIconPlayImg;
        private TextView itemHomeNotSchemeIconTitle;

        public HomeNoSoftViewHolder(@NonNull View itemView) {
            super(itemView);
            itemHomeSchemeMsgLfIcon = itemView.findViewById(R.id.item_home_scheme_msg_lf_icon);
            itemHomeSchemeTitleTv = itemView.findViewById(R.id.item_home_scheme_title_tv);
            itemHomeSchemeMsgTv = itemView.findViewById(R.id.item_home_scheme_msg_tv);
            itemHomeNotSchemeImg = itemView.findViewById(R.id.item_home_not_scheme_img);
            itemHomeSchemeIconPlayImg = itemView.findViewById(R.id.item_home_scheme_icon_play_img);
            itemHomeNotSchemeIconTitle = itemView.findViewById(R.id.item_home_not_scheme_icon_title);
        }
    }

    //有软文的holder
    class HomeSoftViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are the larger layout's counterparts of the compact holder's views, looked up by
         * the "have" ids.
         */
        private ImageView itemHomeHaveSchemeMsgLfIcon;
        private ImageView itemHomeHaveSchemeImg;
        private ImageView itemHomeHaveSchemeIconPlayImg;
        private TextView itemHomeHaveSchemeTitleTv;
        private TextView itemHomeHaveSchemeMsgTv;
        private TextView itemHomeHaveSchemeIconTitle;

        public HomeSoftViewHolder(@NonNull View itemView) {
            super(itemView);

            itemHomeHaveSchemeMsgLfIcon = itemView.findViewById(R.id.item_home_have_scheme_msg_lf_icon);
            itemHomeHaveSchemeImg = itemView.findViewById(R.id.item_home_have_scheme_img);
            itemHomeHaveSchemeIconPlayImg = itemView.findViewById(R.id.item_home_have_scheme_icon_play_img);
            itemHomeHaveSchemeTitleTv = itemView.findViewById(R.id.item_home_have_scheme_title_tv);
            itemHomeHaveSchemeMsgTv = itemView.findViewById(R.id.item_home_have_scheme_msg_tv);
            itemHomeHaveSchemeIconTitle = itemView.findViewById(R.id.item_home_have_scheme_icon_title);
        }
    }

}
