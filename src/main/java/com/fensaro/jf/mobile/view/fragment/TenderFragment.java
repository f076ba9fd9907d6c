/*
 * Drives a procurement-tender home screen: it binds views from the host activity, fills lists of
 * news, recent deals and procurement notices, shows daily and yearly figures, and hosts a WebView
 * chart. Data flows city-first. A city request at setup, or a city-selection event, sets
 * mCurrentCityCode. requestWithCItyCode then asks the presenter for deals, both notice lists,
 * today's data and the yearly figures, and posts a city-change form request. Presenter results
 * return through the get...Success/Fail callbacks, which copy into field lists and refresh
 * adapters. News loads in two steps: the pinned request must succeed before the regular list is
 * requested, and taps open WebActivity with a URL.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bambootang.viewpager3d.BambooFlowViewPager;
import com.bambootang.viewpager3d.FlowTransformer;
import com.bambootang.viewpager3d.LinearLocationTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.GlideRoundTransform;
import com.fensaro.jf.mobile.base.widget.Banner;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ItemDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewDealOrderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NoticeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TodayDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNoticeBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.TenderContract;
import com.fensaro.jf.mobile.present.request.present.TenderPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.HotCityActivity;
import com.fensaro.jf.mobile.view.adapter.tender.BuyInfoAdapter;
import com.fensaro.jf.mobile.view.adapter.tender.BuyResultAdapter;
import com.fensaro.jf.mobile.view.adapter.tender.FlowViewPagerAdapter;
import com.fensaro.jf.mobile.view.adapter.tender.LastDealAdapter;
import com.fensaro.jf.mobile.view.adapter.tender.SpinnerAdapter;
import com.fensaro.jf.mobile.view.adapter.tender.TenderNewsAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view of TenderContract, receiving presenter callbacks, as the click listener for
 * its own header and "more" views, and as the ResponseView handed to FormHttpManager for the
 * city-change post.
 */
public class TenderFragment extends BaseMvpFragment implements TenderContract.View, View.OnClickListener, ResponseView {

    private TextView mActionBarLeftText;
    private TextView mActionBarText;
    private Banner mNewsBanner;
    private RecyclerView mNewsRecyclerView;
    private RecyclerView mLastDealRecyclerView;
    private ImageView mBuyInfoMore;
    private LinearLayout llBuyInfoMore;
    private ImageView mBuyResultMore;
    private LinearLayout llBuyResultMore;
    private TabLayout mBuyInfoTab;
    private TabLayout mBuyResultTab;
    private RecyclerView mBuyInfoRecyclerView;
    private RecyclerView mBuyResultRecyclerView;
    private ImageView mBuyInfoEmpty;
    private ImageView mBuyResultEmpty;
    private BuyInfoAdapter mBuyInfoAdapter;
    private BuyResultAdapter mBuyResultAdapter;
    private RelativeLayout mPublishBuyLayout;
    private TextView mLastDealText;
    private BambooFlowViewPager mFlowViewPager;
    private TextView mTotalOrganizationNum;
    private TextView mTotalProjectNum;
    private TextView mTodayNoticeNum;
    private TextView mTodayTimes;
    private WebView mWebChart;
    private Spinner mYearSpinner;
    private LastDealAdapter mLastDealAdapter;
    private TenderNewsAdapter mNewsAdapter;
    private TenderPresent mTenderPresent;
    private String mCurrentCityName;
    private String mCurrentCityCode;
    /**
     * Notice type of the currently selected purchase-info tab; kept so that a later city change
     * re-requests the same tab's type instead of resetting to the first.
     */
    private int mCurBuyInfoType = NOTICE_TYPE_BUY;
    /**
     * Same role for the result tab; starts at the type that matches its first tab.
     */
    private int mCurBuyResultType = NOTICE_TYPE_RESULT;
    /**
     * Notice type codes sent as noticeType. Tab positions map onto them as 0→100 and 1→200 for
     * info, and 0→300, 1→500, 2→400 for results, an order the "more" click handling mirrors.
     */
    private static final int NOTICE_TYPE_BUY = 100;
    private static final int NOTICE_TYPE_BUY_CHANGE = 200;
    private static final int NOTICE_TYPE_RESULT = 300;
    private static final int NOTICE_TYPE_RESULT_CHANGE = 400;
    private static final int NOTICE_TYPE_RESULT_FINISH = 500;

