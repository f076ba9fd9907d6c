/*
 * Builds and drives the home screen: a collapsing header with a search bar, a category grid, an ad
 * strip, an auto-advancing appointment carousel, and three tabs (albums, suppliers, news) whose
 * lists page in through a load-more footer, plus an optional location-to-city lookup.
 * initViewsAndEvents finds the views, creates the adapters, attaches the listeners and then fires
 * every first-screen request through HomePresenter. The presenter answers through the
 * HomeContract.View callbacks, which fill the adapters. The page counters, the label filters and
 * currentTab are shared between the click handlers, the load-more listener and those callbacks,
 * and title carries the footer text from each list reply to the footer. The header animation is
 * attached only after the first layout pass, and the carousel timer starts only when appointment
 * data arrives.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.JPush.JPushUserInfo;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.Constants;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.AllDataUtils;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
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
import com.fensaro.jf.mobile.model.bean.api.request.AppointmentBody;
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
import com.fensaro.jf.mobile.view.activity.album.AlbumActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCMainActivity;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchHistoryActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeCateListAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeNewsListAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSchemeLabelAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSchemeListAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSupplierLabelAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeSupplierListAdapter;
import com.fensaro.jf.mobile.view.dialog.HomeLabelSchemeWindow;
import com.fensaro.jf.mobile.view.dialog.HomeLabelSupplerWindow;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the home presenter's view and, through ResponseView, as the receiver of the form post
 * made in requestListSupplier; it also handles the clicks of the search bar and the three tab
 * headers.
 */
public class HomeNewFragment1 extends BaseMvpFragment implements HomeContract.View, ResponseView, View.OnClickListener {

    private CoordinatorLayout coordinator;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collSing;
    private Toolbar toolbar;
    /**
     * Together with booleanGay, records which label-row colour scheme the app bar offset listener
     * last applied, so each scheme is applied once per crossing of the collapse threshold rather
     * than on every offset change.
     */
    private boolean booleanWhite = true;
    private boolean booleanGay = true;
    private ImageView mainTitle;
    private RelativeLayout top, titleBar;
    private LinearLayout searchLin;
    private TextView tv;
    private SmartRefreshLayout smart;
    /**
     * Footer text shown after a list page comes back empty; the list callbacks copy it into title.
     */
    private String smartText = "── 没有更多啦 ──";

    private RecyclerView albumRecycler, supplierRecycler, newsRecycler, homeCatalogListRv;
    private RecyclerView albumRecyclerLabel, supplierRecyclerLabel;
    private CardView cvEightGrid;
    //轮播
    private ViewPager banner;
    private RelativeLayout re_banner;
    private LinearLayout viewGroup, liTabsView;
    private Handler handler;
    private HomeSchemeListAdapter homeSchemeListAdapter;
    private HomeSupplierListAdapter homeSupplierListAdapter;
    private HomeNewsListAdapter homeNewsListAdapter;

    private View homeAppbarView;
    private LinearLayout linerLabel, tabAlbum, tabSupplier, tabNews;
    private LinearLayout llHomeSearch, albumLabelLl, supplierLabelLl, homeBannerLl;
    private TextView tvAlbumTab, tvSupplierTab, tvNewsTab;

    private ImageView albumLabelAllIcon, supplierLabelAllIcon, albumRecyclerLabelBack, supplierRecyclerLabelBack, ivAlbumTab, ivSupplierTab, ivNewsTab;
    private ImageView homeBannerImg;
    private HomeCateListAdapter homeCateListAdapter;
    private HomeSchemeLabelAdapter homeSchemeLabelAdapter;
    private HomeSupplierLabelAdapter homeSupplierLabelAdapter;
    //相册标品，
    private static final int TAB_ALBUM = 0;
    private static final int TAB_SUPPLIER = 1;
    private static final int TAB_NEW = 2;

    private HomeLabelSchemeWindow homeLabelSchemeWindow;
    private HomeLabelSupplerWindow homeLabelSupplerWindow;
    /**
     * Chooses which list the load-more listener pages; only the tab clicks in onClick change it,
     * and it starts on the album tab.
     */
    private int currentTab = TAB_ALBUM;

    //跳转banner
    private String bannerUrl;
    private HomePresenter mHomePresenter;

    /**
     * List the carousel was last built from; mHandler and setImageBackground use its size as the
     * page and dot count, and it stays null until the first non-empty appointment list arrives.
     */
    private List<ImgBannerBean> tempImgList;

    /**
     * Label entries for the album strip with the 全部 entry first; click handlers index it by
     * adapter position and clear every flag before setting one, so one entry is marked at a time.
     */
    private List<HomeSchemeLabelBean> homeSchemeLabelBeans = new ArrayList<>();
    private List<HomeSupplierLabelBean> homeSupplierLabelBeans = new ArrayList<>();
    /**
     * Page numbers start at 1; each list callback treats page 1 as a fresh list and any higher
     * page as an append.
     */
    private int schemeStart = 1;
    private int schemePageSize = 10;
    /**
     * Album label filter sent as the show-solution tag; it is empty before any label is chosen and
     * for the 全部 entry.
     */
    private String showCode = "";
    /**
     * Supplier industry filter: null means no filter, otherwise a one-element array holding the
     * chosen label code.
     */
    private String[] suppCode;
    private int supplierPageStart = 1;
    private int supplierPageSize = 10;
    /**
     * Footer text to show when the next load-more finishes: smartText after an empty page, empty
     * after a page with items or a tab switch.
     */
    private String title = "";

    private int newsPageStart = 1;
    private int newsPageSize = 10;
    //当前城市name
    private String mCurrentCityName = "全国";
    /**
     * Empty until getCityListSuccess finds the located city in the city map; the code and name are
     * then saved together as the current city.
     */
    private String mCurrentCityCode = "";

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is kept in a typed field so this fragment can call the home-specific
        // request methods; the base class gets the same instance back.
        mHomePresenter = new HomePresenter(mContext, this);
        return mHomePresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_new_home1;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void response(String response) {

    }

    @Override
    public void fail(String message) {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The order matters: initView finds the views that initData and initEvent use, and the
        // adapters must exist before requestTopData's replies reach the list callbacks that fill
        // them.
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
        requestTopData();
    }

