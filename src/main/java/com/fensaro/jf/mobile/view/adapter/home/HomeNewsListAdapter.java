/*
 * Shows a list of expert cards, each with a rounded cover picture, a plan name, the expert's name,
 * unit and job title. setNewsListData replaces the list and addNewsListData appends a page, and
 * both redraw every row. Tapping the phone button opens a URL built from the current user's
 * parameters. Tapping the card opens a detail URL for the expert's code. Both taps go through
 * jumpToWebActivity, which hands the URL to WebActivity as an intent extra.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeNewsListBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsListAdapter extends RecyclerView.Adapter<HomeNewsListAdapter.NewsListHolder> {

  private List<HomeNewsListBean.ListBean> mList = new ArrayList<>();
  private Context                      mContext;

  public HomeNewsListAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Appends to the existing rows; the argument must be non-null because addAll dereferences it.
   */
  public void addNewsListData(List<HomeNewsListBean.ListBean> homeNewsListBeans) {

    mList.addAll(homeNewsListBeans);
    notifyDataSetChanged();
  }


  /**
   * Replaces all rows, with the same non-null rule as addNewsListData.
   */
  public void setNewsListData(List<HomeNewsListBean.ListBean> homeNewsListBeans) {
    mList.clear();
    mList.addAll(homeNewsListBeans);
    notifyDataSetChanged();
  }

  @Override
  public NewsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext)
                              .inflate(R.layout.item_news_home_list, parent, false);

    return new HomeNewsListAdapter.NewsListHolder(view);
  }

  @Override
  public void onBindViewHolder(NewsListHolder holder, int position) {
    HomeNewsListBean.ListBean listBean = mList.get(position);
    String coverPicture = listBean.getCoverPicture();
    GlideUtils.loadRoundImage6(mContext, coverPicture, holder.itemHomeNewsHeadImg);

    String currentUnit = listBean.getCurrentUnit();
    //    显示方案名称
    List<HomeNewsListBean.ListBean.PlanListBean> planList = mList.get(position)
                                                                 .getPlanList();

    // The title is the first plan's display name. A null or empty plan list, or a null name,
    // leaves the title blank.
    String planName = "";
    if (planList != null && !planList.isEmpty()) {
      planName = planList.get(0).getShowSolutionName();
      if (planName == null) {
        planName = "";
      }
    }
    holder.itemHomeNewsTitleTv.setText(planName);

    String expertName = mList.get(position)
                             .getExpertName();
    String expertEduJob = listBean.getJobTitle();

    holder.itemHomeNewsMsgTv.setText(currentUnit);
    if (expertName == null) {
      expertName = "";
    }

    holder.itemHomeNewsNameTv.setText(expertName);
    // A job title is shown after a middle-dot separator, so the view reads " ∙ " followed by the
    // title; a null job title shows nothing.
    holder.itemHomeNewsDreesTv.setText(expertEduJob == null ? "" : " ∙ " + expertEduJob);

    holder.itemHomeNewsPhoneBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i("TAG", "onClick: desk url");
        // The desk URL is built at tap time from UserController.getUserParams(), so it reflects
        // the user's state when tapped rather than when the row was bound.
        jumpToWebActivity(mContext, WebConstants.getdeskUrlU(UserController.getUserParams()));
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String expertCode = mList.get(position).getExpertCode();
        // A null expert code skips navigation, but the click is still tracked.
        if (expertCode != null) {
          jumpToWebActivity(mContext, WebConstants.getNewsDetail(expertCode));
        }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Scales dp by densityDpi divided by DENSITY_DEFAULT (160), so 10 dp at 480 dpi gives 10 × 3 =
   * 30 px. The cast to float keeps the fraction of the ratio, so 240 dpi gives 1.5 rather than 1.
   */
  public static float dpToPixel(float dp, Context context) {
    return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Holds the cover, plan title, name, unit, job title and phone button views, found once per
   * inflated row.
   */
  class NewsListHolder extends RecyclerView.ViewHolder {

    private ImageView      itemHomeNewsHeadImg;
    private TextView       itemHomeNewsTitleTv;
    private TextView       itemHomeNewsNameTv;
    private TextView       itemHomeNewsMsgTv;
    private TextView       itemHomeNewsDreesTv;
    private LinearLayout itemHomeNewsPhoneBt;

    public NewsListHolder(View itemView) {
      super(itemView);
      itemHomeNewsHeadImg = itemView.findViewById(R.id.item_home_news_head_img);
      itemHomeNewsTitleTv = itemView.findViewById(R.id.item_home_news_title_tv);
      itemHomeNewsNameTv = itemView.findViewById(R.id.item_home_news_name_tv);
      itemHomeNewsMsgTv = itemView.findViewById(R.id.item_home_news_msg_tv);
      itemHomeNewsDreesTv = itemView.findViewById(R.id.item_home_news_drees_tv);
      itemHomeNewsPhoneBt = itemView.findViewById(R.id.item_home_news_phone_bt);
    }
  }

  /**
   * The intent is built with mContext but started from the context argument; both calls in this
   * adapter pass mContext. The URL travels under the web_load_url key.
   */
  private void jumpToWebActivity(Context context, String url) {
    Intent intent = new Intent(mContext, WebActivity.class);
    intent.putExtra("web_load_url", url);
    context.startActivity(intent);
  }
}
