/*
 * Drives the app's home screen. It binds views from the host activity, attaches adapters and
 * listeners, then asks HomePresenter for user parameters, banners, filter labels, the category
 * grid and the first page of three tabbed lists: schemes, suppliers and news. Results come back
 * through the HomeContract.View callbacks below. A single currentTab value, plus one 1-based page
 * counter per list, decides what pull-to-refresh and load-more request, and whether a callback
 * replaces or appends adapter data. Location runs from a permission check to a geolocation lookup,
 * then a city-list request whose callback resolves mCurrentCityCode, sends a city-filtered
 * supplier request and posts a location event; a city picked elsewhere arrives over the event bus.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.AllDataUtils;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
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
import com.fensaro.jf.mobile.model.bean.api.request.RequestBannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestHomeNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSchemeBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSupplierBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTopicCompBaseBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.HomeContract;
import com.fensaro.jf.mobile.present.request.present.HomePresenter;
import com.fensaro.jf.mobile.present.util.TXMapLocationUtils;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.CityListActivity;
import com.fensaro.jf.mobile.view.activity.album.AlbumActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCMainActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchHistoryActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeAlbumAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeCateListAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeNewsAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeNewsListAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSchemeLabelAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSchemeListAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSupplierAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSupplierLabelAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSupplierListAdapter;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.map.geolocation.TencentLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays three callback roles at once: HomeContract.View for presenter results, ResponseView for
 * the form post sent on a city change, and OnClickListener for most views bound in initView, all
 * of which are told apart by view ID in onClick.
 */
public class HomeNewFragment extends BaseMvpFragment implements HomeContract.View, ResponseView, View.OnClickListener {
    /**
     * Values held by currentTab; onLoadMore, onRefresh and onClick compare against them. The album
     * tab pages through requestScheme and the scheme list adapter.
     */
    private static final int TAB_ALBUM = 0;//案例
    private static final int TAB_SUPPLIER = 1;//供应商
    private static final int TAB_NEW = 2;//资讯

    /**
     * Assigned only in registerPresenter. Every request method below checks it for null, so a
     * request made before registration sends nothing.
     */
    private HomePresenter mHomePresenter;
    /**
     * Display name of the selected city, starting as the nationwide label. Geolocation, a
     * city-list match or a picked city replace it, and getCityListSuccess uses it as the key when
     * it looks up mCurrentCityCode.
     */
    private String mCurrentCityName = "全国";
    /**
     * City code sent to the server; while it is empty, requestListSupplier sends an empty location
     * and skips the changeCity post.
     */
    private String mCurrentCityCode = "";

    private HomeAlbumAdapter albumAdapter;
    private HomeCateListAdapter homeCateListAdapter;
    private HomeNewsListAdapter homeNewsListAdapter;
    private HomeSchemeLabelAdapter homeSchemeLabelAdapter;
    private HomeSchemeListAdapter homeSchemeListAdapter;
    private HomeSupplierLabelAdapter homeSupplierLabelAdapter;
    private HomeSupplierListAdapter homeSupplierListAdapter;
    private HomeNewsAdapter newsAdapter;
    private HomeSupplierAdapter supplierAdapter;
    private SharedPreferences sharedPreferences;
    private int refreshDateSize;

    private SmartRefreshLayout refresh;
    private NestedScrollView scrView;
    private ImageView homeBannerImg;
    private RecyclerView homeCatalogListRv;
    private RecyclerView albumRecyclerLabel;
    private RecyclerView supplierRecyclerLabel;
    private RecyclerView albumRecycler;
    private RecyclerView supplierRecycler;
    private RecyclerView newsRecycler;
    private LinearLayout supplierLl;
    private LinearLayout albumLl;
    private LinearLayout topSearch;
    private LinearLayout topTabs;
    private LinearLayout li_tabs_view;
    private LinearLayout tab_fixed_album;
    private LinearLayout tab_fixed_supplier;
    private LinearLayout tab_fixed_news;
    private TextView tv_fixed_album_tab;
    private TextView tv_fixed_news_tab;
    private TextView tv_fixed_supplier_tab;
    private ImageView iv_fixed_album_tab;
    private ImageView iv_fixed_news_tab;
    private ImageView iv_fixed_supplier_tab;
    private RelativeLayout relTop;
    private FrameLayout frGridView;