    private void initView() {
        // Every view is looked up through the host activity rather than the fragment's own root,
        // so each id must already be in the activity's view tree when this runs, or the field
        // stays null.
        coordinator = (CoordinatorLayout) getActivity().findViewById(R.id.coordinator);
        appbar = (AppBarLayout) getActivity().findViewById(R.id.appbar);
        banner = (ViewPager) getActivity().findViewById(R.id.banner);
        re_banner = (RelativeLayout) getActivity().findViewById(R.id.re_banner);
        viewGroup = (LinearLayout) getActivity().findViewById(R.id.viewGroup);
        top = (RelativeLayout) getActivity().findViewById(R.id.top);
        cvEightGrid = (CardView) getActivity().findViewById(R.id.cv_eight_grid);
        homeCatalogListRv = (RecyclerView) getActivity().findViewById(R.id.home_catalogList_rv);
        homeBannerLl = (LinearLayout) getActivity().findViewById(R.id.home_banner_ll);
        homeBannerImg = (ImageView) getActivity().findViewById(R.id.home_banner_img);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleBar = (RelativeLayout) getActivity().findViewById(R.id.title_bar);
        mainTitle = (ImageView) getActivity().findViewById(R.id.mainTitle);
        searchLin = (LinearLayout) getActivity().findViewById(R.id.search_lin);
        llHomeSearch = (LinearLayout) getActivity().findViewById(R.id.ll_home_search);
        liTabsView = (LinearLayout) getActivity().findViewById(R.id.li_tabs_view);
        tabAlbum = (LinearLayout) getActivity().findViewById(R.id.tab_album);
        tvAlbumTab = (TextView) getActivity().findViewById(R.id.tv_album_tab);
        ivAlbumTab = (ImageView) getActivity().findViewById(R.id.iv_album_tab);
        tabSupplier = (LinearLayout) getActivity().findViewById(R.id.tab_supplier);
        tvSupplierTab = (TextView) getActivity().findViewById(R.id.tv_supplier_tab);
        ivSupplierTab = (ImageView) getActivity().findViewById(R.id.iv_supplier_tab);
        tabNews = (LinearLayout) getActivity().findViewById(R.id.tab_news);
        tvNewsTab = (TextView) getActivity().findViewById(R.id.tv_news_tab);
        ivNewsTab = (ImageView) getActivity().findViewById(R.id.iv_news_tab);
        smart = (SmartRefreshLayout) getActivity().findViewById(R.id.smart);
        albumRecyclerLabel = (RecyclerView) getActivity().findViewById(R.id.albumRecycler_label);
        supplierRecyclerLabel = (RecyclerView) getActivity().findViewById(R.id.supplierRecycler_label);
        albumRecycler = (RecyclerView) getActivity().findViewById(R.id.albumRecycler);
        supplierRecycler = (RecyclerView) getActivity().findViewById(R.id.supplierRecycler);
        newsRecycler = (RecyclerView) getActivity().findViewById(R.id.newsRecycler);
        albumLabelLl = (LinearLayout) getActivity().findViewById(R.id.album_label_ll);
        supplierLabelLl = (LinearLayout) getActivity().findViewById(R.id.supplier_label_ll);
        linerLabel = (LinearLayout) getActivity().findViewById(R.id.liner_label);
        homeAppbarView = (View) getActivity().findViewById(R.id.home_appbar_view);
        collSing = (CollapsingToolbarLayout) getActivity().findViewById(R.id.coll_sing);
        albumLabelAllIcon = (ImageView) getActivity().findViewById(R.id.album_label_all_icon);
        supplierLabelAllIcon = (ImageView) getActivity().findViewById(R.id.supplier_label_all_icon);
        albumRecyclerLabelBack = (ImageView) getActivity().findViewById(R.id.albumRecycler_label_back);
        supplierRecyclerLabelBack = (ImageView) getActivity().findViewById(R.id.supplierRecycler_label_back);

        // Only these four views are routed to this fragment's onClick; every other clickable view
        // gets its own listener in initEvent.
        llHomeSearch.setOnClickListener(this);
        tabAlbum.setOnClickListener(this);
        tabSupplier.setOnClickListener(this);
        tabNews.setOnClickListener(this);


        // The footer is installed before its title TextView is looked up, because the id is
        // searched inside the refresh layout, which holds the footer only after this call; tv is
        // rewritten later by the state and finish callbacks.
        smart.setRefreshFooter(new ClassicsFooter(getContext()));
        tv = smart.getLayout().findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        // Pull-to-refresh is off, so the only gesture left is load-more paging.
        smart.setEnableRefresh(false);
    }

    private void initData() {
        // Main-thread handler used for the delayed label popups; onDestroy clears its queue and
        // nulls it.
        handler = new Handler();

        // Posting defers translate until after the next layout pass, so the positions it reads
        // from mainTitle and titleBar are laid-out values rather than the zeros a view reports
        // before layout.
        appbar.post(new Runnable() {
            @Override
            public void run() {
                translate();
            }
        });
        //目录
        homeCateListAdapter = new HomeCateListAdapter(getContext());
        // Four columns for the category grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        homeCatalogListRv.setLayoutManager(gridLayoutManager);
        homeCatalogListRv.setAdapter(homeCateListAdapter);
        //相册标签
        homeSchemeLabelAdapter = new HomeSchemeLabelAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Both label strips scroll horizontally, while the three content lists below use vertical
        // linear layouts.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        albumRecyclerLabel.setLayoutManager(linearLayoutManager);
        albumRecyclerLabel.setAdapter(homeSchemeLabelAdapter);
        //供应商标签
        homeSupplierLabelAdapter = new HomeSupplierLabelAdapter(getContext());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        supplierRecyclerLabel.setLayoutManager(linearLayoutManager1);
        supplierRecyclerLabel.setAdapter(homeSupplierLabelAdapter);
        //相册list
        homeSchemeListAdapter = new HomeSchemeListAdapter(getContext());
        albumRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        albumRecycler.setAdapter(homeSchemeListAdapter);
        //供货商list
        homeSupplierListAdapter = new HomeSupplierListAdapter(getActivity());
        supplierRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        supplierRecycler.setAdapter(homeSupplierListAdapter);
        //新闻list
        homeNewsListAdapter = new HomeNewsListAdapter(getContext());
        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        newsRecycler.setAdapter(homeNewsListAdapter);
    }

