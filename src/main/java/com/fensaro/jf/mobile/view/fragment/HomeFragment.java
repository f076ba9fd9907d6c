/*
 * Runs a home screen whose single RecyclerView shows banners, a location label and five paged
 * lists: cases, albums, solutions, suppliers and news. Startup shows a privacy dialog if needed,
 * wires views, asks for location, and sends banner, user-parameter and first solution requests;
 * album and news reload on resume and pull-to-refresh. getCityListSuccess turns a located city
 * name into mCurrentCityCode, while picked cities arrive with their code; the code's first four
 * characters filter case and supplier requests. Each list keeps a page counter and an accumulating
 * ArrayList: load-more bumps the counter, success appends and pushes the whole list to
 * HomeAdapter, and an empty page ends that list.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.WordUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.AlbumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeCateListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeNewsListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ImgBannerBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAlbumBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTopicCompBaseBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.HomeContract;
import com.fensaro.jf.mobile.present.request.present.HomePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.present.util.LocationUtils;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.CityListActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCMainActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchHistoryActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeAdapter;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view (HomeContract.View), click handler for its own header views,
 * HomeAdapter's item and tab listener, and the ResponseView for the changeCity form post. The
 * callbacks work against the shared list, page and city fields below.
 */
public class HomeFragment extends BaseMvpFragment implements HomeContract.View, View.OnClickListener, HomeAdapter.OnItemClickListener, ResponseView {

    private RecyclerView mHomeRecyclerView;
    private SmartRefreshLayout homeSmartRefresh;
    private LinearLayout mHomeConsult;
    private HomeAdapter mHomeAdapter;
    /**
     * Display name of the chosen city; starts as the nationwide label and is replaced by located,
     * server-reported or picked names. getCityListSuccess uses the first spelled letter of this
     * name to look up the matching code.
     */
    private String mCurrentCityName = "全国";
    /**
     * Code of the current city; empty means no city filter is sent. Non-empty values are cut to
     * their first four characters for case and supplier requests, e.g. "110100" becomes "1101".
     * onResume re-requests those lists only while this is non-empty.
     */
    private String mCurrentCityCode = "";
    /**
     * Album request built once in initData and reused by reloadAlbumAndNews; it holds the int
     * values albumPageStart and albumPageNum had at construction (1 and 10), not later page
     * numbers.
     */
    private RequestAlbumBean requestAlbumBean;
    private ImageView ivTopTabAlbum;
    private ImageView ivTopTabNews;
    private ImageView ivTopTabCase;
    private ImageView ivTopTabSupplier;
    private ImageView ivTopTabSolution;

    /**
     * Privacy dialog, created at most once per fragment instance: popUpPrivacyPolicyDialog returns
     * early when this is already set.
     */
    private Dialog agreementDialog;

    SharedPreferences sharedPreferences;

    // 案例列表滚动加载
    private ArrayList<DwaCaseBean.DataListDTO> mCaseList = new ArrayList<>();
    /**
     * Case paging: the 1-based page last requested, the page size, and a flag read by the
     * endless-scroll listener. requestDataWhenCityCodeRetrieved clears mCaseList and resets the
     * page to 1; onCaseLoadMore advances it. The other four lists follow the same pattern.
     */
    private int casePageStart = 1;
    private int casePageNum = 10;
    private boolean caseCanLoadMore = true;

    // 专辑列表滚动加载
    private ArrayList<AlbumBean.ListDTO> mAlbumList = new ArrayList<>();
    /**
     * Reset to 1 by reloadAlbumAndNews and advanced by onAlbumLoadMore, which builds a fresh
     * request bean carrying the new page.
     */
    private int albumPageStart = 1;
    private int albumPageNum = 10;
    private boolean albumCanLoadMore = true;

    // 解决方案列表滚动加载
    private ArrayList<SolutionBean.ListDTO> mSolutionList = new ArrayList<>();
    /**
     * Only onSolutionLoadMore changes this counter and mSolutionList is never cleared here, so
     * solutions keep accumulating for the fragment's lifetime.
     */
    private int solutionPageStart = 1;
    private int solutionPageNum = 10;
    private boolean solutionCanLoadMore = true;

    // 供应商列表滚动加载
    private ArrayList<TopicCompBaseBean.DataListDTO> mSupplierList = new ArrayList<>();
    /**
     * Reset together with case paging in requestDataWhenCityCodeRetrieved, since both lists are
     * filtered by the city's location prefix.
     */
    private int supplierPageStart = 1;
    private int supplierPageNum = 10;
    private boolean supplierCanLoadMore = true;

    // 咨询列表滚动加载
    private ArrayList<SoftInformationBean.ListDTO> mNewsList = new ArrayList<>();
    /**
     * Reset with album paging in reloadAlbumAndNews. requestNewsBean reads the current value, so
     * onNewsLoadMore must increment it before calling.
     */
    private int newsPageStart = 1;
    private int newsPageNum = 10;
    private boolean newsCanLoadMore = true;

    /**
     * Set in registerPresenter; initData and requestDataWhenCityCodeRetrieved check it for null
     * before sending requests.
     */
    private HomePresenter mHomePresenter;

    // 顶部搜索
    private View topSearch;

    // 顶部定位
    private TextView tvLocationTop;

    // 顶部tab
    private View topTab;
    /**
     * Pinned copy of the tab bar, shown once the item at position 5 reaches the top. Each tab is a
     * container, a label and an indicator image, all restyled together by toggleSelectedTab.
     */
    private LinearLayout topTabCase;
    private TextView tvTopTabCase;

    private LinearLayout topTabAlbum;
    private TextView tvTopTabAlbum;

    private LinearLayout topTabSolution;
    private TextView tvTopTabSolution;

    private LinearLayout topTabSupplier;
    private TextView tvTopTabSupplier;

    private LinearLayout topTabNews;
    private TextView tvTopTabNews;

    private View topLine;

    private LinearLayout linSearchTop;