    private TextView locationTv;
    private TextView fixedLocationTv;
    private LinearLayout topView;
    private LinearLayout top_view;
    private LinearLayout tab_album;
    private LinearLayout tab_supplier;
    private LinearLayout tab_news;
    private TextView tv_album_tab;
    private TextView tv_supplier_tab;
    private TextView tv_news_tab;
    private ImageView iv_album_tab;
    private ImageView iv_supplier_tab;
    private ImageView iv_news_tab;
    private RelativeLayout rl_home_title;
    private LinearLayout li_home_search;
    private LinearLayout ll_home_search;
    private LinearLayout ll_home_consult;
    private LinearLayout ll_source_search_top;
    private ImageView tv_banner2_left;
    private ImageView tv_banner2_right;
    private LinearLayout llSourceSearchTop;
    private ImageView iv_item_home_knowledge_community;
    private LinearLayout ll_8tip_first;
    private LinearLayout ll_8tip_second;
    private LinearLayout ll_8tip_third;
    private LinearLayout ll_8tip_fourth;
    private LinearLayout ll_8tip_fifth;
    private LinearLayout ll_8tip_sixth;
    private LinearLayout ll_8tip_seventh;
    private LinearLayout ll_8tip_eighth;
    private ClassicsHeader classHeaderNew;
    private View viewBackground;
    private ImageView img_ic_8tip_first;
    private ImageView img_ic_8tip_second;
    private ImageView img_ic_8tip_third;
    private ImageView img_ic_8tip_fourth;
    private ImageView img_ic_8tip_fifth;
    private ImageView img_ic_8tip_sixth;
    private ImageView img_ic_8tip_seventh;
    private ImageView img_ic_8tip_eighth;



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_new_home;
    }

    /**
     * Order matters: initView must bind the views before initData attaches adapters to them, and
     * initData must create homeCateListAdapter before initEvent registers its item listener. The
     * four requests come last, so their callbacks find the adapters in place.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        // 初始化点击事件
        initEvent();

        requestTopData();
        requestScheme();
        requestSupplier();
        requestListNews();
    }

    /**
     * Title text view inside the refresh layout, found at the end of initView; the multi-listener
     * in initEvent overwrites its text with the loading and end-of-list messages.
     */
    private TextView tv;

    /**
     * Views are looked up with getActivity().findViewById rather than through the fragment's own
     * root, so every ID used here must already be present in the activity's view hierarchy when
     * this runs.
     */
    private void initView() {

        ll_8tip_first = getActivity().findViewById(R.id.ll_8tip_first);
        ll_8tip_second = getActivity().findViewById(R.id.ll_8tip_second);
        ll_8tip_third = getActivity().findViewById(R.id.ll_8tip_third);
        ll_8tip_fourth = getActivity().findViewById(R.id.ll_8tip_fourth);
        ll_8tip_fifth = getActivity().findViewById(R.id.ll_8tip_fifth);
        ll_8tip_sixth = getActivity().findViewById(R.id.ll_8tip_sixth);
        ll_8tip_seventh = getActivity().findViewById(R.id.ll_8tip_seventh);
        ll_8tip_eighth = getActivity().findViewById(R.id.ll_8tip_eighth);
        // All eight shortcut tiles share this fragment as their listener, and onClick tells them
        // apart by view ID.
        ll_8tip_first.setOnClickListener(this);
        ll_8tip_second.setOnClickListener(this);
        ll_8tip_third.setOnClickListener(this);
        ll_8tip_fourth.setOnClickListener(this);
        ll_8tip_fifth.setOnClickListener(this);
        ll_8tip_sixth.setOnClickListener(this);
        ll_8tip_seventh.setOnClickListener(this);
        ll_8tip_eighth.setOnClickListener(this);

        ll_home_search = getActivity().findViewById(R.id.ll_home_search);
        ll_home_search.setOnClickListener(this);
        top_view = getActivity().findViewById(R.id.top_view);
        li_tabs_view = getActivity().findViewById(R.id.li_tabs_view);
        rl_home_title = getActivity().findViewById(R.id.rl_home_title);
        li_home_search = getActivity().findViewById(R.id.li_home_search);
        ll_source_search_top = getActivity().findViewById(R.id.ll_source_search_top);
        ll_source_search_top.setOnClickListener(this);
        ll_home_consult = getActivity().findViewById(R.id.ll_home_consult);
        ll_home_consult.setOnClickListener(this);
        // refresh wraps the content, and scrView is the NestedScrollView whose scroll offset shows
        // or hides the sticky search bar and tab bar in initEvent.
        refresh = getActivity().findViewById(R.id.refresh);
        scrView = getActivity().findViewById(R.id.scrView);
        homeBannerImg = getActivity().findViewById(R.id.home_banner_img);
        homeBannerLl = getActivity().findViewById(R.id.home_banner_ll);
        homeCatalogListRv = getActivity().findViewById(R.id.home_catalogList_rv);


        albumLl = getActivity().findViewById(R.id.album_ll);
        albumRecyclerLabel = getActivity().findViewById(R.id.albumRecycler_label);
        albumRecycler = getActivity().findViewById(R.id.albumRecycler);

        supplierLl = getActivity().findViewById(R.id.supplier_ll);
        supplierRecyclerLabel = getActivity().findViewById(R.id.supplierRecycler_label);
        supplierRecycler = getActivity().findViewById(R.id.supplierRecycler);

        newsRecycler = getActivity().findViewById(R.id.newsRecycler);

        topView = getActivity().findViewById(R.id.topView);
        topSearch = getActivity().findViewById(R.id.topSearch);
        topTabs = getActivity().findViewById(R.id.topTabs);
        // Inline tab bar that scrolls with the content. The fixed copy bound below routes to the
        // same onClick cases.
        tab_album = getActivity().findViewById(R.id.tab_album);
        tab_supplier = getActivity().findViewById(R.id.tab_supplier);
        tab_news = getActivity().findViewById(R.id.tab_news);
        tv_album_tab = getActivity().findViewById(R.id.tv_album_tab);
        tv_supplier_tab = getActivity().findViewById(R.id.tv_supplier_tab);
        tv_news_tab = getActivity().findViewById(R.id.tv_news_tab);
        iv_album_tab = getActivity().findViewById(R.id.iv_album_tab);
        iv_supplier_tab = getActivity().findViewById(R.id.iv_supplier_tab);
        iv_news_tab = getActivity().findViewById(R.id.iv_news_tab);

        tab_album.setOnClickListener(this);
        tab_supplier.setOnClickListener(this);
        tab_news.setOnClickListener(this);


        frGridView = getActivity().findViewById(R.id.fr_grid_view);

        // Fixed copy of the tab bar, shown at the top once the inline bar scrolls out of view;
        // tabClickChange keeps its colors and indicators in step with the inline bar.
        tab_fixed_album = getActivity().findViewById(R.id.tab_fixed_album);
        tab_fixed_supplier = getActivity().findViewById(R.id.tab_fixed_supplier);
        tab_fixed_news = getActivity().findViewById(R.id.tab_fixed_news);
        tv_fixed_album_tab = getActivity().findViewById(R.id.tv_fixed_album_tab);
        tv_fixed_supplier_tab = getActivity().findViewById(R.id.tv_fixed_supplier_tab);
        tv_fixed_news_tab = getActivity().findViewById(R.id.tv_fixed_news_tab);
        iv_fixed_album_tab = getActivity().findViewById(R.id.iv_fixed_album_tab);
        iv_fixed_supplier_tab = getActivity().findViewById(R.id.iv_fixed_supplier_tab);
        iv_fixed_news_tab = getActivity().findViewById(R.id.iv_fixed_news_tab);

        tab_fixed_album.setOnClickListener(this);
        tab_fixed_supplier.setOnClickListener(this);
        tab_fixed_news.setOnClickListener(this);

        relTop = getActivity().findViewById(R.id.rel_top);


        // Header and sticky-bar location labels. Both open the city picker, and the geolocation,
        // permission and city-pick handlers write the same text to both.
        locationTv = getActivity().findViewById(R.id.tv_home_location);
        locationTv.setOnClickListener(this);
        fixedLocationTv = getActivity().findViewById(R.id.tv_source_location2);
        fixedLocationTv.setOnClickListener(this);

        tv_banner2_left = getActivity().findViewById(R.id.tv_banner2_left);
        tv_banner2_right = getActivity().findViewById(R.id.tv_banner2_right);

        llSourceSearchTop = getActivity().findViewById(R.id.ll_source_search_top);
        classHeaderNew = getActivity().findViewById(R.id.class_header_new);
        viewBackground = getActivity().findViewById(R.id.view_background);
        iv_item_home_knowledge_community = getActivity().findViewById(R.id.iv_item_home_knowledge_community);
        iv_item_home_knowledge_community.setOnClickListener(this);

        img_ic_8tip_first = getActivity().findViewById(R.id.img_ic_8tip_first);
        img_ic_8tip_second = getActivity().findViewById(R.id.img_ic_8tip_second);
        img_ic_8tip_third = getActivity().findViewById(R.id.img_ic_8tip_third);
        img_ic_8tip_fourth = getActivity().findViewById(R.id.img_ic_8tip_fourth);
        img_ic_8tip_fifth = getActivity().findViewById(R.id.img_ic_8tip_fifth);
        img_ic_8tip_sixth = getActivity().findViewById(R.id.img_ic_8tip_sixth);
        img_ic_8tip_seventh = getActivity().findViewById(R.id.img_ic_8tip_seventh);
        img_ic_8tip_eighth = getActivity().findViewById(R.id.img_ic_8tip_eighth);

        // Applies the new-year artwork when TimeCompareUtils reports true; getBannerDataSuccess
        // repeats the same check for the two side banners.
        if (TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
            initNewYear();
        }

        // Header and footer are installed in code, and the title lookup on the next line has to
        // follow them so that the classic title view exists to be found.
        refresh.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh.setRefreshHeader(new ClassicsHeader(getContext()));
        // findViewById returns the first view in the refresh layout's hierarchy that carries the
        // classic title ID. Header and footer both derive from ClassicsAbstract, so which of them
        // is found depends on their order in that hierarchy.
        tv = refresh.getLayout().findViewById(ClassicsAbstract.ID_TEXT_TITLE);
    }

    /**
     * Swaps only background and image resources for the new-year drawables; listeners stay as they
     * are, and when the check is false the layout's own drawables remain.
     */
    private void initNewYear() {
        rl_home_title.setBackgroundResource(R.drawable.shape_home_1_bg_new_year);
        li_home_search.setBackgroundResource(R.drawable.shape_home_2_bg_new_year);
        frGridView.setBackgroundResource(R.drawable.shape_home_3_bg_new_year);

        img_ic_8tip_first.setImageResource(R.drawable.ic_8tip_first_new_year);
        img_ic_8tip_second.setImageResource(R.drawable.ic_8tip_second_new_year);
        img_ic_8tip_third.setImageResource(R.drawable.ic_8tip_third_new_year);
        img_ic_8tip_fourth.setImageResource(R.drawable.ic_8tip_fourth_new_year);
        img_ic_8tip_fifth.setImageResource(R.drawable.ic_8tip_fifth_new_year);
        img_ic_8tip_sixth.setImageResource(R.drawable.ic_8tip_sixth_new_year);
        img_ic_8tip_seventh.setImageResource(R.drawable.ic_8tip_seventh_new_year);
        img_ic_8tip_eighth.setImageResource(R.drawable.ic_8tip_eighth_new_year);

        iv_item_home_knowledge_community.setImageResource(R.drawable.icon_home_knowledge_community_new_year);
        classHeaderNew.setBackgroundResource(R.drawable.shape_home_1_bg_new_year);
        viewBackground.setBackgroundResource(R.drawable.shape_home_1_bg_new_year);
        relTop.setBackgroundResource(R.drawable.shape_home_1_bg_new_year);

        llSourceSearchTop.setBackgroundResource(R.drawable.shape_search_new_year);

    }

    /**
     * Pairs each adapter with its layout manager: a four-column grid for the category catalog,
     * horizontal strips for the scheme and supplier filter labels, and vertical lists for the
     * three tab bodies. getSchemeLabel and getSupplierLabel fill the label adapters later.
     */
    private void initData() {
        homeCateListAdapter = new HomeCateListAdapter(getContext());
        homeCatalogListRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        homeCatalogListRv.setAdapter(homeCateListAdapter);


        homeSchemeLabelAdapter = new HomeSchemeLabelAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        albumRecyclerLabel.setLayoutManager(layoutManager);
        albumRecyclerLabel.setAdapter(homeSchemeLabelAdapter);

        homeSupplierLabelAdapter = new HomeSupplierLabelAdapter(getContext());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        supplierRecyclerLabel.setLayoutManager(layoutManager1);
        supplierRecyclerLabel.setAdapter(homeSupplierLabelAdapter);

        homeSchemeListAdapter = new HomeSchemeListAdapter(getContext());
        albumRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        albumRecycler.setAdapter(homeSchemeListAdapter);

        homeSupplierListAdapter = new HomeSupplierListAdapter(getActivity());
        supplierRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        supplierRecycler.setAdapter(homeSupplierListAdapter);

        homeNewsListAdapter = new HomeNewsListAdapter(getContext());
        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        newsRecycler.setAdapter(homeNewsListAdapter);
    }

    /**
     * Loads the one-off top-of-page data: user parameters, the three advertisement slots, both
     * label lists and the category grid. Pull-to-refresh repeats only requestCateList.
     */
    private void requestTopData() {
        Log.i("TAG", "requestTopData: " + (mHomePresenter != null));
        if (mHomePresenter != null) {
            UserInfoBean currentUserInfo = UserController.getCurrentUserInfo();
            // A signed-out user sends an empty ID. getUserParamsSuccess stores the reply in
            // UserController, and the consult tile later builds its URL from it.
            mHomePresenter.requestUserParams(currentUserInfo == null ? "" : currentUserInfo.getJfId());
            // 00002001004	首页轮播图
            //00002001002	首页精选1
            // 00002001003	首页精选2
            JsonArray showLocations = new JsonArray();
            showLocations.add("00002001004");
            showLocations.add("00002001002");
            showLocations.add("00002001003");

            // All three slots go out in one request, and getBannerDataSuccess reads the reply slot
            // by slot.
            RequestBannerDataBean body = new RequestBannerDataBean();
            body.setShowLocations(showLocations);
            mHomePresenter.requestBannerData(body);

            mHomePresenter.requestSchemeLabel();
            mHomePresenter.requestSupplierLabel();
            mHomePresenter.requestCateList();
        }
    }

    /**
     * Scheme page state: the 1-based page number, a fixed size of 10, and the label code sent as
     * the solution tag. getSchemeList compares schemeStart with 1 to choose between replacing and
     * appending.
     */
    private int schemeStart = 1;
    private int schemePageSize = 10;
    private String showCode = "";

    /**
     * Callers set schemeStart before calling; this method only reads the fields and never advances
     * the page. The reply arrives in getSchemeList.
     */
    private void requestScheme() {
        if (mHomePresenter != null) {
            RequestSchemeBody body = new RequestSchemeBody();
            body.setPageNum(schemeStart);
            body.setPageSize(schemePageSize);
            body.setShowSolutionTag(showCode);
            mHomePresenter.requestSchemeList(body);
        }
    }

    /**
     * Not assigned anywhere in this class, so every supplier request passes its initial null value
     * as the industry code.
     */
    private String[] suppCode;
    /**
     * supplierPageStart is shared by requestSupplier and requestListSupplier, and
     * getTopicCompBaseSuccess also advances it, so either supplier path moves the page that the
     * other sends next.
     */
    private int supplierPageStart = 1;
    private int supplierPageSize = 10;

    /**
     * Page number and size travel as strings in this body, while the scheme body takes ints; the
     * reply arrives in getSupplierList.
     */
    private void requestSupplier() {
        if (mHomePresenter != null) {
            RequestSupplierBody body = new RequestSupplierBody();
            body.setPageStart(supplierPageStart + "");
            body.setPageSize(supplierPageSize + "");
            body.setIndustryCode(suppCode);
            mHomePresenter.requestSupplierList(body);
        }
    }

    /**
     * News page state. onLoadMore advances newsPageStart, onRefresh and the news tab reset it to
     * 1, getHomeNewsList reads it to replace or append, and getSoftInformationSuccess also
     * advances it after a non-empty page.
     */
    private int newsPageStart = 1;
    private int newsPageSize = 10;

    private void requestListNews() {
        if (mHomePresenter != null) {
            RequestHomeNewsBody body = new RequestHomeNewsBody();
            body.setPageStart(newsPageStart + "");
            body.setPageSize(newsPageSize + "");
            mHomePresenter.requestNewsList(body);
        }
    }

    /**
     * Selected tab, holding one of the TAB_ constants; it starts at TAB_ALBUM (0) and changes only
     * in onClick.
     */
    private int currentTab = 0;

    /**
     * Registers the listeners for the banner, the category grid, pull-to-refresh, the refresh
     * title and the sticky header. It dereferences homeCateListAdapter, so initData must already
     * have run.
     */
    private void initEvent() {
        homeBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bannerUrl stays null until getBannerDataSuccess sees a carousel entry, so a tap
                // before then opens nothing but is still tracked below.
                if (bannerUrl != null) {
                    Log.i("TAG", "bannerUrl: " + bannerUrl);
                    jumpToWebActivity(bannerUrl);
                }
                // Sensors Analytics click tracking, recorded whether or not a page was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        homeCateListAdapter.setItemClickListener(new HomeCateListAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(String type, String name) {
                // The item's name acts as a routing code: "1" opens the album screen, "2" opens
                // the community screen for a result with code 11111, and any other value treats
                // the type string as the web address. equals is called on name, so it must not be
                // null.
                if (name.equals("1")) {
                    startActivity(new Intent(mContext, AlbumActivity.class));
                }else if (name.equals("2")) {
                    Bundle bundle = new Bundle();
                    readyGoForResult(KCMainActivity.class, 11111, bundle);
                }else {
                    jumpToWebActivity(type);
                }
            }
        });

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page of the visible tab only and requests it; the other
                // tabs keep their counters.
                if (currentTab == TAB_ALBUM) {
                    schemeStart++;
                    requestScheme();
                } else if (currentTab == TAB_SUPPLIER) {
                    // 调用 供应商
                    supplierPageStart++;
                    requestSupplier();

                } else if (currentTab == TAB_NEW) {
                    newsPageStart++;
                    requestListNews();
                }

                // The footer is closed at once, without waiting for the reply, and onFooterFinish
                // then picks its text from whatever size AllDataUtils holds at that moment.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The category grid reloads on every pull, whichever tab is showing.
                mHomePresenter.requestCateList();
                // Only the visible tab goes back to page 1. Its callback then sees page 1 and
                // replaces the adapter data instead of appending to it.
                if (currentTab == TAB_ALBUM) {
                    schemeStart = 1;
                    requestScheme();
                } else if (currentTab == TAB_SUPPLIER) {
                    supplierPageStart = 1;
                    requestSupplier();
                } else if (currentTab == TAB_NEW) {
                    newsPageStart = 1;
                    requestListNews();
                }
                refreshLayout.finishRefresh();
            }
        });
        refresh.setOnMultiListener(new OnMultiListener() {

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                // Subtracts 8 from the last recorded list size, so the blank title needs at least
                // 10 items. A full page of 10 gives 2 and blanks the text, 9 gives 1 and shows the
                // end-of-list message, and an empty page recorded as -1 gives -9 and also shows
                // it.
                int i = AllDataUtils.getAllDataUtils().getSize() - 8;

                if (1 < i) {
                    tv.setText(" ");
                } else {
                    tv.setText("已经到底啦");
                }
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // While loading, or after release, the title shows the refreshing message; in
                // other states it keeps the text set elsewhere.
                switch (newState) {
                    case Loading:
                    case LoadReleased:
                        tv.setText("正在帮您刷新");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }


        });

        // 顶部悬停实现
        scrView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The sticky search bar appears once the scroll passes the full height of the
                // title block, and hides again above it.
                if (scrollY >= rl_home_title.getHeight()) { // 判断是否滑过第一个view
                    topSearch.setVisibility(View.VISIBLE);
                } else {
                    topSearch.setVisibility(View.GONE);
                }
                // The fixed tab bar appears as the inline bar reaches the top edge. For example,
                // with top_view 1200 px tall and the tab row 100 px, it shows from scrollY 1100
                // onward.
                if (scrollY >= top_view.getHeight() - li_tabs_view.getHeight()) {
                    topTabs.setVisibility(View.VISIBLE);
                } else {
                    topTabs.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Public entry for starting location; it only delegates to requestLocation.
     */
    public void requestPermission() {
        requestLocation();
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // Checks fine location only. When that is missing, the request goes through the host
        // activity with code StaticData.ACCREDIT_LOCATION, so the answer reaches the activity, and
        // afterRequestLocationPermissionsResult and setLocation are the public ways to continue.
        // When it is granted, location starts at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, StaticData.ACCREDIT_LOCATION);
        } else {
            initLocation();
        }
    }


    /**
     * 请求城市列表
     */
    private void requestCity() {
        // The reply goes to getCityListSuccess, which turns mCurrentCityName into a code. The
        // geolocation, denial and setLocation paths all end here.
        if (mHomePresenter != null) {
            mHomePresenter.requestCityList();
        }
    }

    /**
     * 请求供应商
     */
    private void requestListSupplier(boolean needRequestCity) {
        // The location comes from the city code: an empty code or "999999" sends an empty
        // location, and any other code sends its first four characters, so "110100" becomes
        // "1101". A non-empty code therefore needs at least four characters. The page counter is
        // the one shared with requestSupplier. With needRequestCity set and a location present,
        // the method also posts an empty form to changeCity, carrying the full code and the
        // current time in milliseconds as t, so each call builds a different URL. The reply goes
        // to response, which ignores it.
        if (mHomePresenter != null) {
            String cityCode =
                    !TextUtils.isEmpty(mCurrentCityCode) && !mCurrentCityCode.equals("999999") ? mCurrentCityCode.substring(0, 4) : "";
            RequestTopicCompBaseBean body = new RequestTopicCompBaseBean();
            body.setLocation(cityCode);
            body.setPageNum(supplierPageStart);
            body.setPageSize(supplierPageSize);
            mHomePresenter.requestTopicCompBase(body);
            if (needRequestCity && !TextUtils.isEmpty(cityCode)) {
                long intervalTime = new Date().getTime();
                String url = "purapi/api/platform/changeCity?cityCode=" + mCurrentCityCode + "&t=" + intervalTime;
                new FormHttpManager(this).submit(new FormBody.Builder().build(), url, false, false);
            }
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The callback may receive a null location. A trailing 市 is stripped, so 北京市 becomes 北京,
        // which is the form getCityListSuccess compares with list names. On null, the labels show
        // the nationwide text but mCurrentCityName keeps its old value. Either way requestCity
        // follows and resolves the code from that name.
        TXMapLocationUtils.getCityLocation(new TXMapLocationUtils.GetLocationCallBack() {
            @Override
            public void getLocation(TencentLocation location) {
                String cityName;
                if (location != null) {
                    cityName = location.getCity();
                    if (!TextUtils.isEmpty(cityName) && cityName.endsWith("市")) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                    }
                    mCurrentCityName = cityName;
                } else {
                    cityName = "全国";
                }
                locationTv.setText(cityName);
                fixedLocationTv.setText(cityName);
                requestCity();
            }
        });
    }


    /**
     * 请求定位权限返回
     */
    public void afterRequestLocationPermissionsResult(int requestCode, int resultCode) {
        // Handles only the StaticData.ACCREDIT_LOCATION request; any other request code, and any
        // result other than success or failure, does nothing. On failure mCurrentCityName is not
        // reset, so the city-list reply resolves whatever name was current, which at first is the
        // nationwide text.
        if (requestCode == StaticData.ACCREDIT_LOCATION) {
            if (resultCode == StaticData.ACCREDIT_SUCCESS) {
                initLocation();
            } else if (resultCode == StaticData.ACCREDIT_FAILED) {
                // 没有同意授权
                Toast.makeText(mContext, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                locationTv.setText("全国");
                fixedLocationTv.setText("全国");
                requestCity();
            }
        }
    }

    /**
     * Same outcome as the permission handler above, keyed on a plain int: exactly 1 starts
     * location, and every other value takes the denied path with its toast, nationwide labels and
     * city-list request.
     */
    public void setLocation(int permissionResult) {
        if (permissionResult == 1) {
            initLocation();
        } else {
            Toast.makeText(mContext, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            locationTv.setText("全国");
            fixedLocationTv.setText("全国");
            requestCity();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The base class's visibility hooks are left empty; all loading happens once in
     * initViewsAndEvents, so showing the fragment again reloads nothing.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Returning true opts into the base class's event bus binding, which onEventComming relies on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Handles city selections only. The data must be a Bundle holding a Serializable under
        // "city". Three city DTO types are accepted, each with its own getter names, and each one
        // updates the name, the code and both labels. A missing or unknown city still reaches the
        // cache save below, which then writes back the unchanged city.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_SELECT_CITY) {
            // 切换城市
            if (eventCenter.getData() != null) {
                Serializable city = ((Bundle) eventCenter.getData()).getSerializable("city");
                if (city instanceof CityBean.HostCityDTO) {
                    CityBean.HostCityDTO cityDTO = (CityBean.HostCityDTO) city;
                    mCurrentCityName = cityDTO.getName();
                    mCurrentCityCode = cityDTO.getCode();
                    locationTv.setText(mCurrentCityName);
                    fixedLocationTv.setText(mCurrentCityName);
                } else if (city instanceof CityBean.LetterCityTreesDTO.CityVoDTO) {
                    CityBean.LetterCityTreesDTO.CityVoDTO cityDTO = (CityBean.LetterCityTreesDTO.CityVoDTO) city;
                    mCurrentCityName = cityDTO.getCityName();
                    mCurrentCityCode = cityDTO.getCityCode();
                    locationTv.setText(mCurrentCityName);
                    fixedLocationTv.setText(mCurrentCityName);
                } else if (city instanceof CityListBean.CityMapDTO.CityDTO) {
                    CityListBean.CityMapDTO.CityDTO cityDTO = (CityListBean.CityMapDTO.CityDTO) city;
                    mCurrentCityName = cityDTO.getCityName();
                    mCurrentCityCode = cityDTO.getCityCode();
                    locationTv.setText(mCurrentCityName);
                    fixedLocationTv.setText(mCurrentCityName);
                }
                // 保存当前城市到缓存
                SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Called by the base class. Keeping the reference in mHomePresenter is what lets the request
     * methods send anything.
     */
    @Override
    protected BasePresenter registerPresenter() {
        mHomePresenter = new HomePresenter(mContext, this);
        return mHomePresenter;
    }

    @Override
    public void onClick(View v) {
        // Built for every click, but only the consult case uses it; the other web targets go
        // through jumpToWebActivity.
        Intent intent = new Intent(mContext, WebActivity.class);
        switch (v.getId()) {
            // Opens the city picker with the current name and code and from set to home. It is
            // started through the activity with code 11111, so its result arrives at the activity
            // rather than this fragment's onActivityResult. The transition call that follows sets
            // the slide animation and must come right after the start.
            case R.id.tv_home_location:
            case R.id.tv_source_location2:
                Bundle bundle = new Bundle();
                bundle.putString("cityName", mCurrentCityName);
                bundle.putString("cityCode", mCurrentCityCode);
                bundle.putString("from", "home");
                Intent cityintent = new Intent(getActivity(), CityListActivity.class);
                cityintent.putExtras(bundle);
                //  页面横向切换效果
                getActivity().startActivityForResult(cityintent, 11111);
                getActivity().overridePendingTransition(R.anim.activity_anim_in_one, R.anim.activity_anim_out_one);

                break;
            case R.id.tab_fixed_album:
            case R.id.tab_album:
                // Scroll on a tab press: with more than 6 items, while the fixed bar is showing
                // and the view is scrolled past top_view, it jumps to top_view's height; otherwise
                // it returns to the top. For example, 10 items at scrollY 2000 with top_view 1200
                // tall land at 1200.
                if (homeSchemeListAdapter.getItemCount() > 6) {
                    if (topTabs.isShown() && scrView.getScrollY() > top_view.getHeight()) {
                        scrView.scrollTo(0, top_view.getHeight());
                    } else {
                        scrView.scrollTo(0, 0);
                    }
                } else {
                    scrView.scrollTo(0, 0);
                }

                // Pressing the tab that is already selected only scrolls; nothing reloads and the
                // page counter is left alone.
                if (currentTab == TAB_ALBUM) {
                    break;
                }
                // Switching tabs restyles both bars, then resets this tab to page 1, so its
                // callback replaces the list instead of appending to it.
                tabClickChange(true, false, false);
                currentTab = TAB_ALBUM;
                schemeStart = 1;
                requestScheme();

                break;


            // The listener is registered but this tile has no action here; the click is still
            // tracked below.
            case R.id.iv_item_home_knowledge_community:
                break;

            case R.id.tab_fixed_supplier:
            case R.id.tab_supplier:

                // Same scroll and reload rules as the album tab, using the supplier list's count;
                // the news case below repeats them with the news list.
                if (homeSupplierListAdapter.getItemCount() > 6) {
                    if (topTabs.isShown() && scrView.getScrollY() > top_view.getHeight()) {
                        scrView.scrollTo(0, top_view.getHeight());
                    } else {
                        scrView.scrollTo(0, 0);
                    }
                } else {
                    scrView.scrollTo(0, 0);
                }

                if (currentTab == TAB_SUPPLIER) {
                    break;
                }

                tabClickChange(false, true, false);
                currentTab = TAB_SUPPLIER;
                supplierPageStart = 1;
                requestSupplier();
                break;
            case R.id.tab_fixed_news:
            case R.id.tab_news:

                if (homeNewsListAdapter.getItemCount() > 6) {
                    if (topTabs.isShown() && scrView.getScrollY() > top_view.getHeight()) {
                        scrView.scrollTo(0, top_view.getHeight());
                    } else {
                        scrView.scrollTo(0, 0);
                    }
                } else {
                    scrView.scrollTo(0, 0);
                }

                if (currentTab == TAB_NEW) {
                    break;
                }

                tabClickChange(false, false, true);
                currentTab = TAB_NEW;
                newsPageStart = 1;
                requestListNews();
                break;
            case R.id.ll_home_search:
            case R.id.ll_source_search_top:
                startActivity(new Intent(mContext, RHSearchHistoryActivity.class));
                break;
            case R.id.ll_home_consult:

                // Builds the desk URL from the user parameters that getUserParamsSuccess stored;
                // before that reply arrives, the URL uses whatever UserController already holds.
                intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
                intent.putExtra("tag", "call");
                startActivity(intent);
                break;

            // 8个tip
            case R.id.ll_8tip_first:
                //图集
                startActivity(new Intent(mContext, AlbumActivity.class));
                break;

            // Same target and request code as category item "2".
            case R.id.ll_8tip_second:
                Bundle bundle1 = new Bundle();
                readyGoForResult(KCMainActivity.class, 11111, bundle1);
                break;

            case R.id.ll_8tip_third:
                // dto1 is null until the first banner reply and may hold an empty href after it;
                // in both cases the tile opens nothing.
                if (dto1 != null) {
                    if (!TextUtils.isEmpty(dto1.getHref())) {
                        jumpToWebActivity(dto1.getHref());
                    }
                }

                break;

            case R.id.ll_8tip_fourth:
                jumpToWebActivity("https://mobile.portal.example/allServices.html");
                break;

            case R.id.ll_8tip_fifth:
                // Tiles five to seven differ only in the argument passed to
                // WebConstants.getHomeDetail.
                jumpToWebActivity(WebConstants.getHomeDetail("10"));
                break;

            case R.id.ll_8tip_sixth:
                jumpToWebActivity(WebConstants.getHomeDetail("11"));
                break;

            case R.id.ll_8tip_seventh:
                jumpToWebActivity(WebConstants.getHomeDetail("12"));
                break;

            case R.id.ll_8tip_eighth:
                break;
        }
        // break leaves only the switch, so every click, including those with no action, is tracked
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private Dialog agreementDialog;

    /**
     * Each flag styles one tab in both the inline and fixed bars: a selected tab gets the main
     * color, 18sp text and a visible indicator, and the others get the 222222 text color, 16sp and
     * no indicator. Only the inline half also toggles the content section, so exactly one flag
     * should be true, as every call here passes.
     */
    private void tabClickChange(boolean album, boolean supplier, boolean news) {

        tv_album_tab.setTextColor(mContext.getResources().getColor(album ? R.color.color_main : R.color.color_text_222222));
        tv_album_tab.setTextSize(album ? 18 : 16);
        iv_album_tab.setVisibility(album ? View.VISIBLE : View.GONE);
        albumLl.setVisibility(album ? View.VISIBLE : View.GONE);

        tv_fixed_album_tab.setTextColor(mContext.getResources().getColor(album ? R.color.color_main : R.color.color_text_222222));
        tv_fixed_album_tab.setTextSize(album ? 18 : 16);
        iv_fixed_album_tab.setVisibility(album ? View.VISIBLE : View.GONE);

        tv_supplier_tab.setTextColor(mContext.getResources().getColor(supplier ? R.color.color_main : R.color.color_text_222222));
        tv_supplier_tab.setTextSize(supplier ? 18 : 16);
        iv_supplier_tab.setVisibility(supplier ? View.VISIBLE : View.GONE);
        supplierLl.setVisibility(supplier ? View.VISIBLE : View.GONE);

        tv_fixed_supplier_tab.setTextColor(mContext.getResources().getColor(supplier ? R.color.color_main : R.color.color_text_222222));
        tv_fixed_supplier_tab.setTextSize(supplier ? 18 : 16);
        iv_fixed_supplier_tab.setVisibility(supplier ? View.VISIBLE : View.GONE);

        tv_news_tab.setTextColor(mContext.getResources().getColor(news ? R.color.color_main : R.color.color_text_222222));
        tv_news_tab.setTextSize(news ? 18 : 16);
        iv_news_tab.setVisibility(news ? View.VISIBLE : View.GONE);
        newsRecycler.setVisibility(news ? View.VISIBLE : View.GONE);

        tv_fixed_news_tab.setTextColor(mContext.getResources().getColor(news ? R.color.color_main : R.color.color_text_222222));
        tv_fixed_news_tab.setTextSize(news ? 18 : 16);
        iv_fixed_news_tab.setVisibility(news ? View.VISIBLE : View.GONE);
    }


    /**
     * Shared launcher for every web target except the consult tile, which adds its own tag extra.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    /**
     * Only forwards to the base class; the city picker is started through the activity, so its
     * result does not come back here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Target of the carousel tap, taken from the first carousel entry in getBannerDataSuccess;
     * homeBannerLl is the container that is hidden when the carousel is empty.
     */
    private String bannerUrl;
    private LinearLayout homeBannerLl;

    /**
     * Pages the news data through newsAdapter. Page 1 replaces it and, if the fixed bar is showing
     * past top_view, snaps the scroll back to top_view's height; later pages append. newsPageStart
     * advances only after a non-empty page, and both refresh animations close on every call.
     */
    @Override
    public void getSoftInformationSuccess(SoftInformationBean softInformationBean) {
        if (softInformationBean != null) {
            if (softInformationBean.getList() != null && softInformationBean.getList().size() > 0) {
                if (newsPageStart == 1) {
                    newsAdapter.addFirstPageData(softInformationBean.getList());
                    if (topTabs.isShown() && scrView.getScrollY() > top_view.getHeight()) {
                        scrView.scrollTo(0, top_view.getHeight());
                    }
                } else {
                    newsAdapter.addAfterFirstPageData(softInformationBean.getList());
                }
                newsPageStart++;
            }

        }
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    /**
     * Closes both animations so a failed request does not leave a spinner running; the page
     * counter is left unchanged.
     */
    @Override
    public void getSoftInformationListFail(String errorMessage) {
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    /**
     * Not used by this screen; the empty callbacks here and below exist because HomeContract.View
     * declares them.
     */
    @Override
    public void getAlbumSuccess(AlbumBean albumBean) {

    }

    /**
     * Stored for the consult tile's desk URL; a failed request leaves the previous value in place.
     */
    @Override
    public void getUserParamsSuccess(String paramsValue) {
        UserController.setUserParams(paramsValue);
    }

    @Override
    public void getUserParamsFail(String errorMessage) {

    }

    /**
     * Same paging as the news reply above, but through supplierAdapter and supplierPageStart, the
     * counter that requestListSupplier sends; it closes both animations on every call.
     */
    @Override
    public void getTopicCompBaseSuccess(TopicCompBaseBean topicCompBaseBean) {
        if (topicCompBaseBean != null) {
            if (topicCompBaseBean.getDataList() != null && topicCompBaseBean.getDataList().size() > 0) {
                if (supplierPageStart == 1) {
                    supplierAdapter.addFirstPageData(topicCompBaseBean.getDataList());
                    if (topTabs.isShown() && scrView.getScrollY() > top_view.getHeight()) {
                        scrView.scrollTo(0, top_view.getHeight());
                    }
                } else {
                    supplierAdapter.addAfterFirstPageData(topicCompBaseBean.getDataList());
                }
                supplierPageStart++;
            }

        }
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    /**
     * Left and right side banners from the last banner reply; dto1's href also drives the third
     * shortcut tile.
     */
    private BannerDataBean.AdvertisementInfoDTO.DTO dto1 = null;
    private BannerDataBean.AdvertisementInfoDTO.DTO dto2 = null;

    @Override
    public void getTopicCompBaseFail(String errorMessage) {
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    @Override
    public void getCasesSuccess(DwaCaseBean dwaCaseBean) {

    }

    @Override
    public void getCasesFail(String errorMessage) {
    }

    @Override
    public void getSolutionSuccess(SolutionBean solutionBeans) {

    }

    @Override
    public void getSolutionBaseFail(String errorMessage) {
    }

    /**
     * Handles the three slots sent by requestTopData. A null advertisement block returns early and
     * leaves every banner view as it was. The carousel uses only its first entry: its href becomes
     * bannerUrl and its image loads with rounded corners, while a null or empty carousel hides the
     * container.
     */
    @Override
    public void getBannerDataSuccess(BannerDataBean bannerDataBean) {
        Log.i("TAG", "getBannerDataSuccess: " + bannerDataBean);

        if (bannerDataBean.getAdvertisementInfo() == null) {
            return;
        }
        List<BannerDataBean.AdvertisementInfoDTO.DTO> dtos = bannerDataBean.getAdvertisementInfo().get$00002001004();
        if (dtos != null) {
            if (dtos.size() >= 1) {
                String href = dtos.get(0).getHref();
                String srcImg = dtos.get(0).getSrcImg();
                bannerUrl = href;
                homeBannerLl.setVisibility(View.VISIBLE);
                GlideUtils.loadBannerRoundImage(getContext(), srcImg, homeBannerImg);
            } else {
                homeBannerLl.setVisibility(View.GONE);
            }
        } else {
            homeBannerLl.setVisibility(View.GONE);
        }

        // The first href of the 00002001003 slot is passed to AllDataUtils.setPrefecture, or null
        // when that slot is empty.
        List<BannerDataBean.AdvertisementInfoDTO.DTO> hrefs = bannerDataBean.getAdvertisementInfo().get$00002001003();
        String srcHrefs = null;
        if (hrefs != null && hrefs.size() > 0) {
            srcHrefs = hrefs.get(0).getHref();
            hrefs.get(0).getSrcImg();
        }

        BannerDataBean.AdvertisementInfoDTO advertisementInfo = bannerDataBean.getAdvertisementInfo();
        if (advertisementInfo == null) {
            return;
        }
        List<BannerDataBean.AdvertisementInfoDTO.DTO> leftImgs = advertisementInfo.get$00002001002();
        List<BannerDataBean.AdvertisementInfoDTO.DTO> rightImgs = advertisementInfo.get$00002001003();
        // Both side DTOs are replaced on each reply that gets this far. Left takes leftImgs[0];
        // right takes leftImgs[1] when present, but rightImgs[0] wins whenever that slot has an
        // entry. For example, two left entries and an empty right slot give dto2 = leftImgs[1].
        dto1 = new BannerDataBean.AdvertisementInfoDTO.DTO();
        dto2 = new BannerDataBean.AdvertisementInfoDTO.DTO();
        if (leftImgs != null && leftImgs.size() > 0) {
            dto1 = leftImgs.get(0);
            if (leftImgs.size() > 1) {
                dto2 = leftImgs.get(1);

            }
        }
        if (rightImgs != null && rightImgs.size() > 0) {
            dto2 = rightImgs.get(0);
        }

        AllDataUtils.getAllDataUtils().setPrefecture(srcHrefs);

        // In the new-year period both side images come from fixed drawables and the server images
        // are ignored. Otherwise each side loads only when it has an image source, so a side
        // without one keeps its current picture.
        if (TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
            tv_banner2_left.setImageResource(R.drawable.banner2_left_new_year);
            tv_banner2_right.setImageResource(R.drawable.banner2_right_new_year);
        }else {
            if (!TextUtils.isEmpty(dto1.getSrcImg())){
                GlideUtils.loadRoundImage(getActivity(),dto1.getSrcImg(),tv_banner2_left);
            }
            if (!TextUtils.isEmpty(dto2.getSrcImg())){
                GlideUtils.loadRoundImage(getActivity(),dto2.getSrcImg(),tv_banner2_right);
            }
        }
    }

    @Override
    public void getBannerDataBaseFail(String errorMessage) {
    }

    @Override
    public void getAppointResult() {

    }

    @Override
    public void getAppointmentInfo(List<ImgBannerBean> imgBannerBeans) {

    }

    @Override
    public void getAppointmentFailed() {

    }

    @Override
    public void fail(String errorMessage) {
    }

    @Override
    public void getAlbumBaseFail(String errorMessage) {
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    @Override
    public void getCityBeanSuccess(CityBean cityBean) {

    }

    @Override
    public void getCityBeanFail(String errorMessage) {

    }

    @Override
    public void getCityListSuccess(CityListBean cityListBean) {
        // 按拼音首字母在城市列表中查找当前城市的编码，找不到则退回全国
        if (!TextUtils.isEmpty(mCurrentCityName)) {
            // The first character of the spelling picks the bucket. The cases cover lowercase a to
            // z, and any other first character leaves the list empty, which ends in the nationwide
            // fallback.
            String cityNameSpell = WordUtil.getSpells(mCurrentCityName);
            List<CityListBean.CityMapDTO.CityDTO> list = new ArrayList<>();
            switch (cityNameSpell.substring(0, 1)) {
                case "a":
                    list = cityListBean.getCityMap().getA();
                    break;

                case "b":
                    // The b and s buckets each get one entry appended here (北京 with 110100, 沈阳
                    // with 210100), so those two names resolve even when the server bucket lacks
                    // them or is null. If the server already lists the name, the loop below keeps
                    // the last match, which is the appended entry.
                    list = cityListBean.getCityMap().getB();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    CityListBean.CityMapDTO.CityDTO cityDTO = new CityListBean.CityMapDTO.CityDTO();
                    cityDTO.setCityName("北京");
                    cityDTO.setCityCode("110100");
                    list.add(cityDTO);
                    break;

                case "c":
                    list = cityListBean.getCityMap().getC();
                    break;

                case "d":
                    list = cityListBean.getCityMap().getD();
                    break;

                case "e":
                    list = cityListBean.getCityMap().getE();
                    break;

                case "f":
                    list = cityListBean.getCityMap().getF();
                    break;

                case "g":
                    list = cityListBean.getCityMap().getG();
                    break;

                case "h":
                    list = cityListBean.getCityMap().getH();
                    break;

                case "i":
                    list = cityListBean.getCityMap().getI();
                    break;

                case "j":
                    list = cityListBean.getCityMap().getJ();
                    break;

                case "k":
                    list = cityListBean.getCityMap().getK();
                    break;

                case "l":
                    list = cityListBean.getCityMap().getL();
                    break;

                case "m":
                    list = cityListBean.getCityMap().getM();
                    break;

                case "n":
                    list = cityListBean.getCityMap().getN();
                    break;

                case "o":
                    list = cityListBean.getCityMap().getO();
                    break;

                case "p":
                    list = cityListBean.getCityMap().getP();
                    break;

                case "q":
                    list = cityListBean.getCityMap().getQ();
                    break;

                case "r":
                    list = cityListBean.getCityMap().getR();
                    break;

                case "s":
                    list = cityListBean.getCityMap().getS();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    CityListBean.CityMapDTO.CityDTO cityDTO1 = new CityListBean.CityMapDTO.CityDTO();
                    cityDTO1.setCityName("沈阳");
                    cityDTO1.setCityCode("210100");
                    list.add(cityDTO1);
                    break;

                case "t":
                    list = cityListBean.getCityMap().getT();
                    break;

                case "u":
                    list = cityListBean.getCityMap().getU();
                    break;

                case "v":
                    list = cityListBean.getCityMap().getV();
                    break;

                case "w":
                    list = cityListBean.getCityMap().getW();
                    break;

                case "x":
                    list = cityListBean.getCityMap().getX();
                    break;

                case "y":
                    list = cityListBean.getCityMap().getY();
                    break;

                case "z":
                    list = cityListBean.getCityMap().getZ();
                    break;
            }
            // A missing bucket counts as no match.
            if (list == null) {
                list = new ArrayList<>();
            }
            List<String> cityNameList = new ArrayList<>();
            for (CityListBean.CityMapDTO.CityDTO cityDTO : list) {
                cityNameList.add(cityDTO.getCityName());
            }
            // The names are gathered only to test membership. When several entries share the name,
            // the second loop keeps the last one. With no match the city falls back to the
            // nationwide name and an empty code.
            if (cityNameList.contains(mCurrentCityName)) {
                for (CityListBean.CityMapDTO.CityDTO cityDTO : list) {
                    if (cityDTO.getCityName().equals(mCurrentCityName)) {
                        mCurrentCityCode = cityDTO.getCityCode();
                        mCurrentCityName = cityDTO.getCityName();
                    }
                }
            } else {
                mCurrentCityName = "全国";
                mCurrentCityCode = "";
            }
        }

        // Runs whether or not a name was present or matched. The supplier request goes out with
        // the resolved city, changeCity is posted only when a code was found, and the city is then
        // cached and an EVENT_BUS_LOCATION event is posted with no data.
        requestListSupplier(true);
        // 保存当前城市到缓存
        SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
        // 发送消息
        EventCenter<String> evenTwo1 = new EventCenter<>(Constants.EVENT_BUS_LOCATION);
        EventBus.getDefault().post(evenTwo1);
    }

    @Override
    public void getCityListFail(String errorMessage) {

    }

    @Override
    public void getCateList(List<HomeCateListBean> homeCateListBeans) {
        // Passes the category list straight to the grid adapter; each pull-to-refresh calls this
        // again.
        homeCateListAdapter.addSchemeLabelData(homeCateListBeans);
    }

    @Override
    public void getSchemeLabel(List<HomeSchemeLabelBean> homeSchemeLabelBeans) {
        // Puts a selected "全部" entry with an empty code at the front, matching the empty showCode
        // sent with the first scheme request. It inserts into the list it was given, so that list
        // must be non-null and mutable.
        HomeSchemeLabelBean homeSchemeLabelBean = new HomeSchemeLabelBean();
        homeSchemeLabelBean.setCode("");
        homeSchemeLabelBean.setName("全部");
        homeSchemeLabelBean.setaBoolean(true);
        homeSchemeLabelBeans.add(0, homeSchemeLabelBean);

        homeSchemeLabelAdapter.addSchemeLabelData(homeSchemeLabelBeans);
    }

    @Override
    public void getSupplierLabel(List<HomeSupplierLabelBean> homeSupplierLabelBeans) {
        // Same leading all-entry for the supplier strip; this bean's setter is setBoolean.
        HomeSupplierLabelBean bean = new HomeSupplierLabelBean();
        bean.setCode("");
        bean.setName("全部");
        bean.setBoolean(true);
        homeSupplierLabelBeans.add(0, bean);
        homeSupplierLabelAdapter.addSupplierLabelData(homeSupplierLabelBeans);
    }


    @Override
    public void getSchemeList(HomeSchemeListBean homeSchemeListBean) {
        // Records the total and this page's size in AllDataUtils for the load-more footer, storing
        // -1 for an empty page. The supplier and news replies overwrite the same values, so the
        // footer reflects whichever list answered last. Page 1 replaces the adapter data and later
        // pages append.
        AllDataUtils.getAllDataUtils().setTotal(homeSchemeListBean.getTotalCount());
        if (homeSchemeListBean.getDataList().size() > 0) {
            AllDataUtils.getAllDataUtils().setSize(homeSchemeListBean.getDataList().size());
        } else {
            AllDataUtils.getAllDataUtils().setSize(-1);
        }

        List<HomeSchemeListBean.DataListBean> dataListBeans = homeSchemeListBean.getDataList();
        if (schemeStart == 1) {
            homeSchemeListAdapter.setDateList(dataListBeans);
        } else {
            homeSchemeListAdapter.upDateList(dataListBeans);
        }
    }

    @Override
    public void getSupplierList(HomeSupplierListBean homeSupplierListBean) {
        AllDataUtils.getAllDataUtils().setTotal(homeSupplierListBean.getTotal());
        // Unlike the scheme reply, only a null list is stored as -1 and an empty list stores 0;
        // both make onFooterFinish show the end-of-list text.
        if (homeSupplierListBean.getList() != null) {
            AllDataUtils.getAllDataUtils().setSize(homeSupplierListBean.getList().size());
        } else {
            AllDataUtils.getAllDataUtils().setSize(-1);
        }

        List<HomeSupplierListBean.ListBean> dataListBeans = homeSupplierListBean.getList();
        if (supplierPageStart == 1) {
            homeSupplierListAdapter.setSupplierListData(dataListBeans);
        } else {
            homeSupplierListAdapter.addSupplierListData(dataListBeans);
        }
    }

    @Override
    public void getHomeNewsList(HomeNewsListBean homeNewsListBean) {
        // Same bookkeeping as getSupplierList, for the news tab, using newsPageStart to choose
        // between replacing and appending.
        AllDataUtils.getAllDataUtils().setTotal(homeNewsListBean.getTotal());
        if (homeNewsListBean.getList() != null) {
            AllDataUtils.getAllDataUtils().setSize(homeNewsListBean.getList().size());
        } else {
            AllDataUtils.getAllDataUtils().setSize(-1);
        }

        List<HomeNewsListBean.ListBean> beans = homeNewsListBean.getList();
        if (newsPageStart == 1) {
            homeNewsListAdapter.setNewsListData(beans);
        } else {
            homeNewsListAdapter.addNewsListData(beans);
        }
    }

    /**
     * Receives the changeCity post's reply from requestListSupplier; the reply is not used.
     */
    @Override
    public void response(String resultJson) {

    }
}