    private void initEvent() {
        //广告banner
        homeBannerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until getBannerDataSuccess stores a link, bannerUrl is null and a click on the
                // strip is only tracked.
                if (null != bannerUrl) {
                    Log.i("TAG", "bannerUrl: " + bannerUrl);
                    jumpToWebActivity(bannerUrl);
                }

                // Reports the click to the analytics SDK; the other view click handlers in this
                // fragment end with the same call, including the login redirect's early return.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //目录点击
        homeCateListAdapter.setItemClickListener(new HomeCateListAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(String code, String type) {
                // type selects the destination: "1" opens the album screen, "2" opens the
                // community screen for a result under request code 11111, and any other value
                // treats code as a web address for WebActivity.
                if (type.equals("1")) {
                    Intent intent1 = new Intent(mContext, AlbumActivity.class);
                    startActivity(intent1);
                } else if (type.equals("2")) {
                    Bundle bundle = new Bundle();
                    readyGoForResult(KCMainActivity.class, 11111, bundle);
                } else {
                    jumpToWebActivity(code);
                }


            }
        });
        //相册标签点击
        homeSchemeLabelAdapter.setItemClickListener(new HomeSchemeLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(String code, int i) {
                // A strip click clears every label flag, marks position i and restarts paging at
                // page 1 with the label's code as filter, so getSchemeList replaces the list; the
                // 全部 entry's empty code is sent as it is.
                if (null != code) {
                    for (int j = 0; j < homeSchemeLabelBeans.size(); j++) {
                        homeSchemeLabelBeans.get(j).setaBoolean(false);
                    }
                    homeSchemeLabelBeans.get(i).setaBoolean(true);
                    schemeStart = 1;
                    showCode = code;
                    requestScheme();
                }
            }
        });
        //供应商标签点击
        homeSupplierLabelAdapter.setItemClickListener(new HomeSupplierLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(String code, int i) {
                if (null != code) {
                    for (int j = 0; j < homeSupplierLabelBeans.size(); j++) {
                        homeSupplierLabelBeans.get(j).setBoolean(false);
                    }
                    homeSupplierLabelBeans.get(i).setBoolean(true);
                    // Back to page 1 so getSupplierList replaces the list instead of appending to
                    // it.
                    supplierPageStart = 1;
                    // The 全部 entry's empty code becomes a null filter, and any other code becomes
                    // a one-element filter.
                    if (code == null || code.equals("")) {
                        suppCode = null;
                    } else {
                        suppCode = new String[]{code};
                    }

                    requestSupplier();
                }
            }
        });

        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only the visible tab advances its own counter; the other tabs keep theirs until
                // their header click resets them to 1. Example: two load-mores on the album tab
                // send pages 2 and 3.
                if (currentTab == TAB_ALBUM) {
                    schemeStart = schemeStart + 1;
                    requestScheme();
                } else if (currentTab == TAB_SUPPLIER) {
                    supplierPageStart = supplierPageStart + 1;
                    requestSupplier();
                } else if (currentTab == TAB_NEW) {
                    newsPageStart = newsPageStart + 1;
                    requestListNews();

                }
                // Ends the footer's loading state right after the request is sent, without waiting
                // for the list reply.
                refreshLayout.finishLoadMore();
            }
        });

        smart.setOnMultiListener(new OnMultiListener() {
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
                // Shows the footer text that the most recent list reply left: the no-more text
                // after an empty page, blank otherwise.
                tv.setText(title + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                switch (newState) {
                    // Both the loading state and the released state show the loading text, which
                    // onFooterFinish then replaces with title.
                    case Loading:
                    case LoadReleased:
                        tv.setText("正在加载中");
                        break;

                }

            }
        });
        //标品标签全部点击
        albumLabelAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the header, then opens the full label window 300 ms later under the
                // tab row; the window is created on first use and reused, and it gets the same
                // entry list as the strip.
                toolbarDo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeLabelSchemeWindow == null) {
                            homeLabelSchemeWindow = new HomeLabelSchemeWindow(getContext());
                        }
                        homeLabelSchemeWindow.setList(homeSchemeLabelBeans);
                        homeLabelSchemeWindow.showPopupWindow(liTabsView);
                        homeLabelSchemeWindow.setOnItemLabelListener(new HomeLabelSchemeWindow.OnItemLabelListener() {
                            @Override
                            public void onItemCode(String code, int i) {
                                // A choice in the window does what a strip click does, and also
                                // re-sends the list to the strip adapter and scrolls the strip to
                                // position i so the strip shows the same selection.
                                if (null != code) {
                                    for (int j = 0; j < homeSchemeLabelBeans.size(); j++) {
                                        homeSchemeLabelBeans.get(j).setaBoolean(false);
                                    }

                                    homeSchemeLabelBeans.get(i).setaBoolean(true);
                                    homeSchemeLabelAdapter.addSchemeLabelData(homeSchemeLabelBeans);
                                    albumRecyclerLabel.smoothScrollToPosition(i);

                                    schemeStart = 1;
                                    showCode = code;
                                    requestScheme();
                                }
                            }
                        });
                    }
                }, 300);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //供应商标签全部点击
        supplierLabelAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same collapse-then-delay sequence as the album window, this time for the
                // supplier labels.
                toolbarDo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeLabelSupplerWindow == null) {
                            homeLabelSupplerWindow = new HomeLabelSupplerWindow(getContext());
                        }
                        homeLabelSupplerWindow.setList(homeSupplierLabelBeans);
                        homeLabelSupplerWindow.showPopupWindow(liTabsView);
                        homeLabelSupplerWindow.setOnItemLabelListener(new HomeLabelSupplerWindow.OnItemLabelListener() {
                            @Override
                            public void onItemCode(String code, int i) {
                                if (null != code) {
                                    for (int j = 0; j < homeSupplierLabelBeans.size(); j++) {
                                        homeSupplierLabelBeans.get(j).setBoolean(false);
                                    }

                                    homeSupplierLabelBeans.get(i).setBoolean(true);
                                    homeSupplierLabelAdapter.addSupplierLabelData(homeSupplierLabelBeans);
                                    supplierRecyclerLabel.smoothScrollToPosition(i);

                                    supplierPageStart = 1;
                                    // As in the label strip, the empty code of 全部 is sent as no
                                    // industry filter.
                                    if (code.equals("")) {
                                        suppCode = null;
                                    } else {
                                        suppCode = new String[]{code};
                                    }
                                    requestSupplier();
                                }
                            }
                        });
                    }
                }, 300);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void requestTopData() {
        UserInfoBean userInfoBean = UserController.getCurrentUserInfo();
         // With no logged-in user an empty id is sent.
         mHomePresenter.requestUserParams(userInfoBean == null ? "" : userInfoBean.getJfId());
        //目录
        mHomePresenter.requestCateList();
        //广告banner
        JsonArray jsonArray = new JsonArray();
        jsonArray.add("00002001004");
        jsonArray.add("00002001002");
        jsonArray.add("00002001003");
        RequestBannerDataBean requestBannerDataBean = new RequestBannerDataBean();
        requestBannerDataBean.setShowLocations(jsonArray);
        mHomePresenter.requestBannerData(requestBannerDataBean);

        mHomePresenter.requestSchemeLabel();//相册标签
        mHomePresenter.requestSupplierLabel();//供应商标签
        // All three lists fetch their first page at start although currentTab starts on albums;
        // each tab click asks for page 1 again anyway.
        requestScheme();
        requestSupplier();
        requestListNews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home_search://搜索
                startActivity(new Intent(mContext, RHSearchHistoryActivity.class));
                break;
            case R.id.tab_album://相册
                if (null != homeLabelSupplerWindow) {
                    homeLabelSupplerWindow.dismiss();
                }
                // Clears the footer text the previous tab left; the album list then reloads from
                // page 1, which replaces its adapter contents.
                title = "";
                tabClickChange(true, false, false);
                currentTab = TAB_ALBUM;
                schemeStart = 1;
                requestScheme();
                break;
            case R.id.tab_supplier://供应商
                if (null != homeLabelSchemeWindow) {
                    homeLabelSchemeWindow.dismiss();
                }
                // Same reset for the supplier tab: the album label window is closed, the footer
                // text is cleared and the supplier list reloads from page 1.
                title = "";
                tabClickChange(false, true, false);
                currentTab = TAB_SUPPLIER;
                supplierPageStart = 1;
                requestSupplier();
                break;
            case R.id.tab_news://新闻
                // The news tab has no label row, so both label windows are closed.
                if (null != homeLabelSupplerWindow) {
                    homeLabelSupplerWindow.dismiss();
                }
                if (null != homeLabelSchemeWindow) {
                    homeLabelSchemeWindow.dismiss();
                }
                title = "";
                tabClickChange(false, false, true);
                currentTab = TAB_NEW;
                newsPageStart = 1;
                requestListNews();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Callers pass exactly one true flag. The chosen tab gets the selected colour, a 16 sp title,
     * its indicator, its list and its label row, and the other two are set back to 14 sp and
     * hidden; the news tab has no label row to toggle.
     */
    private void tabClickChange(boolean isScheme, boolean isSupl, boolean isNews) {
        tvAlbumTab.setTextColor(mContext.getResources().getColor(isScheme ? R.color.color_home_news1_select : R.color.color_home_news1_not_select));
        tvAlbumTab.setTextSize(isScheme ? 16f : 14f);
        ivAlbumTab.setVisibility(isScheme ? View.VISIBLE : View.GONE);
        albumRecycler.setVisibility(isScheme ? View.VISIBLE : View.GONE);
        albumLabelLl.setVisibility(isScheme ? View.VISIBLE : View.GONE);

        tvSupplierTab.setTextColor(mContext.getResources().getColor(isSupl ? R.color.color_home_news1_select : R.color.color_home_news1_not_select));
        tvSupplierTab.setTextSize(isSupl ? 16f : 14f);
        ivSupplierTab.setVisibility(isSupl ? View.VISIBLE : View.GONE);
        supplierRecycler.setVisibility(isSupl ? View.VISIBLE : View.GONE);
        supplierLabelLl.setVisibility(isSupl ? View.VISIBLE : View.GONE);

        tvNewsTab.setTextColor(mContext.getResources().getColor(isNews ? R.color.color_home_news1_select : R.color.color_home_news1_not_select));
        tvNewsTab.setTextSize(isNews ? 16f : 14f);
        ivNewsTab.setVisibility(isNews ? View.VISIBLE : View.GONE);
        newsRecycler.setVisibility(isNews ? View.VISIBLE : View.GONE);
    }

    private void toolbarDo() {
        // 1.收缩toolbar
        appbar.setExpanded(false);
        // 2.通过behavior继续上滑240
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The extra scroll is fed straight to the app bar's behavior as a non-touch pre-scroll of
        // 240 px with the label row as target, and the consumed counts are thrown away; it is
        // skipped when the layout params carry no behavior.
        if (behavior != null)
            behavior.onNestedPreScroll(coordinator, appbar, linerLabel, 0, 240, new int[]{0, 0}, ViewCompat.TYPE_NON_TOUCH);
    }

    private void translate() {

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // These values are read once, when translate builds the listener after layout: the
            // search bar's top margin moves between titleBar's bottom when expanded and
            // mainTitle's top when collapsed.
            private ViewGroup.MarginLayoutParams searchLayoutParams = (ViewGroup.MarginLayoutParams) searchLin.getLayoutParams();
            float searchLayoutNewTopMargin = 0;
            float MIN_TOP_MARGIN = mainTitle.getTop();
            float MAX_TOP_MARGIN = titleBar.getBottom();
            float mDy;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when expanded and negative as the bar collapses, so mDy is the
                // collapsed distance and the margin falls by half of it. Example: MAX 200 and MIN
                // 40, offset -100 gives 200 - 50 = 150; offset -400 gives 0, clamped to 40.
                mDy = -i;
                searchLayoutNewTopMargin = MAX_TOP_MARGIN - mDy * 0.5f;

                if (searchLayoutNewTopMargin < MIN_TOP_MARGIN) {
                    searchLayoutNewTopMargin = MIN_TOP_MARGIN;
                }

                if (searchLayoutNewTopMargin > MAX_TOP_MARGIN) {
                    searchLayoutNewTopMargin = MAX_TOP_MARGIN;
                }

                // AppBarLayout reports the offset on every layout pass, and setLayoutParams asks for
                // another one: set the margin only when it changes, or layout never settles.
                if (searchLayoutParams.topMargin != (int) searchLayoutNewTopMargin) {
                    searchLayoutParams.topMargin = (int) searchLayoutNewTopMargin;

                    searchLin.setLayoutParams(searchLayoutParams);
                }

                // Between -130 and -70 neither branch runs, so the title keeps whatever visibility
                // it last had.
                if (i > -70) {
                    mainTitle.setVisibility(View.VISIBLE);
                }

                if (i < -130) {
                    mainTitle.setVisibility(View.GONE);
                }

                // At or beyond -657 the label row turns white with grey chips and homeAppbarView
                // shows; above it the reverse applies. The two flags make each switch run once per
                // crossing instead of on every offset change.
                if (i <= -657) {
                    if (booleanWhite) {
                        booleanWhite = false;
                        booleanGay = true;
                        linerLabel.setBackgroundColor(Color.WHITE);
                        homeSchemeLabelAdapter.setBackColor("#F7F7F7");
                        homeSupplierLabelAdapter.setBackColor("#F7F7F7");
                        homeAppbarView.setVisibility(View.VISIBLE);
                        albumRecyclerLabelBack.setBackgroundResource(R.drawable.home_scheme_label_icon_back_white);
                        supplierRecyclerLabelBack.setBackgroundResource(R.drawable.home_scheme_label_icon_back_white);
                        albumLabelAllIcon.setBackgroundColor(Color.WHITE);
                        supplierLabelAllIcon.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    if (booleanGay) {
                        booleanGay = false;
                        booleanWhite = true;
                        homeSchemeLabelAdapter.setBackColor("#FFFFFF");
                        homeSupplierLabelAdapter.setBackColor("#FFFFFF");
                        linerLabel.setBackgroundColor(Color.parseColor("#F7F7F7"));
                        homeAppbarView.setVisibility(View.GONE);
                        albumRecyclerLabelBack.setBackgroundResource(R.drawable.home_scheme_label_icon_back);
                        supplierRecyclerLabelBack.setBackgroundResource(R.drawable.home_scheme_label_icon_back);
                        albumLabelAllIcon.setBackgroundColor(Color.parseColor("#F7F7F7"));
                        supplierLabelAllIcon.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    }
                }

            }
        });
    }

    @Override
    public void getAlbumSuccess(AlbumBean albumBean) {

    }

    @Override
    public void getAlbumBaseFail(String failMsg) {

    }

    @Override
    public void getCasesSuccess(DwaCaseBean dwaCaseBean) {

    }

    @Override
    public void getCasesFail(String failMsg) {

    }

    @Override
    public void getCateList(List<HomeCateListBean> homeCateListBeans) {
        // Category entries go straight to the grid adapter.
        homeCateListAdapter.addSchemeLabelData(homeCateListBeans);
    }

    @Override
    public void getSchemeLabel(final List<HomeSchemeLabelBean> homeSchemeLabelBeans) {
        // A 全部 entry with an empty code goes first and starts selected, so position 0 clears the
        // filter. The received list itself gains the entry and is then copied into the field, so
        // on the first call the strip positions and the field indexes line up.
        HomeSchemeLabelBean homeSchemeLabelBean = new HomeSchemeLabelBean();
        homeSchemeLabelBean.setCode("");
        homeSchemeLabelBean.setName("全部");
        homeSchemeLabelBean.setaBoolean(true);
        homeSchemeLabelBeans.add(0, homeSchemeLabelBean);
        this.homeSchemeLabelBeans.addAll(homeSchemeLabelBeans);

        // The count includes the added 全部 entry: four server labels make five and show the expand
        // button and its backing image, while three make four and hide them.
        if (homeSchemeLabelBeans.size() > 4) {
            albumLabelAllIcon.setVisibility(View.VISIBLE);
            albumRecyclerLabelBack.setVisibility(View.VISIBLE);
        } else {
            albumLabelAllIcon.setVisibility(View.GONE);
            albumRecyclerLabelBack.setVisibility(View.GONE);
        }

        homeSchemeLabelAdapter.addSchemeLabelData(homeSchemeLabelBeans);
    }

    @Override
    public void getSupplierLabel(final List<HomeSupplierLabelBean> homeSupplierLabelBeans) {
        // The supplier labels get the same leading 全部 entry with an empty code, which the click
        // handlers turn into a null industry filter.
        HomeSupplierLabelBean homeSupplierLabelBean = new HomeSupplierLabelBean();
        homeSupplierLabelBean.setCode("");
        homeSupplierLabelBean.setName("全部");
        homeSupplierLabelBean.setBoolean(true);
        homeSupplierLabelBeans.add(0, homeSupplierLabelBean);
        this.homeSupplierLabelBeans.addAll(homeSupplierLabelBeans);

        if (homeSupplierLabelBeans.size() > 4) {
            supplierLabelAllIcon.setVisibility(View.VISIBLE);
            supplierRecyclerLabelBack.setVisibility(View.VISIBLE);
        } else {
            supplierLabelAllIcon.setVisibility(View.GONE);
            supplierRecyclerLabelBack.setVisibility(View.GONE);
        }

        homeSupplierLabelAdapter.addSupplierLabelData(homeSupplierLabelBeans);
    }

    @Override
    public void getSchemeList(HomeSchemeListBean homeSchemeListBean) {
        // A null or empty page sets the footer's no-more text; a page with any item clears it.
        if (homeSchemeListBean.getDataList() == null || homeSchemeListBean.getDataList().size() <= 0) {
            title = smartText;
        } else {
            title = "";
        }
        List<HomeSchemeListBean.DataListBean> dataListBeans = homeSchemeListBean.getDataList();


        // Replace or append is decided from schemeStart when the reply arrives: page 1 (first
        // load, tab or label change) replaces the list, and later load-more pages are appended.
        if (schemeStart == 1) {
            homeSchemeListAdapter.setDateList(dataListBeans);
        } else {
            homeSchemeListAdapter.upDateList(dataListBeans);
        }
    }

    @Override
    public void getSupplierList(HomeSupplierListBean homeSupplierListBean) {
        Log.i("TAG", "getSupplierList: " + homeSupplierListBean);
        if (homeSupplierListBean.getList() == null || homeSupplierListBean.getList().size() <= 0) {
            title = smartText;
        } else {
            title = "";
        }
        List<HomeSupplierListBean.ListBean> listBeans = homeSupplierListBean.getList();

        // Same rule with supplierPageStart: page 1 replaces the supplier list and later pages
        // append to it.
        if (supplierPageStart == 1) {
            homeSupplierListAdapter.setSupplierListData(listBeans);
        } else {
            homeSupplierListAdapter.addSupplierListData(listBeans);
        }
    }

    @Override
    public void getHomeNewsList(HomeNewsListBean homeNewsListBean) {
        // An empty page sets the "no more" text and a page with items clears it; the paging rule
        // matches the other lists.
        if (homeNewsListBean.getList() == null || homeNewsListBean.getList().size() <= 0) {
            title = smartText;
        } else {
            title = "";
        }
        List<HomeNewsListBean.ListBean> listBeans = homeNewsListBean.getList();

        if (newsPageStart == 1) {
            homeNewsListAdapter.setNewsListData(listBeans);
        } else {
            homeNewsListAdapter.addNewsListData(listBeans);
        }
    }

    @Override
    public void getBannerDataSuccess(BannerDataBean bannerDataBean) {
        // With no advertisement info at all, the strip's visibility is left as it was.
        if (bannerDataBean.getAdvertisementInfo() == null) {
            return;
        }
        // Only the first entry of this location is used: its link becomes the strip's click target
        // and its image loads into the rounded banner; a missing or empty list hides the strip.
        List<BannerDataBean.AdvertisementInfoDTO.DTO> dtoList = bannerDataBean.getAdvertisementInfo().get$00002001004();
        if (null != dtoList) {
            if (dtoList.size() >= 1) {
                String url = dtoList.get(0).getHref();
                String banner = dtoList.get(0).getSrcImg();
                bannerUrl = url;
                homeBannerLl.setVisibility(View.VISIBLE);
                GlideUtils.loadBannerRoundImage(getContext(), banner, homeBannerImg);
            } else {
                homeBannerLl.setVisibility(View.GONE);
            }
        } else {
            homeBannerLl.setVisibility(View.GONE);
        }

        // The first link of this location is handed to AllDataUtils as the prefecture value, and
        // nothing in this fragment reads it back.
        List<BannerDataBean.AdvertisementInfoDTO.DTO> dtoList1 = bannerDataBean.getAdvertisementInfo().get$00002001003();
        if (null != dtoList1 && dtoList1.size() >= 1) {
            String pre = dtoList1.get(0).getHref();
            AllDataUtils.getAllDataUtils().setPrefecture(pre);
        }

    }

    @Override
    public void getBannerDataBaseFail(String failMsg) {

    }

    @Override
    public void getSolutionSuccess(SolutionBean solutionBean) {

    }

    @Override
    public void getSolutionBaseFail(String failMsg) {

    }

    @Override
    public void getTopicCompBaseSuccess(TopicCompBaseBean topicCompBaseBean) {

    }

    @Override
    public void getTopicCompBaseFail(String failMsg) {

    }

    @Override
    public void getCityListSuccess(CityListBean cityListBean) {
        // The located name is looked up in the server's city map, in the bucket for the first
        // letter of its spelling from WordUtil; a name found there takes its code, and any other
        // name falls back to 全国 with an empty code. An empty name skips the lookup and keeps the
        // earlier code.
        if (!TextUtils.isEmpty(mCurrentCityName)) {
            String text = WordUtil.getSpells(mCurrentCityName);
            String firstWord = text.substring(0, 1);
            List<CityListBean.CityMapDTO.CityDTO> cityList = new ArrayList<>();
            // A first letter with no case here leaves cityList as the empty list it started as,
            // which falls through to 全国.
            switch (firstWord) {
                case "a":
                    cityList = cityListBean.getCityMap().getA();
                    break;
                case "b":
                    cityList = cityListBean.getCityMap().getB();
                    // The b and s buckets each get one fixed entry added here, created even when
                    // the map's bucket is null, so those names can be matched without the server
                    // listing them.
                    if (cityList == null) {
                        cityList = new ArrayList<>();
                    }
                    CityListBean.CityMapDTO.CityDTO bj = new CityListBean.CityMapDTO.CityDTO();
                    bj.setCityName("北京");
                    bj.setCityCode("110100");
                    cityList.add(bj);
                    break;
                case "c":
                    cityList = cityListBean.getCityMap().getC();
                    break;
                case "d":
                    cityList = cityListBean.getCityMap().getD();
                    break;
                case "e":
                    cityList = cityListBean.getCityMap().getE();
                    break;
                case "f":
                    cityList = cityListBean.getCityMap().getF();
                    break;
                case "g":
                    cityList = cityListBean.getCityMap().getG();
                    break;
                case "h":
                    cityList = cityListBean.getCityMap().getH();
                    break;
                case "i":
                    cityList = cityListBean.getCityMap().getI();
                    break;
                case "j":
                    cityList = cityListBean.getCityMap().getJ();
                    break;
                case "k":
                    cityList = cityListBean.getCityMap().getK();
                    break;
                case "l":
                    cityList = cityListBean.getCityMap().getL();
                    break;
                case "m":
                    cityList = cityListBean.getCityMap().getM();
                    break;
                case "n":
                    cityList = cityListBean.getCityMap().getN();
                    break;
                case "o":
                    cityList = cityListBean.getCityMap().getO();
                    break;
                case "p":
                    cityList = cityListBean.getCityMap().getP();
                    break;
                case "q":
                    cityList = cityListBean.getCityMap().getQ();
                    break;
                case "r":
                    cityList = cityListBean.getCityMap().getR();
                    break;
                case "s":
                    cityList = cityListBean.getCityMap().getS();
                    if (cityList == null) {
                        cityList = new ArrayList<>();
                    }
                    CityListBean.CityMapDTO.CityDTO sy = new CityListBean.CityMapDTO.CityDTO();
                    sy.setCityName("沈阳");
                    sy.setCityCode("210100");
                    cityList.add(sy);
                    break;
                case "t":
                    cityList = cityListBean.getCityMap().getT();
                    break;
                case "u":
                    cityList = cityListBean.getCityMap().getU();
                    break;
                case "v":
                    cityList = cityListBean.getCityMap().getV();
                    break;
                case "w":
                    cityList = cityListBean.getCityMap().getW();
                    break;
                case "x":
                    cityList = cityListBean.getCityMap().getX();
                    break;
                case "y":
                    cityList = cityListBean.getCityMap().getY();
                    break;
                case "z":
                    cityList = cityListBean.getCityMap().getZ();
                    break;
            }
            // Other buckets may come back null; an empty list then makes the lookup fall back to
            // 全国.
            if (cityList == null) {
                cityList = new ArrayList<>();
            }

            List<String> nameList = new ArrayList<>();
            for (CityListBean.CityMapDTO.CityDTO dto : cityList) {
                nameList.add(dto.getCityName());
            }

            if (nameList.contains(mCurrentCityName)) {
                // If a bucket holds the same name more than once, the code of the last match is
                // kept.
                for (CityListBean.CityMapDTO.CityDTO cityDTO : cityList) {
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

        // Once the city is settled, the supplier topic request goes out with change-city reporting
        // on; then the city is saved and a location event is posted on the default EventBus for
        // other subscribers.
        requestListSupplier(true);
        SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
        EventCenter eventCenter = new EventCenter<>(Constants.EVENT_BUS_LOCATION);
        EventBus.getDefault().post(eventCenter);
    }

    @Override
    public void getCityListFail(String failMsg) {

    }

    @Override
    public void getCityBeanSuccess(CityBean cityBean) {

    }

    @Override
    public void getCityBeanFail(String failMsg) {

    }

    @Override
    public void getSoftInformationSuccess(SoftInformationBean softInformationBean) {

    }

    @Override
    public void getSoftInformationListFail(String failMsg) {

    }

    @Override
    public void getUserParamsSuccess(String userParams) {
        // The user params string is handed to UserController unchanged.
        UserController.setUserParams(userParams);
    }

    @Override
    public void getUserParamsFail(String failMsg) {

    }

    //请求当前城市供货商行业
    private void requestListSupplier(boolean isChangeCity) {
        // Does nothing before registerPresenter has set the presenter.
        if (null != mHomePresenter) {
            String location = "";
            // The location is the first four characters of the city code, and blank for no code or
            // for the code 999999. Example: 210100 gives 2101.
            if (!TextUtils.isEmpty(mCurrentCityCode) && !mCurrentCityCode.equals("999999")) {
                location = mCurrentCityCode.substring(0, 4);
            }
            RequestTopicCompBaseBean requestTopicCompBaseBean = new RequestTopicCompBaseBean();
            requestTopicCompBaseBean.setLocation(location);
            requestTopicCompBaseBean.setPageNum(supplierPageStart);
            requestTopicCompBaseBean.setPageSize(supplierPageSize);
            mHomePresenter.requestTopicCompBase(requestTopicCompBaseBean);

            // The change-city post is sent only when asked for and when a location was derived, so
            // 全国 with its empty code is never reported. t is the current time in milliseconds,
            // which makes each address distinct, and the reply goes to the empty response and fail
            // methods.
            if (isChangeCity && !TextUtils.isEmpty(location)) {
                long time = new Date().getTime();
                FormHttpManager formHttpManager = new FormHttpManager(this);
                formHttpManager.submit(new FormBody.Builder().build(), "purapi/api/platform/changeCity?cityCode=" + mCurrentCityCode + "&t=" + time, false, false);
            }
        }
    }

    //请求相册列表
    private void requestScheme() {
        // The body reads the current page counter and filter at send time; getSchemeList reads the
        // counter again when the reply arrives to choose between replace and append.
        if (null != mHomePresenter) {
            RequestSchemeBody requestSchemeBody = new RequestSchemeBody();
            requestSchemeBody.setPageNum(schemeStart);
            requestSchemeBody.setPageSize(schemePageSize);
            requestSchemeBody.setShowSolutionTag(showCode);

            mHomePresenter.requestSchemeList(requestSchemeBody);
        }
    }

    //请求供货商列表
    private void requestSupplier() {
        if (null != mHomePresenter) {
            RequestSupplierBody requestSupplierBody = new RequestSupplierBody();
            // The supplier and news bodies take their page numbers as strings, while the album
            // body takes ints.
            requestSupplierBody.setPageStart(supplierPageStart + "");
            requestSupplierBody.setPageSize(supplierPageSize + "");
            requestSupplierBody.setIndustryCode(suppCode);

            mHomePresenter.requestSupplierList(requestSupplierBody);
        }
    }

    //新闻list
    private void requestListNews() {
        if (null != mHomePresenter) {
            RequestHomeNewsBody requestHomeNewsBody = new RequestHomeNewsBody();
            requestHomeNewsBody.setPageStart(newsPageStart + "");
            requestHomeNewsBody.setPageSize(newsPageSize + "");

            mHomePresenter.requestNewsList(requestHomeNewsBody);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending popup runnables and the carousel timer are dropped and both handlers nulled, so
        // queued work does not run after destroy; the null checks elsewhere depend on this.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops the carousel timer before asking for fresh appointment data, and
        // getAppointmentInfo starts it again; if the request fails, getAppointmentFailed shows the
        // static image and the timer stays stopped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        mHomePresenter.requestAppointmentInfo();
    }


    /*
     *
     * UI --轮播
     *
     * */
    private int TIME = 4000;
    /**
     * Page views for the carousel, one per appointment entry, rebuilt by setBannerUI; pagerAdapter
     * serves them by position, and TIME is the advance interval in milliseconds.
     */
    private List<View> viewList = new ArrayList<>();

    private void setBannerUI(List<ImgBannerBean> mImgList) {

        // A null or empty list shows the static banner image and hides the carousel, leaving the
        // earlier pages and dots as they were.
        if (null != mImgList && mImgList.size() > 0) {
            viewList.clear();
            viewGroup.removeAllViews();
            tempImgList = mImgList;
            for (int num = 0; num < mImgList.size(); num++) {
                View view = getLayoutInflater().inflate(R.layout.item_img_banner, null);
                // This local re_banner is the card inside one page; after the loop the name refers
                // again to the carousel container field.
                RelativeLayout re_banner = view.findViewById(R.id.item_banner);
                ImageView imgUrl = view.findViewById(R.id.img);
                LinearLayout re_right_normal = view.findViewById(R.id.re_right_normal);
                LinearLayout re_right_dis = view.findViewById(R.id.re_right_dis);
                TextView appointTv = view.findViewById(R.id.appointTv);
                TextView t_name = view.findViewById(R.id.t_name);
                TextView t_data = view.findViewById(R.id.t_data);
                // Backgrounds cycle every three pages: num 0, 3, 6 get the first image and button
                // shape, num 1, 4 the second, num 2, 5 the third. Example: num 4 gives 4 % 3 + 1 =
                // 2, the second set.
                if (num % 3 + 1 == 1) {
                    GlideUtils.loadRoundImage(mContext, R.mipmap.b_bg, imgUrl);
                    re_right_normal.setBackgroundResource(R.drawable.shape_corner_39a0ff);
                } else if (num % 3 + 1 == 2) {
                    GlideUtils.loadRoundImage(mContext, R.mipmap.b_bg1, imgUrl);
                    re_right_normal.setBackgroundResource(R.drawable.shape_corner_1bbc9c);
                } else {
                    GlideUtils.loadRoundImage(mContext, R.mipmap.b_bg2, imgUrl);
                    re_right_normal.setBackgroundResource(R.drawable.shape_corner_6a80de);
                }

                appointTv.setText(mImgList.get(num).getAppointNum() + "人已预约");
                t_name.setVisibility(View.GONE);

                t_data.setText(mImgList.get(num).getShowSolutionName());
                // Status 0 shows the bookable button; any other status shows the disabled one
                // instead.
                if (mImgList.get(num).getAppointStatus() == 0) {
                    re_right_normal.setVisibility(View.VISIBLE);
                    re_right_dis.setVisibility(View.GONE);
                } else {
                    re_right_normal.setVisibility(View.GONE);
                    re_right_dis.setVisibility(View.VISIBLE);
                }


                // Final copy of the loop index so the click listeners below can read it.
                int finalNum = num;
                re_right_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to login instead of booking. A logged-in
                        // booking sends the entry's code, the user's id, the push registration id
                        // and type 1, and the reply comes back through getAppointResult.
                        if (!UserController.isLogin()) {
                            readyGo(LoginActivity.class);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        UserInfoBean userInfoBean = UserController.getCurrentUserInfo();
                        AppointmentBody body = new AppointmentBody();
                        body.setCode(mImgList.get(finalNum).getShowSolutionCode());
                        body.setJfid(userInfoBean.getJfId());
                        body.setRegistrationId(JPushUserInfo.getRegistrationID(mContext));
                        body.setType(1);
                        mHomePresenter.requestAppointResult(body);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                re_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the card itself opens the scheme detail page for that entry's
                        // code in WebActivity.
                        jumpToWebActivity(WebConstants.getSchemeDetail(mImgList.get(finalNum).getShowSolutionCode()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                viewList.add(view);
                Log.i("==num==", viewList.size() + "");
                // Dots are added only when there is more than one page, and the first starts
                // enabled; with a single page viewGroup stays empty.
                if (mImgList.size() > 1) {
                    //底部小圆点
                    ImageView imageView = new ImageView(mContext);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

                    if (num == 0) {
                        //默认第一张图片
                        imageView.setImageResource(R.drawable.point_bg_enable);
                    } else {
                        imageView.setImageResource(R.drawable.point_bg_normal);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 5;
                    layoutParams.rightMargin = 5;
                    viewGroup.addView(imageView, layoutParams);
                }

            }
            homeBannerImg.setVisibility(View.GONE);
            re_banner.setVisibility(View.VISIBLE);
        } else {
            homeBannerImg.setVisibility(View.VISIBLE);
            re_banner.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the dot row in step with the page the user or the timer moves to.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the dot of the newly selected page.
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Serves the carousel from viewList, so getCount follows whatever setBannerUI last built.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the view itself, so identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages stay in viewList, so taking one out of the container loses nothing;
            // instantiateItem adds the same view back.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }


    };

    /**
     * 点的颜色
     *
     * @param position
     */
    private void setImageBackground(int position) {
        // Walks one dot per carousel entry, clears any background and shows the enabled image only
        // at position.
        for (int i = 0; i < tempImgList.size(); i++) {
            ImageView child = (ImageView) viewGroup.getChildAt(i);
            //取消点击背景
            child.setBackground(null);
            //当前页选中
            if (i == position) {
                child.setImageResource(R.drawable.point_bg_enable);
            } else {
                child.setImageResource(R.drawable.point_bg_normal);
            }
        }
    }

    /**
     * Carousel timer: each message moves one page and queues the next, so a single send from
     * getAppointmentInfo keeps it going until its callbacks are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Goes to the next page, wrapping from the last index back to 0, then queues itself
            // again after TIME ms. Example with three pages: 0, 1, 2, 0, one step every four
            // seconds; without tempImgList it only queues itself again.
            int before = banner.getCurrentItem();
            Log.i("----before-", before + "");
            if (null != tempImgList) {
                if (before == tempImgList.size() - 1) {
                    //索引0开始,末尾时切换第一张
                    banner.setCurrentItem(0);
                } else {
                    //跳到下一张
                    banner.setCurrentItem(before + 1);
                }
            }
            mHandler.sendEmptyMessageDelayed(0, TIME);
        }
    };

    @Override
    public void getAppointResult() {
        // After a booking the timer is stopped and the appointment data asked for again, so the
        // carousel is rebuilt with the new counts and status; getAppointmentInfo restarts the
        // timer.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHomePresenter.requestAppointmentInfo();
    }

    @Override
    public void getAppointmentInfo(List<ImgBannerBean> list) {
        // Rebuilds pages and dots, sets the adapter again so the pager picks up the new views,
        // attaches the page listener and starts the timer.
        setBannerUI(list);
        banner.setAdapter(pagerAdapter);
        banner.addOnPageChangeListener(onPageChangeListener);
        mHandler.sendEmptyMessageDelayed(0, TIME);
    }

    @Override
    public void getAppointmentFailed() {
        // On failure the static banner image takes the carousel's place, and the timer is not
        // started here.
        homeBannerImg.setVisibility(View.VISIBLE);
        re_banner.setVisibility(View.GONE);
    }

    //广告webview跳转
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // The address is passed under the web_load_url extra.
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    /**
     * Only fine location is checked and asked for.
     */
    String mCurrentPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int REQUEST_LOCATION_PERMISSION = 200;

    /**
     * Public entry that lets the host start locating; it checks the permission first.
     */
    public void requestPermission() {
        requestLocation();
    }

    //请求权限
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(mContext, mCurrentPermission) != PackageManager.PERMISSION_GRANTED) {
            // The request goes through the host activity, so the answer is delivered there rather
            // than to a fragment callback; afterRequestLocationPermissionsResult then takes a
            // result code for this request code.
            ActivityCompat.requestPermissions(getActivity(), new String[]{mCurrentPermission}, REQUEST_LOCATION_PERMISSION);
        } else {
            initLocation();
        }
    }

    //获取定位
    private void initLocation() {
        TXMapLocationUtils.getCityLocation(new TXMapLocationUtils.GetLocationCallBack() {
            @Override
            public void getLocation(TencentLocation tencentLocation) {
                // A null location keeps the earlier city name. A name ending in 市 loses that last
                // character before getCityListSuccess matches it; an empty or null name is stored
                // as it is, and getCityListSuccess then skips the lookup.
                if (null != tencentLocation) {
                    String cityName = tencentLocation.getCity();
                    if (!TextUtils.isEmpty(cityName)) {
                        if (cityName.endsWith("市")) {
                            cityName = cityName.substring(0, cityName.length() - 1);
                        }
                    }
                    mCurrentCityName = cityName;
                }

                // The city list is requested in every case, even when no location came back.
                requestCity();

            }
        });
    }

    //请求城市数据
    private void requestCity() {
        if (null != mHomePresenter) {
            mHomePresenter.requestCityList();
        }
    }

    public void afterRequestLocationPermissionsResult(int requestCode, int resultCode) {
        // Only the location request code is handled: result 10 starts locating, and result 11
        // shows a toast asking the user to turn on location in settings and requests the city list
        // with the current name, which starts as 全国; any other code does nothing.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            switch (resultCode) {
                case 10:
                    initLocation();
                    break;
                case 11:
                    Toast.makeText(mContext, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                    requestCity();
                    break;
            }

        }
    }
}