    /**
     * Recolours the status bar each time the fragment becomes visible to the user. The isAdded
     * check keeps getActivity from being used before the fragment is attached, when it would be
     * null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isAdded()){
            CommonUtil.setStatusBarColor(getActivity(), R.color.main_color, false);
        }
    }

    /**
     * Order matters: views must be found before initAdaptersAndEvents attaches listeners to them,
     * and the adapter must exist before requestLocation, whose callbacks use mHomeAdapter and
     * tvLocationTop. Showing the privacy dialog does not block the later steps.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        checkAgreePrivacyPolicy();
        initViews();
        initAdaptersAndEvents();
        requestLocation();
        initData();
        CommonUtil.setStatusBarColor(getActivity(),R.color.main_color,false);
    }


    /**
     * Shows the agreement dialog only while SharedPreferencesUtil reports that the user has not
     * agreed. The preferences handle named after the app-name string is kept in the field, but the
     * flag is not read from it here.
     */
    private void checkAgreePrivacyPolicy() {
        String key = getContext().getResources().getString(R.string.app_name);
        sharedPreferences = getContext().getSharedPreferences(key, Context.MODE_PRIVATE);

        boolean isAgree = SharedPreferencesUtil.getIsAgreePolicy(mContext);
        if (!isAgree) {
            popUpPrivacyPolicyDialog();
        }
    }