    //采购信息标签
    private String[] mBuyInfoTitleList;
    //采购结果标签
    private String[] mBuyResultTitleList;
    //采购公告
    private LinearLayout llNewsMore;
    /**
     * Banner items in display order; a banner click position is looked up here to find the item to
     * open.
     */
    private ArrayList<SoftInformationBean.ListDTO> mBannerList = new ArrayList<>();
    private ArrayList<String> imageArray = new ArrayList<>();
    private ArrayList<String> imageTitle = new ArrayList<>();
    //咨询热线电话
    private LinearLayout llConsult;

    /**
     * Combined list shown in the news RecyclerView: the pinned item from mNewsTopList first,
     * followed by the regular items.
     */
    private ArrayList<SoftInformationBean.ListDTO> mNewsList = new ArrayList<>();
    /**
     * Holds at most one item: the first pinned news item, which the banner does not show.
     */
    private ArrayList<SoftInformationBean.ListDTO> mNewsTopList = new ArrayList<>();
    private ArrayList<NewDealOrderBean> mLastDealList = new ArrayList<>();
    private ArrayList<NoticeBean> mBuyInfoList = new ArrayList<>();
    private ArrayList<NoticeBean> mBuyResultList = new ArrayList<>();
    private CityStationBean.DataDTO.DTO city;
    //年份
    private ArrayList<String> mYearList = new ArrayList<>();
    private boolean isTopSuccess = false;
    private boolean isListSuccess = false;