    /**
     * Builds a full-width, centred, non-cancelable dialog over a background dimmed to half, so
     * back presses and outside taps cannot close it; only agree or decline can.
     */
    private void popUpPrivacyPolicyDialog() {

        if (agreementDialog != null) {
            return;
        }
        // 自定义弹出的样式
        agreementDialog = new Dialog(mContext);
        Log.i("===>>", "new Dialog(mContext)");
        agreementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        agreementDialog.setContentView(R.layout.dialog_privacy_policy_agreement);
        agreementDialog.setCancelable(false);


        // 设置window背景
        Window dialogWindow = agreementDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, so the window draws no frame of its own around
        // the layout content.
        agreementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 设置显示位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setDimAmount(0.5f); //背景透明度
        dialogWindow.setAttributes(lp);

        TextView tvAgreementHead = agreementDialog.findViewById(R.id.tv_agreement_head);
        TextView tvAgreementAgree = agreementDialog.findViewById(R.id.tv_agreement_agree);
        TextView tvAgreementDecline = agreementDialog.findViewById(R.id.tv_agreement_decline);

        String str = "解放号重视用户的个人信息保护事宜，依据最新的监管要求我们拟定了解放号APP法律声明及隐私权政策，特向您说明如下：";
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Context.getColor exists from API 23 on, so older devices keep the default link
                // colour set by super.updateDrawState and only get the underline forced.
                super.updateDrawState(ds);
                //设置文字的颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mContext.getColor(R.color.main_color));
                }
                //显示下划线
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                //监听点击事件
                jumpToWebActivity("https://mobile.company.example/app/rule2.html");
            }
        };
        // Characters 31 through 46 of the text (end index 47 is exclusive) become the link.
        // Changing the wording means recomputing both offsets, or the span covers the wrong
        // characters or goes out of range.
        spannableString.setSpan(clickableSpan, 31, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreementHead.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn but
        // does not react.
        tvAgreementHead.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is stored before the dialog is dismissed, so later launches pass
        // checkAgreePrivacyPolicy without showing it.
        tvAgreementAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("===>>", "tvAgreementAgree");
                SharedPreferencesUtil.setIsAgreePolicy(mContext, true);
                agreementDialog.dismiss();
            }
        });

        // Declining finishes the host activity and then ends the whole process with
        // System.exit(0).
        tvAgreementDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不同意隐私政策
                Log.i("===>>", "tvAgreementDecline");
                getActivity().finish();
                System.exit(0);
            }
        });

        agreementDialog.show();
    }

    /**
     * 请求定位权限
     */
    private void requestLocation() {

        // When fine location is already granted, the address lookup starts at once. Otherwise the
        // result arrives in onRequestPermissionsResult under StaticData.ACCREDIT_LOCATION, which
        // starts the lookup or falls back to the nationwide label.
        int location_permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (location_permission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, StaticData.ACCREDIT_LOCATION);
        } else {
            initLocation();
        }
    }

    /**
     * Registers address callbacks with the LocationUtils singleton. Both address outcomes end in
     * requestCityList, whose success handler turns the current city name into a code and loads the
     * city-filtered lists.
     */
    public void initLocation() {
        LocationUtils.getInstance(mContext).setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetLocation(double a, double b) {

            }

            @Override
            public void onGetAddress(Address address) {
                String locality = address.getLocality();
                // A locality ending in the city suffix character loses that last character before
                // display, e.g. "杭州市" becomes "杭州". A locality without the suffix leaves the
                // labels and mCurrentCityName unchanged.
                if (!TextUtils.isEmpty(locality) && locality.endsWith("市")) {
                    locality = locality.substring(0, locality.length() - 1);
                    mHomeAdapter.updateLocation(locality);
                    tvLocationTop.setText(locality);
                    mCurrentCityName = locality;
                }
                // The city list is requested whether or not the locality was used, so the code
                // lookup always runs after an address arrives.
                mHomePresenter.requestCityList();
            }

            @Override
            public void onGetNoAddress() {
                // Shows the nationwide label but leaves mCurrentCityName as it was before the city
                // list lookup.
                mHomeAdapter.updateLocation("全国");
                tvLocationTop.setText("全国");
                mHomePresenter.requestCityList();
            }

        });
    }

    /**
     * Views are looked up through the host activity rather than the fragment's own root, so these
     * ids must be in the activity's view hierarchy when this runs.
     */
    private void initViews() {
        topSearch = getActivity().findViewById(R.id.top_search);
        linSearchTop = getActivity().findViewById(R.id.ll_source_search_top);
        tvLocationTop = getActivity().findViewById(R.id.tv_source_location2); // 顶部搜索定位

        topTab = getActivity().findViewById(R.id.top_tab);
        topLine = getActivity().findViewById(R.id.top_line);

        topTabCase = getActivity().findViewById(R.id.tab_case); // 案例列表
        tvTopTabCase = getActivity().findViewById(R.id.tv_case_tab);
        ivTopTabCase = getActivity().findViewById(R.id.iv_case_tab);

        topTabAlbum = getActivity().findViewById(R.id.tab_album); // 专辑列表
        tvTopTabAlbum = getActivity().findViewById(R.id.tv_album_tab);
        ivTopTabAlbum = getActivity().findViewById(R.id.iv_album_tab);

        topTabSolution = getActivity().findViewById(R.id.tab_solution); // 解决方案列表
        tvTopTabSolution = getActivity().findViewById(R.id.tv_solution_tab);
        ivTopTabSolution = getActivity().findViewById(R.id.iv_solution_tab);

        topTabSupplier = getActivity().findViewById(R.id.tab_supplier); // 供应商列表
        tvTopTabSupplier = getActivity().findViewById(R.id.tv_supplier_tab);
        ivTopTabSupplier = getActivity().findViewById(R.id.iv_supplier_tab);

        topTabNews = getActivity().findViewById(R.id.tab_news); // 资讯列表
        tvTopTabNews = getActivity().findViewById(R.id.tv_news_tab);
        ivTopTabNews = getActivity().findViewById(R.id.iv_news_tab);

        mHomeRecyclerView = getActivity().findViewById(R.id.rv_home);
        mHomeConsult = getActivity().findViewById(R.id.ll_home_consult);
        homeSmartRefresh = getActivity().findViewById(R.id.home_smart_refresh);
    }

    /**
     * Adds two scroll listeners to the same RecyclerView: the first drives header visibility and
     * status-bar tint, the second asks for the next page of whichever list the adapter's current
     * tab shows.
     */
    private void initAdaptersAndEvents() {
        mHomeAdapter = new HomeAdapter(mContext);
        mHomeAdapter.setOnItemClickListener(this);
        mHomeRecyclerView.setAdapter(mHomeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mHomeRecyclerView.setLayoutManager(layoutManager);
        linSearchTop.setOnClickListener(this);
        tvLocationTop.setOnClickListener(this);

        mHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // From position 2 on, the pinned search bar appears, the scrolled state is saved
                // and the status bar takes a solid colour. Nearer the top, the bar is hidden and
                // the status bar is tinted with alpha d over RGB (25, 188, 156).
                if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                    topSearch.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.setIsScrollToTop(mContext, true);
                    CommonUtil.setStatusBarColor(getActivity(), R.color.color_main, false);
                } else {
                    int d;
                    // Scrolling toward the top (dy < 0) raises alpha by |dy|/100 up to 255;
                    // scrolling down lowers it, with d floored at 224 while alpha itself keeps
                    // falling. The int cast truncates: from 255, dy 30 gives 254.7, so 254; from
                    // 254, dy -30 gives 254.3, still 254.
                    if (dy < 0) {
                        d = (int) Math.min(alpha - dy * 0.01f, 255f);
                        alpha = (int) Math.min(alpha - dy * 0.01f, 255f);
                    } else {
                        d = (int) Math.max(alpha - dy * 0.01f, 224.4);
                        alpha = (int) Math.min(alpha - dy * 0.01f, 255f);
                    }

                    Log.d("TAG", "onScrolled: d" + d);
                    topSearch.setVisibility(View.GONE);
                    SharedPreferencesUtil.setIsScrollToTop(mContext, false);
                    CommonUtil.setStatusBarColor2(getActivity(), Color.argb(d, 25, 188, 156), false);
                }

                // From position 5 on, the pinned tab bar and its divider show and the adapter is
                // told through visibleView(true). Tab clicks in onClick scroll to this same
                // position, so the pinned bar appears after a tab switch.
                if (layoutManager.findFirstVisibleItemPosition() >= 5) {
                    topTab.setVisibility(View.VISIBLE);
                    topLine.setVisibility(View.VISIBLE);
                    topTab.setBackground(mContext.getDrawable(R.color.white));
                    mHomeAdapter.visibleView(true);
                } else {
                    topTab.setVisibility(View.GONE);
                    topLine.setVisibility(View.GONE);
                    mHomeAdapter.visibleView(false);
                }
            }
        });

        // currTab comes from HomeAdapter.getCurrTab and uses the codes onClick sets: -1 case, 0
        // album, 1 solution, 2 supplier, 3 news. Any other value loads nothing.
        mHomeRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int currTab) {
                switch (currTab) {
                    case -1:
                        onCaseLoadMore();
                        break;
                    case 0:
                        onAlbumLoadMore();
                        break;
                    case 1:
                        onSolutionLoadMore();
                        break;
                    case 2:
                        onSupplierMore();
                        break;
                    case 3:
                        onNewsLoadMore();
                        break;
                }
            }
        });

        topTabCase.setOnClickListener(this);
        topTabAlbum.setOnClickListener(this);
        topTabSolution.setOnClickListener(this);
        topTabSupplier.setOnClickListener(this);
        topTabNews.setOnClickListener(this);
        mHomeConsult.setOnClickListener(this);
    }

    /**
     * Both ad location codes go into one banner request; getBannerDataSuccess reads the lists
     * returned under those same codes.
     */
    private void initData() {
        if (mHomePresenter != null) {
            JsonArray showLocations = new JsonArray();
            showLocations.add("00002001002");
            showLocations.add("00002001003");
            RequestBannerDataBean requestBannerDataBean = new RequestBannerDataBean();
            requestBannerDataBean.setShowLocations(showLocations);
            mHomePresenter.requestBannerData(requestBannerDataBean);

            // 获取用户参数
            UserInfoBean userInfo = UserController.getCurrentUserInfo();
            // With no stored user info, an empty id is sent.
            String userId = (userInfo == null) ? "" : userInfo.getJfId();
            mHomePresenter.requestUserParams(userId);

            // The third argument "2" is sent unchanged on every solution request, here and in
            // onSolutionLoadMore.
            RequestSolutionBean requestSolutionBean = new RequestSolutionBean(solutionPageStart, solutionPageNum, "2");
            mHomePresenter.requestSolutionData(requestSolutionBean);


            // Only built here, not sent; the album request itself goes out from
            // reloadAlbumAndNews, called by onResume and pull-to-refresh.
            requestAlbumBean = new RequestAlbumBean(albumPageStart, albumPageNum);
        }

        // Paging is handled by the RecyclerView scroll listener, so the refresh layout only does
        // pull-to-refresh. A refresh restarts album, news, case and supplier lists from page one,
        // and finishRefresh is called at once rather than when responses arrive.
        homeSmartRefresh.setEnableLoadMore(false);
        homeSmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        homeSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadAlbumAndNews();
                requestDataWhenCityCodeRetrieved();
                homeSmartRefresh.finishRefresh();
            }
        });
    }

    /**
     * Album and news reload on every resume; case and supplier lists reload only once a city code
     * is known, because before that getCityListSuccess or getCityBeanSuccess requests them.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadAlbumAndNews();
        if (!mCurrentCityCode.equals("")) {
            requestDataWhenCityCodeRetrieved();
        }
    }


    /**
     * Clears both lists and resets both pages before requesting, so the responses start fresh
     * lists instead of appending to old ones. The album request reuses the first-page bean from
     * initData.
     */
    private void reloadAlbumAndNews() {
        mAlbumList.clear();
        mNewsList.clear();
        albumPageStart = 1;
        newsPageStart = 1;
        mHomePresenter.requestAlbumData(requestAlbumBean);
        requestNewsBean();
    }

    /**
     * Type, order, top flag, label and channel are fixed values; only the page start and size
     * change between calls.
     */
    private void requestNewsBean() {
        RequestNewsBean bean = new RequestNewsBean();
        bean.setTypeId("9");
        bean.setOrderMode("0001");
        bean.setTopFlag("2");
        bean.setRelatedLabel("0010");
        bean.setChannelId("0");
        Log.i("TAG", "requestNewsBean: " + newsPageStart);
        bean.setPageStart(newsPageStart);
        bean.setPageSize(newsPageNum);
        mHomePresenter.requestSoftInformationList(bean);
    }

    /**
     * Creates the HomePresenter with this fragment as its view and keeps it in mHomePresenter; the
     * value handed back to the base class is the mPresenter field.
     */
    @Override
    protected BasePresenter registerPresenter() {
        mHomePresenter = new HomePresenter(mContext, this);
        return mPresenter;
    }

    /**
     * The WebActivity intent is built up front but used only by the consult branch. Each tab
     * branch keeps the pinned tab styling, the adapter's tab styling, the adapter's tab code and
     * its shown list in step, then scrolls to position 5.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // Both the in-list and the pinned location label open the city picker with the current
        // name and code. Request code 11111 is shared with onLocationClick and
        // openKnowledgeCommunity.
        if (view.getId() == R.id.tv_home_location || view.getId() == R.id.tv_source_location2) {
            // 顶部定位点击
            Bundle bundle = new Bundle();
            bundle.putString("cityName", mCurrentCityName);
            bundle.putString("cityCode", mCurrentCityCode);
            bundle.putString("from", "home");
            readyGoForResult(CityListActivity.class, 11111, bundle);

        } else if (view.getId() == R.id.ll_home_search || view.getId() == R.id.ll_source_search_top) {
            // 搜索点击
            Intent searchIntent = new Intent(mContext, RHSearchHistoryActivity.class);
            startActivity(searchIntent);

        } else if (view.getId() == R.id.ll_home_consult) {
            // 在线咨询点击
            intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
            // The consult page address is built from the user parameter string stored by
            // getUserParamsSuccess; the "call" tag goes with it to WebActivity.
            intent.putExtra("tag", "call");
            startActivity(intent);
        } else if (view.getId() == R.id.tab_case) {
            // The case tab uses code -1. The adapter receives the cases accumulated so far, which
            // stay empty until getCasesSuccess fills them.
            toggleSelectedTab(true, false, false, false, false);
            mHomeAdapter.toggleTab(true, false, false, false, false);
            mHomeAdapter.setCurrTab(-1);
            mHomeAdapter.updateCaseList(mCaseList);
            mHomeRecyclerView.scrollToPosition(5);

        } else if (view.getId() == R.id.tab_album) {
            toggleSelectedTab(false, true, false, false, false);
            mHomeAdapter.toggleTab(false, true, false, false, false);
            mHomeAdapter.setCurrTab(0);
            mHomeAdapter.updateAlbumList(mAlbumList);
            mHomeRecyclerView.scrollToPosition(5);

        } else if (view.getId() == R.id.tab_solution) {
            toggleSelectedTab(false, false, true, false, false);
            mHomeAdapter.toggleTab(false, false, true, false, false);
            mHomeAdapter.setCurrTab(1);
            mHomeAdapter.updateSolutionList(mSolutionList);
            mHomeRecyclerView.scrollToPosition(5);

        } else if (view.getId() == R.id.tab_supplier) {
            toggleSelectedTab(false, false, false, true, false);
            mHomeAdapter.toggleTab(false, false, false, true, false);
            mHomeAdapter.setCurrTab(2);
            mHomeAdapter.updateSupplierList(mCurrentCityName, mSupplierList);
            mHomeRecyclerView.scrollToPosition(5);

        } else if (view.getId() == R.id.tab_news) {
            toggleSelectedTab(false, false, false, false, true);
            mHomeAdapter.toggleTab(false, false, false, false, true);
            mHomeAdapter.setCurrTab(3);
            mHomeAdapter.updateNewsList(mNewsList);
            mHomeRecyclerView.scrollToPosition(5);

        }
    }

    /**
     * Callers pass exactly one true flag. That tab's label turns the main colour at 18sp with its
     * indicator image shown; the others revert to the dark text colour at 16sp with the indicator
     * gone.
     */
    private void toggleSelectedTab(boolean isCaseTab, boolean isAlbumTab, boolean isSolutionTab,
                                   boolean isSupplierTab, boolean isNewsTab) {
        tvTopTabCase.setTextColor(mContext.getResources().getColor(isCaseTab ? R.color.color_main : R.color.color_text_222222));
        tvTopTabCase.setTextSize(isCaseTab ? 18f : 16f);
        ivTopTabCase.setVisibility(isCaseTab ? View.VISIBLE : View.GONE);

        tvTopTabAlbum.setTextColor(mContext.getResources().getColor(isAlbumTab ? R.color.color_main : R.color.color_text_222222));
        tvTopTabAlbum.setTextSize(isAlbumTab ? 18f : 16f);
        ivTopTabAlbum.setVisibility(isAlbumTab ? View.VISIBLE : View.GONE);

        tvTopTabSolution.setTextColor(mContext.getResources().getColor(isSolutionTab ? R.color.color_main : R.color.color_text_222222));
        tvTopTabSolution.setTextSize(isSolutionTab ? 18f : 16f);
        ivTopTabSolution.setVisibility(isSolutionTab ? View.VISIBLE : View.GONE);

        tvTopTabSupplier.setTextColor(mContext.getResources().getColor(isSupplierTab ? R.color.color_main : R.color.color_text_222222));
        tvTopTabSupplier.setTextSize(isSupplierTab ? 18f : 16f);
        ivTopTabSupplier.setVisibility(isSupplierTab ? View.VISIBLE : View.GONE);

        tvTopTabNews.setTextColor(mContext.getResources().getColor(isNewsTab ? R.color.color_main : R.color.color_text_222222));
        tvTopTabNews.setTextSize(isNewsTab ? 18f : 16f);
        ivTopTabNews.setVisibility(isNewsTab ? View.VISIBLE : View.GONE);
    }

    /**
     * Restarts the city-dependent case and supplier lists at page 1, filtered by the
     * four-character prefix of the city code or by an empty location when there is no code. It
     * then posts an empty form to the changeCity path, with the full code and the current epoch
     * milliseconds as query parameters.
     */
    private void requestDataWhenCityCodeRetrieved() {
        if (mHomePresenter != null) {
            mCaseList.clear();
            mSupplierList.clear();
            casePageStart = 1;
            supplierPageStart = 1;
            String location = "";
            if (!TextUtils.isEmpty(mCurrentCityCode)) {
                location = mCurrentCityCode.substring(0, 4);
            }

            mHomePresenter.requestCasesData(location, casePageStart, casePageNum, "");

            RequestTopicCompBaseBean requestTopicCompBaseBean = new RequestTopicCompBaseBean();
            requestTopicCompBaseBean.setLocation(location);
            requestTopicCompBaseBean.setPageNum(supplierPageStart);
            requestTopicCompBaseBean.setPageSize(supplierPageNum);
            Log.i("TAG", "requestDataWhenCityCodeRetrieved: " + location);
            if (location != null) {
                mHomePresenter.requestTopicCompBase(requestTopicCompBaseBean);
            }
            Date date = new Date();
            long t = date.getTime();
            FormHttpManager formHttpManager = new FormHttpManager(this);
            FormBody.Builder builder = new FormBody.Builder();
            FormBody params = builder.build();
            // Both boolean options are false. The reply reaches response() and failures reach
            // fail(), and both leave it unused.
            formHttpManager.submit(params, "purapi/api/platform/changeCity?cityCode=" + mCurrentCityCode + "&t=" + t, false, false);
        }
    }

    /**
     * Adopts the server-reported city name and code, persists them, and reloads the city-dependent
     * lists.
     */
    @Override
    public void getCityBeanSuccess(CityBean data) {
        mHomeAdapter.updateLocation(data.getCurrentCityName());
        mCurrentCityName = data.getCurrentCityName();
        mCurrentCityCode = data.getCurrentCityCode();
        SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
        requestDataWhenCityCodeRetrieved();
    }

    @Override
    public void getCityBeanFail(String msg) {
        LogUtil.d("home:getCityBeanFail" + msg);
    }

    /**
     * A null or empty page tells the adapter that news has ended. Otherwise the page is appended
     * and the whole accumulated list is pushed again. The album, supplier, solution and case
     * handlers below follow the same rule.
     */
    @Override
    public void getSoftInformationSuccess(SoftInformationBean bean) {
        if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
            mHomeAdapter.newsLoadEnd();
        } else {
            mNewsList.addAll(bean.getList());
            mHomeAdapter.updateNewsList(mNewsList);
        }
    }

    @Override
    public void getAlbumSuccess(AlbumBean data) {
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            mHomeAdapter.albumLoadEnd();
        } else {
            mAlbumList.addAll(data.getList());
            mHomeAdapter.updateAlbumList(mAlbumList);
        }
    }

    @Override
    public void getSoftInformationListFail(String msg) {
        LogUtil.d("home:getSoftInformationListFail" + msg);
    }

    /**
     * Stores the raw parameter string; onClick and onAskClick build the consult page address from
     * it.
     */
    @Override
    public void getUserParamsSuccess(String data) {
        UserController.setUserParams(data);
    }

    @Override
    public void getUserParamsFail(String msg) {
        LogUtil.d("home:getUserParamsFail" + msg);
    }

    @Override
    public void getTopicCompBaseSuccess(TopicCompBaseBean data) {
        if (data == null || data.getDataList() == null || data.getDataList().size() <= 0) {
            mHomeAdapter.supplierLoadEnd();
        } else {
            mSupplierList.addAll(data.getDataList());
            mHomeAdapter.updateSupplierList(mCurrentCityName, mSupplierList);
        }
    }

    @Override
    public void getTopicCompBaseFail(String msg) {
    }

    /**
     * The second banner pair takes the first item of the first location's list, and for its second
     * slot takes the second item of that list unless the other location's list has an item, which
     * wins. E.g. [A, B] and [C] give (A, C); [A, B] and null give (A, B); null and [C] give
     * (empty, C).
     */
    @Override
    public void getBannerDataSuccess(BannerDataBean data) {
        BannerDataBean.AdvertisementInfoDTO advertisementInfo = data.getAdvertisementInfo();
        if (advertisementInfo == null) return;

        List<BannerDataBean.AdvertisementInfoDTO.DTO> dto1 = advertisementInfo.get$00001001001();
        BannerDataBean.AdvertisementInfoDTO.DTO dto3 = new BannerDataBean.AdvertisementInfoDTO.DTO();
        // updateBanner receives a newly built DTO with no values set.
        mHomeAdapter.updateBanner(dto3);

        List<BannerDataBean.AdvertisementInfoDTO.DTO> dto21 = advertisementInfo.get$00002001002();
        List<BannerDataBean.AdvertisementInfoDTO.DTO> dto22 = advertisementInfo.get$00002001003();
        // Both slots start as new empty DTOs, so the adapter never gets null even when the lists
        // are missing.
        BannerDataBean.AdvertisementInfoDTO.DTO dto41 = new BannerDataBean.AdvertisementInfoDTO.DTO();
        BannerDataBean.AdvertisementInfoDTO.DTO dto42 = new BannerDataBean.AdvertisementInfoDTO.DTO();
        if (dto21 != null && dto21.size() > 0) {
            dto41 = dto21.get(0);
            if (dto21.size() > 1)
                dto42 = dto21.get(1);
        }
        if (dto22 != null && dto22.size() > 0)
            dto42 = dto22.get(0);
        mHomeAdapter.updateBanner2(dto41, dto42);
    }

    @Override
    public void getBannerDataBaseFail(String msg) {
    }

    @Override
    public void getSolutionSuccess(SolutionBean data) {
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            mHomeAdapter.solutionLoadEnd();
        } else {
            mSolutionList.addAll(data.getList());
            mHomeAdapter.updateSolutionList(mSolutionList);
        }
    }

    @Override
    public void getSolutionBaseFail(String msg) {
    }

    @Override
    public void getAlbumBaseFail(String msg) {
    }

    @Override
    public void getCasesSuccess(DwaCaseBean dwaCaseBean) {
        if (dwaCaseBean == null || dwaCaseBean.getDataList() == null || dwaCaseBean.getDataList().size() <= 0) {
            mHomeAdapter.caseLoadEnd();
        } else {
            mCaseList.addAll(dwaCaseBean.getDataList());
            mHomeAdapter.updateCaseList(mCaseList);
        }
    }

    @Override
    public void getCasesFail(String msg) {
    }

    @Override
    public void getSchemeList(HomeSchemeListBean data) {

    }

    @Override
    public void getSchemeLabel(List<HomeSchemeLabelBean> data) {

    }

    @Override
    public void getSupplierList(HomeSupplierListBean data) {

    }

    @Override
    public void getSupplierLabel(List<HomeSupplierLabelBean> data) {

    }

    @Override
    public void getCateList(List<HomeCateListBean> data) {

    }

    @Override
    public void getHomeNewsList(HomeNewsListBean data) {

    }

    @Override
    public void getAppointmentInfo(List<ImgBannerBean> data) {

    }

    @Override
    public void getAppointResult() {

    }

    @Override
    public void getAppointmentFailed() {

    }

    /**
     * Resolves mCurrentCityName to a code: WordUtil spells the name, its first letter picks that
     * letter's bucket in the city map, and an exact name match supplies the code. No match, or a
     * first character outside a to z, clears the code, which means no city filter. An empty name
     * leaves the code as it was.
     */
    @Override
    public void getCityListSuccess(CityListBean data) {
        if (!TextUtils.isEmpty(mCurrentCityName)) {
            String cityNameSpells = WordUtil.getSpells(mCurrentCityName);
            String fistWord = cityNameSpells.substring(0, 1);
            List<CityListBean.CityMapDTO.CityDTO> cityList = new ArrayList<>();
            int index;
            if ("a".equals(fistWord) || "b".equals(fistWord) || "c".equals(fistWord) || "d".equals(fistWord) || "e".equals(fistWord)
                    || "f".equals(fistWord) || "g".equals(fistWord) || "h".equals(fistWord) || "i".equals(fistWord) || "j".equals(fistWord)
                    || "k".equals(fistWord) || "l".equals(fistWord) || "m".equals(fistWord) || "n".equals(fistWord) || "o".equals(fistWord)
                    || "p".equals(fistWord) || "q".equals(fistWord) || "r".equals(fistWord) || "s".equals(fistWord) || "t".equals(fistWord)
                    || "u".equals(fistWord) || "v".equals(fistWord) || "w".equals(fistWord) || "x".equals(fistWord) || "y".equals(fistWord)
                    || "z".equals(fistWord)) {
                // Maps the letters a to z onto 0 to 25, e.g. "h" gives 7; the next switch turns
                // the index back into that letter's bucket getter.
                switch (fistWord) {
                    case "a":
                        index = 0;
                        break;
                    case "b":
                        index = 1;
                        break;
                    case "c":
                        index = 2;
                        break;
                    case "d":
                        index = 3;
                        break;
                    case "e":
                        index = 4;
                        break;
                    case "f":
                        index = 5;
                        break;
                    case "g":
                        index = 6;
                        break;
                    case "h":
                        index = 7;
                        break;
                    case "i":
                        index = 8;
                        break;
                    case "j":
                        index = 9;
                        break;
                    case "k":
                        index = 10;
                        break;
                    case "l":
                        index = 11;
                        break;
                    case "m":
                        index = 12;
                        break;
                    case "n":
                        index = 13;
                        break;
                    case "o":
                        index = 14;
                        break;
                    case "p":
                        index = 15;
                        break;
                    case "q":
                        index = 16;
                        break;
                    case "r":
                        index = 17;
                        break;
                    case "s":
                        index = 18;
                        break;
                    case "t":
                        index = 19;
                        break;
                    case "u":
                        index = 20;
                        break;
                    case "v":
                        index = 21;
                        break;
                    case "w":
                        index = 22;
                        break;
                    case "x":
                        index = 23;
                        break;
                    case "y":
                        index = 24;
                        break;
                    case "z":
                        index = 25;
                        break;
                    default:
                        index = -1;
                        break;
                }

                switch (index) {
                    case 0:
                        cityList = data.getCityMap().getA();
                        break;
                    case 1:
                        // The b bucket gets a fixed entry with code 110100 appended, after a null
                        // bucket is replaced by an empty list so the add works. Since the match
                        // loop below keeps the last match, this entry's code wins even if the
                        // server's bucket also lists the name.
                        cityList = data.getCityMap().getB();
                        cityList = cityList == null ? new ArrayList<>() : cityList;
                        CityListBean.CityMapDTO.CityDTO cityDTO1 = new CityListBean.CityMapDTO.CityDTO();
                        cityDTO1.setCityName("北京");
                        cityDTO1.setCityCode("110100");
                        cityList.add(cityDTO1);
                        break;
                    case 2:
                        cityList = data.getCityMap().getC();
                        break;
                    case 3:
                        cityList = data.getCityMap().getD();
                        break;
                    case 4:
                        cityList = data.getCityMap().getE();
                        break;
                    case 5:
                        cityList = data.getCityMap().getF();
                        break;
                    case 6:
                        cityList = data.getCityMap().getG();
                        break;
                    case 7:
                        cityList = data.getCityMap().getH();
                        break;
                    case 8:
                        cityList = data.getCityMap().getI();
                        break;
                    case 9:
                        cityList = data.getCityMap().getJ();
                        break;
                    case 10:
                        cityList = data.getCityMap().getK();
                        break;
                    case 11:
                        cityList = data.getCityMap().getL();
                        break;
                    case 12:
                        cityList = data.getCityMap().getM();
                        break;
                    case 13:
                        cityList = data.getCityMap().getN();
                        break;
                    case 14:
                        cityList = data.getCityMap().getO();
                        break;
                    case 15:
                        cityList = data.getCityMap().getP();
                        break;
                    case 16:
                        cityList = data.getCityMap().getQ();
                        break;
                    case 17:
                        cityList = data.getCityMap().getR();
                        break;
                    case 18:
                        cityList = data.getCityMap().getS();
                        // Same as the b bucket: the s bucket gets a fixed entry with code 210100
                        // appended, and it wins any duplicate name match.
                        cityList = cityList == null ? new ArrayList<>() : cityList;
                        CityListBean.CityMapDTO.CityDTO cityDTO = new CityListBean.CityMapDTO.CityDTO();
                        cityDTO.setCityName("沈阳");
                        cityDTO.setCityCode("210100");
                        cityList.add(cityDTO);
                        break;
                    case 19:
                        cityList = data.getCityMap().getT();
                        break;
                    case 20:
                        cityList = data.getCityMap().getU();
                        break;
                    case 21:
                        cityList = data.getCityMap().getV();
                        break;
                    case 22:
                        cityList = data.getCityMap().getW();
                        break;
                    case 23:
                        cityList = data.getCityMap().getX();
                        break;
                    case 24:
                        cityList = data.getCityMap().getY();
                        break;
                    case 25:
                        cityList = data.getCityMap().getZ();
                        break;
                }
                // Buckets may come back null; an empty list makes the lookup below fall through to
                // an empty code.
                cityList = cityList == null ? new ArrayList<>() : cityList;
                List<String> nameList = new ArrayList<>();
                for (CityListBean.CityMapDTO.CityDTO cityDTO : cityList) {
                    nameList.add(cityDTO.getCityName());
                }
                // When several entries share the name, the loop leaves the last one's code in
                // mCurrentCityCode.
                if (nameList.contains(mCurrentCityName)) {
                    for (CityListBean.CityMapDTO.CityDTO cityDTO : cityList) {
                        if (cityDTO.getCityName().equals(mCurrentCityName)) {
                            mCurrentCityCode = cityDTO.getCityCode();
                            mCurrentCityName = cityDTO.getCityName();
                        }
                    }
                } else {
                    mCurrentCityCode = "";
                }
            } else {
                mCurrentCityCode = "";
            }
        }
        Log.i("TAG", "getCityListSuccess: " + mCurrentCityCode + mCurrentCityName);
        // Requests go out even when the code is empty, in which case an empty location is sent.
        requestDataWhenCityCodeRetrieved();
        SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
        // The city is saved before this event is posted, so subscribers reading the stored city
        // see the new values.
        EventCenter eventCenter1 = new EventCenter<>(Constants.EVENT_BUS_LOCATION);
        EventBus.getDefault().post(eventCenter1);
    }

    @Override
    public void getCityListFail(String msg) {

    }

    @Override
    public void response(String responseBody) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Same city-picker launch as the location branch of onClick, triggered from the adapter's
     * location view.
     */
    @Override
    public void onLocationClick() {
        Bundle bundle = new Bundle();
        bundle.putString("cityName", mCurrentCityName);
        bundle.putString("cityCode", mCurrentCityCode);
        bundle.putString("from", "home");
        readyGoForResult(CityListActivity.class, 11111, bundle);
    }

    @Override
    public void onKnowledgeCommunityClick() {
        openKnowledgeCommunity();
    }

    @Override
    public void onSearchClick() {
        Intent searchIntent = new Intent(mContext, RHSearchHistoryActivity.class);
        startActivity(searchIntent);
    }

    /**
     * Same consult launch as the ll_home_consult branch of onClick.
     */
    @Override
    public void onAskClick() {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
        intent.putExtra("tag", "call");
        startActivity(intent);
    }
    @Override
    public void onBannerClick(String link) {
        jumpToWebActivity(link);
    }
    /**
     * Items 1 to 7 each open a detail page through WebConstants.getHomeDetail with the id listed,
     * and item 8 opens a fixed page. Any other number does nothing.
     */
    @Override
    public void onTipClick(int item) {
        switch (item) {
            case 1:
                jumpToWebActivity(WebConstants.getHomeDetail("1"));
                break;
            case 2:
                jumpToWebActivity(WebConstants.getHomeDetail("2"));
                break;
            case 3:
                jumpToWebActivity(WebConstants.getHomeDetail("13"));
                break;
            case 4:
                jumpToWebActivity(WebConstants.getHomeDetail("8"));
                break;
            case 5:
                jumpToWebActivity(WebConstants.getHomeDetail("10"));
                break;
            case 6:
                jumpToWebActivity(WebConstants.getHomeDetail("11"));
                break;
            case 7:
                jumpToWebActivity(WebConstants.getHomeDetail("24"));
                break;
            case 8:
                jumpToWebActivity("https://mobile.company.example/allServices.html");
                break;
        }
    }
    @Override
    public void onCaseItemClick(DwaCaseBean.DataListDTO caseBean) {
        if (caseBean.getInfoLevel() == 4) {
            jumpToWebActivity(WebConstants.getCaseDetail(caseBean.getProjectCode()));
        } else {
            jumpToWebActivity(WebConstants.getCaseDetail(caseBean.getProjectCode()));
        }
    }
    /**
     * Advances the page before requesting it, so after page 1 has loaded the next call asks for
     * page 2. The location prefix is recomputed from the current code the same way as in
     * requestDataWhenCityCodeRetrieved.
     */
    @Override
    public void onCaseLoadMore() {
        casePageStart = casePageStart + 1;
        String location = "";
        if (!TextUtils.isEmpty(mCurrentCityCode)) {
            location = mCurrentCityCode.substring(0, 4);
        }
        mHomePresenter.requestCasesData(location, casePageStart, casePageNum, "");
    }
    /**
     * Clearing the album list after opening a detail leaves it empty until the next
     * reloadAlbumAndNews, which onResume runs when the screen resumes, starting again at page 1.
     */
    @Override
    public void onAlbumItemClick(AlbumBean.ListDTO album, int adapterPosition) {
        jumpToWebActivity(WebConstants.getAlbumDetail(album.getItemCode()));
        mAlbumList.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds a new bean so that the advanced page number is sent; the local variable shadows the
     * requestAlbumBean field, which stays on page 1.
     */
    @Override
    public void onAlbumLoadMore() {
        albumPageStart = albumPageStart + 1;
        RequestAlbumBean requestAlbumBean = new RequestAlbumBean(albumPageStart, albumPageNum);
        mHomePresenter.requestAlbumData(requestAlbumBean);
    }
    @Override
    public void onSolutionItemClick(SolutionBean.ListDTO solution) {
        jumpToWebActivity(WebConstants.getSolutionDetail(solution.getOriginIdSec(), solution.getOriginSource()));
    }
    @Override
    public void onSolutionLoadMore() {
        solutionPageStart = solutionPageStart + 1;
        RequestSolutionBean requestSolutionBean = new RequestSolutionBean(solutionPageStart, solutionPageNum, "2");
        mHomePresenter.requestSolutionData(requestSolutionBean);
    }
    @Override
    public void onSupplierItemClick(TopicCompBaseBean.DataListDTO supplier) {
        jumpToWebActivity(WebConstants.getSupplierDetail(supplier.getCompCode()));
    }
    /**
     * Mirrors onCaseLoadMore: increment the page, recompute the location prefix, then request.
     */
    @Override
    public void onSupplierMore() {
        supplierPageStart = supplierPageStart + 1;
        String location = "";
        if (!TextUtils.isEmpty(mCurrentCityCode)) {
            location = mCurrentCityCode.substring(0, 4);
        }
        RequestTopicCompBaseBean requestTopicCompBaseBean = new RequestTopicCompBaseBean();
        requestTopicCompBaseBean.setLocation(location);
        requestTopicCompBaseBean.setPageNum(supplierPageStart);
        requestTopicCompBaseBean.setPageSize(supplierPageNum);
        mHomePresenter.requestTopicCompBase(requestTopicCompBaseBean);
    }
    @Override
    public void onNewsItemClick(SoftInformationBean.ListDTO softInformation) {
        // Like albums, news is cleared after opening a detail and is refilled from page 1 by the
        // reload in onResume.
        jumpToWebActivity("https://mobile.company.example/consultDetails.html?informatinId=" + softInformation.getId());
        mNewsList.clear();
    }
    @Override
    public void onNewsLoadMore() {
        newsPageStart = newsPageStart + 1;
        requestNewsBean();
    }

    /**
     * Maps the adapter's tab index to the pinned bar's styling: 0 case, 1 solution, 2 supplier, 3
     * news, 4 album. This numbering differs from the -1 to 3 codes that onClick and the load-more
     * listener use.
     */
    @Override
    public void onTabChanged(int currTab) {
        switch (currTab) {
            case 0:
                toggleSelectedTab(true, false, false, false, false);
                break;
            case 1:
                toggleSelectedTab(false, false, true, false, false);
                break;
            case 2:
                toggleSelectedTab(false, false, false, true, false);
                break;
            case 3:
                toggleSelectedTab(false, false, false, false, true);
                break;
            case 4:
                toggleSelectedTab(false, true, false, false, false);
                break;
        }
    }

    /**
     * A picked city arrives as a Bundle whose "city" entry can be any of three city types, each
     * supplying a name and a code. An unknown type keeps the current city but still hides the
     * adapter view, saves the city and reloads.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 城市选择结果
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_SELECT_CITY && eventCenter.getData() != null) {
            Bundle bundle = (Bundle) eventCenter.getData();
            Serializable obj = bundle.getSerializable("city");
            if (obj instanceof CityBean.HostCityDTO) {
                CityBean.HostCityDTO data = (CityBean.HostCityDTO) obj;
                mCurrentCityName = data.getName();
                mHomeAdapter.updateLocation(mCurrentCityName);
                tvLocationTop.setText(mCurrentCityName);
                mCurrentCityCode = data.getCode();
            } else if (obj instanceof CityBean.LetterCityTreesDTO.CityVoDTO) {
                CityBean.LetterCityTreesDTO.CityVoDTO data = (CityBean.LetterCityTreesDTO.CityVoDTO) obj;
                mCurrentCityName = data.getCityName();
                mHomeAdapter.updateLocation(mCurrentCityName);
                tvLocationTop.setText(mCurrentCityName);
                mCurrentCityCode = data.getCityCode();
            } else if (obj instanceof CityListBean.CityMapDTO.CityDTO) {
                CityListBean.CityMapDTO.CityDTO data = (CityListBean.CityMapDTO.CityDTO) obj;
                mCurrentCityName = data.getCityName();
                mHomeAdapter.updateLocation(mCurrentCityName);
                tvLocationTop.setText(mCurrentCityName);
                mCurrentCityCode = data.getCityCode();
            }
            mHomeAdapter.visibleView(false);
            SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
            requestDataWhenCityCodeRetrieved();
        }
    }

    /**
     * Only the location request code is handled. An empty grantResults array counts as a denial
     * and takes the nationwide fallback, then asks for the city list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == StaticData.ACCREDIT_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(mContext, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                mHomeAdapter.updateLocation("全国");
                tvLocationTop.setText("全国");
                mHomePresenter.requestCityList();
            }
        }
    }

    @Override
    public void fail(String exception) {
    }

    /**
     * 跳转展示web页面
     */
    private void jumpToWebActivity(@NonNull String url) {
        // Every web page opened here goes through this method except the two consult launches,
        // which add the "call" tag.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        Log.i("=====web_load_url=====", url);
        startActivity(intent);
    }

    /**
     * 打开知识社群页
     */
    private void openKnowledgeCommunity() {
        // Opens with an empty bundle under the shared request code 11111.
        Bundle bundle = new Bundle();
        readyGoForResult(KCMainActivity.class, 11111, bundle);
    }
    /**
     * Inner (non-static) class so it can read the fragment's per-list flags and mHomeAdapter's
     * tab. It calls onLoadMore only when scrolling stops, the last item is fully visible and the
     * last movement was upward; e.g. with 12 items, coming to rest with item 11 fully shown after
     * a dy of 40 triggers a load.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的item位置
                int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // 判断是否滚到最后一个item并且是向上滑动
                int currTab = mHomeAdapter.getCurrTab();
                // Unknown tab codes can never load more.
                boolean canLoadMore;
                switch (currTab) {
                    case -1:
                        canLoadMore = caseCanLoadMore;
                        break;
                    case 0:
                        canLoadMore = albumCanLoadMore;
                        break;
                    case 1:
                        canLoadMore = solutionCanLoadMore;
                        break;
                    case 2:
                        canLoadMore = supplierCanLoadMore;
                        break;
                    case 3:
                        canLoadMore = newsCanLoadMore;
                        break;
                    default:
                        canLoadMore = false;
                        break;
                }
                if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingUpward && canLoadMore) {
                    //加载更多
                    onLoadMore(currTab);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Keeps only the direction of the latest scroll event, so one small downward flick
            // just before stopping blocks loading.
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示正在向上滑动，小于等于0表示停止或向下滑动
            isSlidingUpward = dy > 0;
        }

        /**
         * Receives the adapter's tab code as read when the check passed.
         */
        public abstract void onLoadMore(int currTab);
    }

    /**
     * Running status-bar alpha for the header fade in onScrolled. It starts fully opaque at 255,
     * is capped at 255 on the way up and has no lower bound; the floored value d is the one
     * actually applied.
     */
    int alpha = 255;

    /**
     * Reduces AppBarLayout offset callbacks to three states and calls onStateChanged only when the
     * state changes. E.g. with a scroll range of 300, offsets 0, -120 and -300 give EXPANDED, IDLE
     * and COLLAPSED, and repeated -120 offsets report nothing new. onOffsetChanged is final, so
     * subclasses react only through onStateChanged.
     */
    public abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts as IDLE, so a first callback at offset 0 or at full collapse reports a change,
         * but a first partial offset does not.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            if (offset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else  if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    }

}