    /**
     * Recolours the status bar white each time the fragment becomes visible; isAdded keeps this
     * from running before attach, when getActivity can return null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            CommonUtil.setStatusBarColor(getActivity(), R.color.white, true);
        }
    }

    /**
     * Returning true subscribes the fragment to the event bus, so onEventComming receives
     * city-selection events.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        // Views are looked up through the activity rather than a fragment root, so this depends on
        // the fragment's layout already being part of the activity's hierarchy; an id not found
        // leaves its field null and initEvents then fails on it.
        mActionBarLeftText = getActivity().findViewById(R.id.tv_left);
        mActionBarText = getActivity().findViewById(R.id.tv_title);
        mNewsBanner = getActivity().findViewById(R.id.banner_bidding);
        mNewsRecyclerView = getActivity().findViewById(R.id.recyc_news);
        mLastDealText = getActivity().findViewById(R.id.tv_last_deal);
        mLastDealRecyclerView = getActivity().findViewById(R.id.recyc_last_deal);
        mBuyInfoMore = getActivity().findViewById(R.id.iv_buy_info_more);
        llBuyInfoMore = getActivity().findViewById(R.id.ll_tender_buy_info_more);
        mBuyResultMore = getActivity().findViewById(R.id.iv_buy_result_more);
        llBuyResultMore = getActivity().findViewById(R.id.ll_tender_buy_result_more);
        mBuyInfoTab = getActivity().findViewById(R.id.tl_tender_buy_info);
        mBuyResultTab = getActivity().findViewById(R.id.tl_tender_buy_result);
        mBuyInfoEmpty = getActivity().findViewById(R.id.iv_tender_buy_info_empty);
        mBuyInfoRecyclerView = getActivity().findViewById(R.id.recyc_notice);
        mBuyResultEmpty = getActivity().findViewById(R.id.iv_tender_buy_result_empty);
        mBuyResultRecyclerView = getActivity().findViewById(R.id.recyc_result);
        mPublishBuyLayout = getActivity().findViewById(R.id.ll_tender_publish_buy);
        mFlowViewPager = getActivity().findViewById(R.id.fvp_pagers_bright_spot);
        mTodayTimes = getActivity().findViewById(R.id.tv_times);
        mTodayNoticeNum = getActivity().findViewById(R.id.tv_notice_num);
        mTotalOrganizationNum = getActivity().findViewById(R.id.tv_buy_organization_num);
        mTotalProjectNum = getActivity().findViewById(R.id.tv_finish_project_num);
        mYearSpinner = getActivity().findViewById(R.id.spine_year);
        mWebChart = getActivity().findViewById(R.id.web_chart);
        llConsult = getActivity().findViewById(R.id.ll_consult);
        llNewsMore = getActivity().findViewById(R.id.ll_tender_news_more);
    }

    private void initData() {
        // mTenderPresent is created in registerPresenter; when it is null no request goes out here
        // and only static content shows.
        if (mTenderPresent != null) {
            // The city result drives every city-scoped request, through getCityBeanSuccess.
            mTenderPresent.requestCityBean();
            // First half of the news chain: requests up to 4 pinned items (topFlag "1").
            // getTenderNewsListTopSuccess splits them between banner and list, then requests the
            // regular items.
            RequestNewsBean mRequestNewBean = new RequestNewsBean();
            mRequestNewBean.setTypeId("10");
            mRequestNewBean.setTopFlag("1");
            mRequestNewBean.setChannelId("0");
            mRequestNewBean.setPageSize(4);
            mRequestNewBean.setPageStart(1);
            mTenderPresent.requestTenderNewsTopList(mRequestNewBean);
        }
        // Array order fixes tab positions, which the tab listeners and onClick translate into
        // notice types.
        mBuyInfoTitleList = new String[]{"采购公告", "更正公告"};
        mBuyResultTitleList = new String[]{"结果公告", "终止公告", "更正公告"};
        // Year labels for the spinner. The selected position, not the label, is what gets sent on,
        // so position 0 stands for "2021".
        mYearList.add("2021");
        mYearList.add("2020");
        mYearList.add("2019");
    }

    private void initEvents() {
        mActionBarText.setText("政采招标");
        mActionBarLeftText.setOnClickListener(this);

        // The news RecyclerView starts empty and is filled by getTenderNewsListSuccess.
        mNewsAdapter = new TenderNewsAdapter(mContext);
        mNewsRecyclerView.setAdapter(mNewsAdapter);
        LinearLayoutManager mNewsLayoutManager = new LinearLayoutManager(mContext);
        mNewsRecyclerView.setLayoutManager(mNewsLayoutManager);
        // Each news item opens its detail page, with its id appended as a query parameter.
        mNewsAdapter.setOnItemClickListener(anItem ->
                jumpToWebActivity("https://mobile.portal.example/consultDetails.html?informatinId=" + anItem.getId()));

        mLastDealAdapter = new LastDealAdapter(mContext);
        mLastDealRecyclerView.setAdapter(mLastDealAdapter);
        LinearLayoutManager mLastDealLayoutManager = new LinearLayoutManager(mContext);
        mLastDealRecyclerView.setLayoutManager(mLastDealLayoutManager);
        mLastDealAdapter.setOnItemClickListener(anItem -> {
            // Items flagged by isWaiFlag carry their own full URL; the others get one built by
            // WebConstants from their id. The same split applies to both notice adapters below.
            if (anItem.isWaiFlag()) {
                jumpToWebActivity(anItem.getDealurl());
            } else {
                jumpToWebActivity(WebConstants.getLastDealHost(anItem.getId()));
            }
        });

        mBuyInfoMore.setOnClickListener(this);
        mBuyResultMore.setOnClickListener(this);
        llBuyInfoMore.setOnClickListener(this);
        llBuyResultMore.setOnClickListener(this);

        // The listener is registered before tabs are added. TabLayout selects the first tab added
        // when none is selected, so onTabSelected runs during setup and issues the first
        // purchase-info request.
        mBuyInfoTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab gets the custom tab_item view the first time it changes state. The text
                // is copied into it because the custom view replaces the default label.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView tabView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                tabView.setText(tab.getText());
                // Selected tabs use the TabLayoutTextStyle15 appearance and unselected ones the
                // 15N variant; both callbacks must set it, or a tab keeps its old look.
                tabView.setTextAppearance(mContext, R.style.TabLayoutTextStyle15);

                // Position 0 means purchase notices (100) and any other position means correction
                // notices (200). The type is stored before the request so that a later city change
                // repeats it.
                if (tab.getPosition() == 0) {
                    mCurBuyInfoType = NOTICE_TYPE_BUY;
                    requestNoticeList(false, mCurBuyInfoType);
                } else {
                    mCurBuyInfoType = NOTICE_TYPE_BUY_CHANGE;
                    requestNoticeList(false, mCurBuyInfoType);
                }
                // Reports the tab selection to the analytics helper.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView tabView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                tabView.setText(tab.getText());
                tabView.setTextAppearance(mContext, R.style.TabLayoutTextStyle15N);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (String info : mBuyInfoTitleList) {
            mBuyInfoTab.addTab(mBuyInfoTab.newTab().setText(info));
        }

        mBuyInfoAdapter = new BuyInfoAdapter(mContext);
        mBuyInfoRecyclerView.setAdapter(mBuyInfoAdapter);
        LinearLayoutManager mBuyInfoLayoutManager = new LinearLayoutManager(mContext);
        mBuyInfoRecyclerView.setLayoutManager(mBuyInfoLayoutManager);
        //跳转政采公告详情
        mBuyInfoAdapter.setOnItemClickListener(anItem -> {
            if (anItem.isWaiFlag()) {
                jumpToWebActivity(anItem.getOrderUrl());
            } else {
                jumpToWebActivity(WebConstants.getBuyInfoHost(anItem.getNoticeId()));
            }
        });

        // Works like the info tab listener but over three tabs and with isResult true, so replies
        // arrive at getBuyResultListSuccess.
        mBuyResultTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView tabView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                tabView.setText(tab.getText());
                tabView.setTextAppearance(mContext, R.style.TabLayoutTextStyle15);
                // Positions map out of numeric order: 0 gives 300, 1 (the termination tab) gives
                // 500, 2 (the correction tab) gives 400. For example, tapping the third tab stores
                // 400 and requests that type.
                if (tab.getPosition() == 0) {
                    mCurBuyResultType = NOTICE_TYPE_RESULT;
                    requestNoticeList(true, mCurBuyResultType);
                } else if (tab.getPosition() == 1) {
                    mCurBuyResultType = NOTICE_TYPE_RESULT_FINISH;
                    requestNoticeList(true, mCurBuyResultType);
                } else {
                    mCurBuyResultType = NOTICE_TYPE_RESULT_CHANGE;
                    requestNoticeList(true, mCurBuyResultType);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView tabView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                tabView.setText(tab.getText());
                tabView.setTextAppearance(mContext, R.style.TabLayoutTextStyle15N);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        for (String result : mBuyResultTitleList) {
            mBuyResultTab.addTab(mBuyResultTab.newTab().setText(result));
        }
        mBuyResultAdapter = new BuyResultAdapter(mContext);
        mBuyResultRecyclerView.setAdapter(mBuyResultAdapter);
        LinearLayoutManager mBuyResultLayoutManager = new LinearLayoutManager(mContext);
        mBuyResultRecyclerView.setLayoutManager(mBuyResultLayoutManager);
        mBuyResultAdapter.setOnItemClickListener(anItem -> {
            if (anItem.isWaiFlag()) {
                jumpToWebActivity(anItem.getOrderUrl());
            } else {
                jumpToWebActivity(WebConstants.getBuyResultHost(anItem.getNoticeId()));
            }
        });

        mPublishBuyLayout.setOnClickListener(this);

        //亮点项目
        final FlowViewPagerAdapter viewPagerAdapter = new FlowViewPagerAdapter(mContext);
        final ArrayList<View> viewList = new ArrayList<>();
        viewList.add(View.inflate(mContext, R.layout.view_tender_bright_spot_first, null));
        View secondView = View.inflate(mContext, R.layout.view_tender_bright_spot_second, null);
        LinearLayout secondRoot = secondView.findViewById(R.id.ll_item_ability);
        // The second card starts with the unselected overlay, while the first, shown at start, has
        // none. The third gets its overlay only once onPageSelected runs.
        secondRoot.setForeground(mContext.getDrawable(R.drawable.shape_ability_unselect_card));
        viewList.add(secondView);
        viewList.add(View.inflate(mContext, R.layout.view_tender_bright_spot_third, null));
        viewPagerAdapter.updateData(viewList);
        mFlowViewPager.setAdapter(viewPagerAdapter);
        FlowTransformer transformer = new FlowTransformer(mFlowViewPager);
        // Keeping 3 pages offscreen keeps all three cards built, so the transformer can place the
        // neighbours and onPageSelected can reach every card view.
        mFlowViewPager.setOffscreenPageLimit(3);
        mFlowViewPager.setPageTransformer(true, transformer);
        transformer.setDoClip(false);
        transformer.setDoRotationY(false);
        transformer.setSpace(0);
        transformer.setLocationTransformer(new LinearLocationTransformer(0.35f));
        mFlowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Walks every card and clears the overlay only at the selected index. For example,
                // selecting page 2 clears card 2 and sets the overlay on cards 0 and 1.
                for (int i = 0; i < viewList.size(); i++) {
                    View itemView = viewList.get(i);
                    LinearLayout llItem = itemView.findViewById(R.id.ll_item_ability);
                    if (position == i) {
                        llItem.setForeground(null);
                    } else {
                        llItem.setForeground(mContext.getDrawable(R.drawable.shape_ability_unselect_card));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //选择年份
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mContext, mYearList);
        mYearSpinner.setAdapter(spinnerAdapter);
        mYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Forces the selected label's text to white.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(0xFFFFFFFF);
                    }
                    if (mTenderPresent != null) {
                        // Re-requests the yearly figures with the year position and the current
                        // city; choosing "2020", for example, sends index 1.
                        mTenderPresent.requestItemDataBean(i, mCurrentCityCode);
                    }
                    // Builds {"yearIndex":"1"} for index 1 and calls switchChartParams on the
                    // chart page's JavaScript bridge through a javascript: URL, so the chart
                    // switches years without reloading. A JSONException from put is caught and
                    // printed.
                    JSONObject params = new JSONObject();
                    params.put("yearIndex", String.valueOf(i));
                    String js = "javascript:window.jfhJsBridgefromH5.switchChartParams('" + params.toString() + "')";
                    mWebChart.loadUrl(js);
                    // Reports the same JavaScript URL to the analytics helper.
                    SensorsDataAutoTrackHelper.loadUrl2(mWebChart, js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The selection is reported to analytics even when the JSON step failed, since
                // this call sits outside the try.
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mWebChart.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts from the chart page are confirmed at once. Returning true tells the
                // WebView the alert was handled, so no dialog appears and the page's script goes
                // on.
                result.confirm();  // 点击确定按钮后继续执行网页中的操作
                return true;
            }
        });
        mWebChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        WebSettings setting = mWebChart.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 支持 web storage(localstorage, sessionstorage)
        setting.setDomStorageEnabled(true);
        // 启用javascript
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        // 设置可以支持缩放
        setting.setBuiltInZoomControls(true);

        // 任何链接由当前webView打开
        mWebChart.setWebViewClient(new WebViewClient());
        // The chart page is loaded once here. Later year changes reach it only through the
        // JavaScript call in the spinner listener, which needs JavaScript enabled above.
        String chartUrl = "https://mobile.portal.example/appechart.html";
        mWebChart.loadUrl(chartUrl);
        SensorsDataAutoTrackHelper.loadUrl2(mWebChart, chartUrl);

        llConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the consultation page in WebActivity with a URL built from the current
                // user's parameters, passing it and the tag "call" as extras.
                Intent desk = new Intent(mContext, WebActivity.class);
                String url = WebConstants.getdeskUrlU(UserController.getUserParams());
                desk.putExtra("web_load_url", url);
                desk.putExtra("tag", "call");
                startActivity(desk);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        llNewsMore.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tender;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Creates the presenter with this fragment as its view; initData checks the field for null
        // before using it.
        mTenderPresent = new TenderPresent(mContext, this);
        return mTenderPresent;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 城市切换事件
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_SELECT_CITY) {
            if (eventCenter.getData() != null) {
                Bundle mBundle = (Bundle) eventCenter.getData();
                Serializable city = mBundle.getSerializable("city");
                if (city instanceof CityBean.HostCityDTO) {
                    CityBean.HostCityDTO hostCityDto = (CityBean.HostCityDTO) city;
                    mCurrentCityName = hostCityDto.getName();
                    mActionBarLeftText.setText(mCurrentCityName);
                    mCurrentCityCode = hostCityDto.getCode();
                } else if (city instanceof CityBean.LetterCityTreesDTO.CityVoDTO) {
                    CityBean.LetterCityTreesDTO.CityVoDTO cityVoDto = (CityBean.LetterCityTreesDTO.CityVoDTO) city;
                    mCurrentCityName = cityVoDto.getCityName();
                    mActionBarLeftText.setText(mCurrentCityName);
                    mCurrentCityCode = cityVoDto.getCityCode();
                }
                // A value of any other type leaves the previous city in place, yet this reload
                // still runs.
                requestWithCItyCode();
            }
        }
    }

    @Override
    public void getCityBeanSuccess(CityBean response) {
        // Name and code are stored even when empty, while the header text changes only for a
        // non-empty name, so the previous label stays otherwise.
        mCurrentCityName = response.getCurrentCityName();
        mCurrentCityCode = response.getCurrentCityCode();
        if (!TextUtils.isEmpty(response.getCurrentCityName())) {
            mActionBarLeftText.setText(response.getCurrentCityName());
        }
        // This is the first point at which a city code is known, so the city-scoped requests start
        // here.
        requestWithCItyCode();
    }

    @Override
    public void getCityBeanFail(String message) {

    }

    @Override
    public void fail(String message) {

    }

    private void requestWithCItyCode() {
        // Fans out every city-scoped request with mCurrentCityCode: recent deals, both notice
        // lists for their current tabs, today's figures, and the yearly figures for index 0, the
        // spinner's default position.
        if (mTenderPresent != null) {
            mTenderPresent.requestNewDealOrderList(mCurrentCityCode, 17);
            requestNoticeList(false, mCurBuyInfoType);
            requestNoticeList(true, mCurBuyResultType);
            mTenderPresent.requestTodayDataBean(mCurrentCityCode);
            mTenderPresent.requestItemDataBean(0, mCurrentCityCode);
        }
        // Posts an empty form to the city-change endpoint with the code and the current epoch
        // milliseconds in the query, so each such URL differs. The reply goes to response(), which
        // does nothing.
        long time = new Date().getTime();
        FormBody body = null;
        FormBody.Builder builder = new FormBody.Builder();
        body = builder.build();
        new FormHttpManager(this).submit(body, "purapi/api/platform/changeCity?cityCode=" + mCurrentCityCode + "&t=" + time, false, false);
    }

    private void requestNoticeList(boolean isResult, int type) {
        // Every notice request asks for page 1 with 5 items of the given type for the current
        // city, passing 17 as the one entry of the shield purchase-way list. isResult only chooses
        // which presenter call, and so which callbacks, handle the reply.
        RequestNoticeBean bean = new RequestNoticeBean();
        bean.setCityCode(mCurrentCityCode);
        bean.setNoticeType(type);
        bean.setShieldPurchaseWayList(new int[]{17});
        bean.setPageNum(1);
        bean.setPageSize(5);
        if (isResult) {
            mTenderPresent.requestBuyResultList(bean);
        } else {
            mTenderPresent.requestBuyInfoList(bean);
        }
    }

    @Override
    public void getNewDealOrderListSuccess(ArrayList<NewDealOrderBean> response) {
        // A null or empty reply hides both the recent-deal heading and its list; a later non-empty
        // reply shows them again.
        if (response == null || response.isEmpty()) {
            mLastDealText.setVisibility(View.GONE);
            mLastDealRecyclerView.setVisibility(View.GONE);
            return;
        }
        mLastDealText.setVisibility(View.VISIBLE);
        mLastDealRecyclerView.setVisibility(View.VISIBLE);
        // The reply is copied into the field list, and that same list object is handed to the
        // adapter each time.
        mLastDealList.clear();
        mLastDealList.addAll(response);
        mLastDealAdapter.updateList(mLastDealList);
        mLastDealAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNewDealOrderListFail(String description) {
        mLastDealText.setVisibility(View.GONE);
        mLastDealRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void getBuyInfoListSuccess(ArrayList<NoticeBean> response) {
        // An empty reply swaps the list for the empty-state image. The previous items stay in
        // mBuyInfoList but are hidden until a non-empty reply arrives.
        if (response == null || response.isEmpty()) {
            mBuyInfoEmpty.setVisibility(View.VISIBLE);
            mBuyInfoRecyclerView.setVisibility(View.GONE);
            return;
        }
        mBuyInfoEmpty.setVisibility(View.GONE);
        mBuyInfoRecyclerView.setVisibility(View.VISIBLE);
        mBuyInfoList.clear();
        mBuyInfoList.addAll(response);
        mBuyInfoAdapter.updateList(mBuyInfoList);
        mBuyInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBuyInfoListFail(String description) {
        // A failed request shows the same empty state as an empty reply.
        mBuyInfoEmpty.setVisibility(View.VISIBLE);
        mBuyInfoRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void getBuyResultListSuccess(ArrayList<NoticeBean> response) {
        // Same empty-state handling as the purchase-info list, applied to the result section.
        if (response == null || response.isEmpty()) {
            mBuyResultEmpty.setVisibility(View.VISIBLE);
            mBuyResultRecyclerView.setVisibility(View.GONE);
            return;
        }
        mBuyResultEmpty.setVisibility(View.GONE);
        mBuyResultRecyclerView.setVisibility(View.VISIBLE);
        mBuyResultList.clear();
        mBuyResultList.addAll(response);
        mBuyResultAdapter.updateList(mBuyResultList);
        mBuyResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBuyResultListFail(String description) {
        mBuyResultEmpty.setVisibility(View.VISIBLE);
        mBuyResultRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void getTodayDataBeanSuccess(TodayDataBean bean) {
        // Figures are shown as plain numbers in the typeface from the base utils CommonUtil, named
        // in full because a different CommonUtil is imported.
        mTodayTimes.setText(String.valueOf(bean.getOpenData()));
        mTodayTimes.setTypeface(com.fensaro.jf.mobile.base.utils.CommonUtil.getTypeface(mContext));
        mTodayNoticeNum.setText(String.valueOf(bean.getNoticeData()));
        mTodayNoticeNum.setTypeface(com.fensaro.jf.mobile.base.utils.CommonUtil.getTypeface(mContext));
    }

    @Override
    public void getTodayDataBeanFail(String description) {

    }

    @Override
    public void getItemDataBeanSuccess(ItemDataBean bean) {
        // Same display for the yearly figures: getQuantity goes to the organisation count and
        // getBuidCount to the finished-project count.
        mTotalOrganizationNum.setText(String.valueOf(bean.getQuantity()));
        mTotalOrganizationNum.setTypeface(com.fensaro.jf.mobile.base.utils.CommonUtil.getTypeface(mContext));
        mTotalProjectNum.setText(String.valueOf(bean.getBuidCount()));
        mTotalProjectNum.setTypeface(com.fensaro.jf.mobile.base.utils.CommonUtil.getTypeface(mContext));
    }

    @Override
    public void getItemDataBeanFail(String description) {

    }

    @Override
    public void getTenderNewsListSuccess(SoftInformationBean bean) {
        // Second step of the news chain: the pinned item from the first step leads, followed by
        // the regular page.
        isListSuccess = true;
        List<SoftInformationBean.ListDTO> list = bean.getList();
        mNewsList.clear();
        mNewsList.addAll(mNewsTopList);
        mNewsList.addAll(list);
        mNewsAdapter.updateList(mNewsList);
        mNewsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTenderNewsListFail(String description) {

    }

    @Override
    public void getTenderNewsListTopSuccess(SoftInformationBean bean) {
        // First step of the news chain, run on the pinned items requested in initData.
        isTopSuccess = true;
        List<SoftInformationBean.ListDTO> list = bean.getList();
        mNewsTopList.clear();
        try {
            // Items 1 to 3 feed the banner, since subList's end index is exclusive. With fewer
            // than 4 items subList throws; the error is logged, the banner is left unset, and the
            // rest of this method still runs.
            initBanner(list.subList(1, 4));
        } catch (Exception e) {
            Log.e("TenderFragment", "getTenderNewsListSuccess", e);
        }
        //轮播图之外的第一条置顶资讯放入列表
        if (!list.isEmpty()) {
            mNewsTopList.add(list.get(0));
        }
        // The regular items (topFlag "0") are requested only now, so getTenderNewsListSuccess
        // finds mNewsTopList already set when it merges.
        RequestNewsBean mRequestNewBean = new RequestNewsBean();
        mRequestNewBean.setTypeId("10");
        mRequestNewBean.setTopFlag("0");
        mRequestNewBean.setChannelId("0");
        mRequestNewBean.setPageSize(4);
        mRequestNewBean.setPageStart(1);
        mTenderPresent.requestTenderNewsList(mRequestNewBean);

    }

    @Override
    public void getTenderNewsListTopFail(String description) {

    }

    private void initBanner(List<SoftInformationBean.ListDTO> list) {
        // Copies the items for click lookup. Each item then adds its first thumbnail, or an empty
        // path when it has none, plus its title, so each item contributes one image entry and one
        // title entry.
        mBannerList.clear();
        mBannerList.addAll(list);
        mNewsBanner.setBannerStyle(5);
        mNewsBanner.setImageLoader(new GlideImageLoader());
        for (SoftInformationBean.ListDTO of : list) {
            if (of.getThumbnailList() == null || of.getThumbnailList().size() == 0) {
                imageArray.add("");
            } else {
                imageArray.add(of.getThumbnailList().get(0));
            }
            imageTitle.add(of.getTitle());
        }
        //设置图片地址
        mNewsBanner.setImages(imageArray);
        //设置标题列表
        mNewsBanner.setBannerTitles(imageTitle);
        //设置轮播时间
        mNewsBanner.setDelayTime(5000);
        //设置指示器位置
        mNewsBanner.setIndicatorGravity(6);
        mNewsBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A click opens the detail page of the banner item at that position.
                SoftInformationBean.ListDTO o = mBannerList.get(position);
                jumpToWebActivity("https://mobile.portal.example/consultDetails.html?informatinId=" + o.getId());
            }
        });
        //开始调用的方法，启动轮播图
        mNewsBanner.start();
    }

    //跳转网页
    private void jumpToWebActivity(String url) {
        // Opens WebActivity with the URL in the "web_load_url" extra; detail pages and "more"
        // pages opened from this screen go through here.
        Intent intentTenderBuyInfo = new Intent(mContext, WebActivity.class);
        intentTenderBuyInfo.putExtra("web_load_url", url);
        startActivity(intentTenderBuyInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_tender_publish_buy) {
            // Publishing opens its own page, with the tag "publish" passed as an extra.
            Intent intentTender = new Intent(mContext, WebActivity.class);
            intentTender.putExtra("web_load_url", "https://m.portal.example/pages/qp/qp.html?source=MTabbar#/?VNK=edf87b9d");
            intentTender.putExtra("tag", "publish");
            startActivity(intentTender);
        } else if (v.getId() == R.id.tv_left) {
            //跳转城市
            Bundle bundle = new Bundle();
            // Hands the current city name and code to the city picker, which is started for result
            // with request code 11111.
            bundle.putString("cityName", mCurrentCityName);
            bundle.putString("cityCode", mCurrentCityCode);
            readyGoForResult(HotCityActivity.class, 11111, bundle);
        } else if (v.getId() == R.id.ll_tender_buy_info_more || v.getId() == R.id.iv_buy_info_more) {
            //跳转政采公告更多
            if (mBuyInfoTab.getSelectedTabPosition() == 0) {
                jumpToWebActivity(WebConstants.TENDER_BUY_INFO_MORE_100);
            } else {
                jumpToWebActivity(WebConstants.TENDER_BUY_INFO_MORE_200);
            }
        } else if (v.getId() == R.id.ll_tender_buy_result_more || v.getId() == R.id.iv_buy_result_more) {
            //跳转采购结果更多
            if (mBuyResultTab.getSelectedTabPosition() == 0) {
                jumpToWebActivity(WebConstants.TENDER_BUY_RESULT_MORE_300);
            } else if (mBuyResultTab.getSelectedTabPosition() == 1) {
                jumpToWebActivity(WebConstants.TENDER_BUY_RESULT_MORE_500);
            } else {
                jumpToWebActivity(WebConstants.TENDER_BUY_RESULT_MORE_400);
            }
        } else if (v.getId() == R.id.ll_tender_news_more) {
            jumpToWebActivity("https://mobile.portal.example/notice.html?type=0");
        }
        // Every click routed here is reported to analytics, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Loads banner images with Glide. The path is cast to String, so the banner must be given
     * strings. The default tender drawable shows while loading and on error, and images are
     * center-cropped and then passed through GlideRoundTransform with 8.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide 加载图片
            Glide.with(context)
                    .load(((String) path))
                    .error(R.drawable.tender_banner_default)
                    .placeholder(R.drawable.tender_banner_default)
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 8))
                    .into(imageView);
        }

    }

    @Override
    public void response(String response) {

    }
}
