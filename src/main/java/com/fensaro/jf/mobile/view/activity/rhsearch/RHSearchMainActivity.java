/*
 * Runs a keyword search screen whose layout is chosen by the "hit type" the presenter reports for
 * the keyword, unless the launching intent already carries a hit type or a serialized supplier or
 * purchaser card. A supplier, purchaser or product hit first fetches a header card. The card reply
 * then asks for related counts, and the counts reply rebuilds the tab bar. Selecting a tab fetches
 * that list's first page, unless a page model is already held or the count is zero. Each list
 * keeps its own page number, page model, order string and filter fields; sorting, filtering or a
 * new query resets them through restoreRelatedListData before page one is requested again.
 * Clicking a result opens another instance of this screen for that entity, or a web page for
 * details.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.Utils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PageModel;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHApplyDemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSchemeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHDimSizeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHInstanceTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHProductBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierSizeBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHDemandBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHProductListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHPurchaserListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSolutionListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSupplierSizeBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.RHSearchMainContract;
import com.fensaro.jf.mobile.present.request.present.RHSearchMainPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.pop.RHPopupWindow;
import com.fensaro.jf.mobile.view.activity.rhsearch.pop.RHPopupWindow1;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHCaseSchemeAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHCaseSupplierAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchCaseAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchProductAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchPurchaserNoCaseAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchPurchaserWithCaseAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchSolutionAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchSupplierNoCaseAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchSupplierWithCaseAdapter;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchTagAdapter;
import com.fensaro.jf.mobile.view.custom.SortButton;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's view contract, so each presenter request has a matching ...Success
 * and ...Failure callback further down. It also receives sort-button clicks, plain clicks on the
 * three sort-text views, and supplies screen properties to the analytics auto-tracker.
 */
public class RHSearchMainActivity extends BaseMvpActivity implements
    RHSearchMainContract.View,
    SortButton.OnSortButtonClickListener,
    View.OnClickListener,ScreenAutoTracker {

  private final static String LOG_TAG = "RHSearchMainActivity";

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_rhsearch_main;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected void getBundleExtras(Bundle extras) {

  }

  @Override
  protected boolean toggleOverridePendingTransition() {
    return false;
  }

  @Override
  protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
    return null;
  }

  @Override
  protected void onEventComming(EventCenter eventCenter) {

  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }

  @Override
  protected void onNetworkConnected(NetUtils.NetType type) {

  }

  @Override
  protected void onNetworkDisConnected() {

  }

  @Override
  protected boolean isApplyKitKatTranslucency() {
    return false;
  }

  /**
   * The order matters. initViews fills the view fields that initAdapter dereferences. initData may
   * call the presenter and doWhenGetHitType, which attaches adapters, so the adapters must already
   * exist. The listeners come last, so the tab listener is not yet registered while initData runs.
   */
  @Override
  protected void initViewsAndEvents() {
    super.initViewsAndEvents();

    this.initViews();
    this.initAdapter();
    this.initData();
    this.initEvents();
  }

  @Override
  protected boolean isApplyStatusBarTranslucency() {
    return false;
  }

  /**
   * Assigned in registerPresenter and used for every network request; each reply comes back
   * through one of the contract callbacks below.
   */
  private RHSearchMainPresenter mRHSearchMainPresenter;
  /**
   * Taken from the "type" extra, which getInt reads as 0 when absent. It is only used to choose
   * the page_module and tab_name values in click analytics: 0 selects the first pair of strings
   * and any other value the second.
   */
  private int type;

  private ConstraintLayout mHitProductCL;
  private ImageView mHitProductBackIV;
  private ImageView mHitProductImageIV;
  private TextView mHitProductNameTV;
  private LinearLayout linerNoData;
  private ConstraintLayout mHitSupplierCL;
  private ImageView mHitSupplierBackIV;
  private ImageView mHitSupplierImageIV;
  private RelativeLayout mHanziSupplierRL;
  private TextView mHanziSupplierTV;
  private TextView mHitSupplierNameTV;
  private RecyclerView mHitSupplierTagRV;
  private TextView mHitSupplierRegisterCapitalLabelTV;
  private TextView mHitSupplierRegisterCapitalTV;
  private TextView mHitSupplierEstablishTimeLabelTV;
  private TextView mHitSupplierEstablishTimeTV;
  private TextView mHitSupplierLocationLabelTV;
  private TextView mHitSupplierLocationTV;
  private TextView mHitSupplierLegalPersonLabelTV;
  private TextView mHitSupplierLegalPersonTV;
  private ImageButton mHitSupplierDetailIB;
  private LinearLayout mHitSupplierSwitchIdLL;
  private TextView mHitSupplierSwitchIdTV;
  private ConstraintLayout mHitPurchaserCL;
  private ImageView mHitPurchaserBackIV;
  private ImageView mHitPurchaserImageIV;
  private RelativeLayout mHanziPurchaserRL;
  private TextView mHanziPurchaserTV;
  private TextView mHitPurchaserNameTV;
  private RecyclerView mHitPurchaserTagRV;
  private TextView mHitPurchaserRegisterCapitalLabelTV;
  private TextView mHitPurchaserRegisterCapitalTV;
  private TextView mHitPurchaserEstablishTimeLabelTV;
  private TextView mHitPurchaserEstablishTimeTV;
  private TextView mHitPurchaserLocationLabelTV;
  private TextView mHitPurchaserLocationTV;
  private TextView mHitPurchaserLegalPersonLabelTV;
  private TextView mHitPurchaserLegalPersonTV;
  private LinearLayout mHitPurchaserSwitchIdLL;
  private TextView mHitPurchaserSwitchIdTV;

  private SearchView mHeaderSearchSV;
  private ConstraintLayout mHeaderSearchCL;
  private ImageView mHeaderSearchBackIV;
  private Button mHeaderSearchCancelBTN;

  private TabLayout mRelatedTabLayout;
  private TabLayout.OnTabSelectedListener mTabSelectedListener;
  private View mSeparatorTabView;
  /**
   * Index of the selected tab. Its meaning depends on mHitType because each hit type builds its
   * own tab order in doWhenGetRelatedCount; for example, position 0 is suppliers for a "product"
   * hit but related cases for a "supplier" hit.
   */
  private int mTabSelectedPosition;

  private LinearLayout mSupplierSortLL;
  private TextView mSupplierSortTV;
  private SortButton mSupplierSortRCSB;
  private SortButton mSupplierSortETSB;
  private SortButton mSupplierSortPTSB;

  private LinearLayout mCaseSortLL;
  private TextView mCaseSortTV;
  private SortButton mCaseSortPTSB;
  private SortButton mCaseSortBWSB;

  private LinearLayout mPurchaserSortLL;
  private SortButton mPurchaserSortRCSB;

  private LinearLayout mSolutionSortLL;
  private TextView mSolutionSortTV;
  private SortButton mSolutionSortPRSB;

  private ImageButton mSupplierFilterIB;
  private ImageButton mCaseFilterIB;
  private ImageButton mPurchaseFilterIB;
  private ImageButton mSolutionFilterIB;

  private RecyclerView mSupplierRecyclerView;
  private RecyclerView mCaseRecyclerView;
  private RecyclerView mPurchaserRecyclerView;
  private RecyclerView mSolutionRecyclerView;
  private RecyclerView mProductRecyclerView;

  private ScrollView mSearchDemandSV;
  private EditText mSearchDemandDescET;
  private EditText mSearchDemandPhoneET;
  private Button mSearchDemandApplyBTN;
  private LinearLayout rhSearchLiners;

  private RHSearchTagAdapter mRHSupplierTagAdapter;
  private RHSearchTagAdapter mRHPurchaserTagAdapter;

  /**
   * Each result type with two adapters keeps both alive; doWhenGetHitType and onRelatedTabSelected
   * decide which one is attached to the shared RecyclerView, and each list reply feeds the one
   * that matches the current hit type.
   */
  private RHSearchSupplierWithCaseAdapter mSupplierWithCaseAdapter;
  private RHSearchSupplierNoCaseAdapter mSupplierNoCaseAdapter;
  private RHSearchCaseAdapter mCaseAdapter;
  private RHCaseSupplierAdapter rhCaseSupplierAdapter;
  private RHSearchPurchaserWithCaseAdapter mPurchaserWithCaseAdapter;
  private RHSearchPurchaserNoCaseAdapter mPurchaserNoCaseAdapter;
  private RHSearchSolutionAdapter mSolutionAdapter;
  private RHCaseSchemeAdapter rhCaseSchemeAdapter;
  private RHSearchProductAdapter mProductAdapter;

  /**
   * When true, the next list reply rewrites the number in the selected tab's label and clears the
   * flag. doWithFilterBackWhenSuccess sets it after a filter is applied, and the case-supplier and
   * scheme replies set it themselves just before refreshing.
   */
  private boolean shouldRefreshCountOnTabLayout = false;

  /**
   * Paging for the supplier list starts at page 1. A null page model means no page has arrived
   * yet, which the tab handlers treat as "fetch". mAllSupplier accumulates every page received for
   * the current query, order and filter.
   */
  private int mSupplierPageNum = 1;
  private PageModel<RHSupplierBean> mSupplierPageModel;
  private List<RHSupplierBean> mAllSupplier = new ArrayList<>();

  private int mCasePageNum = 1;
  /**
   * The plain case list and the case-supplier list share mCasePageNum, so scrolling one page
   * further requests page N of both at once.
   */
  private PageModel<RHCaseBean> mCasePageModel;
  private PageModel<RHCaseSupplierBean> mCasePageSupplierModel;
  private List<RHCaseBean> mAllCase = new ArrayList<>();
  private List<RHCaseSupplierBean> mAllCaseSupplier = new ArrayList<>();

  private int mPurchaserPageNum = 1;
  private PageModel<RHPurchaserBean> mPurchaserPageModel;
  private List<RHPurchaserBean> mAllPurchaser = new ArrayList<>();

  private int mSolutionPageNum = 1;
  private PageModel<RHSolutionBean> mSolutionPageModel;
  private PageModel<RHCaseSchemeBean> mSolutionPageModelScheme;
  /**
   * A throttle flag shared by all four paging scroll listeners despite its name. It is cleared
   * when a next page is requested and set back by the handler two seconds later, so reaching the
   * bottom again within that window requests nothing.
   */
  private boolean mSolutionPageNumNew = true;
  private List<RHSolutionBean> mAllSolution = new ArrayList<>();
  private List<RHCaseSchemeBean> mAllSolutionScheme = new ArrayList<>();

  /**
   * Only the bottom_hit product request sends this page number; it is advanced after each reply in
   * requestQueryProductListNotHitSuccess, not before the request as the other lists do.
   */
  private int mProductPageNum = 1;
  private List<RHProductBean> mProductList = new ArrayList<>();

  /**
   * The keyword currently searched. It comes from the intent at start and from the search box on
   * submit, and it is sent with every list, count and card request.
   */
  private String mKeyword;
  /**
   * Holds "supplier", "purchaser", "product", "bottom_hit" or "blank", or "" when a hit-type reply
   * carries no type. It stays null on a screen opened with only a serialized card. Nearly every
   * branch in this class switches on it.
   */
  private String mHitType;
  /**
   * The uuid of the hit entity. Card replies replace it, and the goto...Hit methods overwrite it
   * before their validity check. It is sent with the in-hit product request and with the supplier
   * or purchaser detail fallback.
   */
  private String mUUID;
  private RHProductBean mProductCardBean;
  private RHSupplierBean mSupplierCardBean;
  private RHPurchaserBean mPurchaserCardBean;
  /**
   * The counts arrive as strings and are parsed with Integer.parseInt by the tab handlers. It is
   * set by doWhenGetRelatedCount, which must run before any tab handler reads it.
   */
  private RHRelatedCountBean mRelatedCountBean;

  /**
   * Supplier filter state. The "000000" code paired with its name is the default and is sent as an
   * empty location; -1 for either bound means that bound is unset. The filter screen result
   * restores these values, and every new query resets them.
   */
  private String mSupplierCityCode = "000000";
  private String mSupplierCityName = "全国";
  private int mSupplierRCMin = -1;
  private int mSupplierRCMax = -1;

  /**
   * Case filter state, with the same conventions as the supplier fields: the default city code is
   * sent as empty, and -1 marks an unset bid price bound.
   */
  private String mCaseCityCode = "000000";
  private String mCaseCityName = "全国";
  private int mCaseBPMin = -1;
  private int mCaseBPMax = -1;

  /**
   * Purchaser filter state, with the same default city code and -1 bounds as the other filters.
   */
  private String mPurchaserCityCode = "000000";
  private String mPurchaserCityName = "全国";
  private int mPurchaserRCMin = -1;
  private int mPurchaserRCMax = -1;

  /**
   * Solution filter state; the min and max feed getSolutionQuotedPriceRange.
   */
  private String mSolutionCityCode = "000000";
  private String mSolutionCityName = "全国";
  private int mSolutionSPMin = -1;
  private int mSolutionSPMax = -1;

  /**
   * Posts the delayed runnables that re-enable mSolutionPageNumNew after a page request.
   */
  private Handler handler = new Handler();
  /**
   * A leading minus is paired with a DOWN sort button and no minus with UP; "default" means no
   * sort button is chosen. Purchasers are the exception and start on "-register_capital".
   */
  private String mSupplierOrder = "default";
  private String mCaseOrder = "default";
  private String mPurchaserOrder = "-register_capital";
  private String mSolutionOrder = "default";
  /**
   * Label aggregation replies. rhSupplierSizeBeans and dimSizeBeansSupp serve the case popup,
   * while rhSupplierSizeBeanst and dimSizeBeansSc serve the solution popup.
   * requestSupplierSizeSuccess clears and refills the same list objects instead of replacing them,
   * and the popups are built with these lists.
   */
  private List<RHSupplierSizeBean> rhSupplierSizeBeans = new ArrayList<>();
  private List<RHSupplierSizeBean> rhSupplierSizeBeanst = new ArrayList<>();
  private List<RHDimSizeBean> dimSizeBeansSupp = new ArrayList<>();
  private List<RHDimSizeBean> dimSizeBeansSc = new ArrayList<>();
  /**
   * At most one popup is kept at a time: opening either one nulls the other, so the other is
   * rebuilt from its list the next time it is opened.
   */
  private RHPopupWindow rhPopupWindow;
  private RHPopupWindow1 rhPopupWindow1;
  /**
   * Popup selections for the case-supplier and scheme requests. The selected position is stored as
   * a string, starting at "0". A null showKeywords is sent as "", and a null showKeys is not sent
   * at all. A new query submit does not reset these four fields.
   */
  private String caseType="0";
  private String showKeywords=null;
  private String solutionType="0";
  private String showKeys=null;
  /**
   * Records which kind of label request was sent last, "case" or "solution", so
   * requestSupplierSizeSuccess knows which popup list to fill. A later request overwrites it even
   * if an earlier reply is still pending.
   */
  private String labelType;

  /**
   * Only looks views up. The status bar starts white here and is switched to the main colour once
   * a card, the search header or the demand form is shown.
   */
  private void initViews() {

    CommonUtil.setStatusBarColor(RHSearchMainActivity.this, R.color.white, true);

    mHitProductCL = (ConstraintLayout) findViewById(R.id.cl_header_hit_product);
    mHitProductBackIV = (ImageView) findViewById(R.id.iv_header_hit_product_back);
    mHitProductImageIV = (ImageView) findViewById(R.id.iv_header_hit_product_image);
    mHitProductNameTV = (TextView) findViewById(R.id.tv_header_hit_product_name);

    mHitSupplierCL = (ConstraintLayout) findViewById(R.id.cl_header_hit_supplier);
    mHitSupplierBackIV = (ImageView) findViewById(R.id.iv_header_hit_supplier_back);
    mHitSupplierImageIV = (ImageView) findViewById(R.id.iv_header_hit_supplier_image);
    mHanziSupplierRL = (RelativeLayout) findViewById(R.id.rl_hanzi_supplier);
    mHanziSupplierTV = (TextView) findViewById(R.id.tv_hanzi_supplier);
    mHitSupplierNameTV = (TextView) findViewById(R.id.tv_header_hit_supplier_name);
    mHitSupplierTagRV = (RecyclerView) findViewById(R.id.rv_header_hit_supplier_tag);
    mHitSupplierRegisterCapitalLabelTV = (TextView) findViewById(R.id.tv_header_hit_supplier_register_capital_label);
    mHitSupplierRegisterCapitalTV = (TextView) findViewById(R.id.tv_header_hit_supplier_register_capital_value);
    mHitSupplierEstablishTimeLabelTV = (TextView) findViewById(R.id.tv_header_hit_supplier_establish_time_label);
    mHitSupplierEstablishTimeTV = (TextView) findViewById(R.id.tv_header_hit_supplier_establish_time_value);
    mHitSupplierLocationLabelTV = (TextView) findViewById(R.id.tv_header_hit_supplier_location_label);
    mHitSupplierLocationTV = (TextView) findViewById(R.id.tv_header_hit_supplier_location_value);
    mHitSupplierLegalPersonLabelTV = (TextView) findViewById(R.id.tv_header_hit_supplier_legal_person_label);
    mHitSupplierLegalPersonTV = (TextView) findViewById(R.id.tv_header_hit_supplier_legal_person_value);
    mHitSupplierDetailIB = (ImageButton) findViewById(R.id.ib_header_hit_supplier_supplier_detail);
    mHitSupplierSwitchIdLL = (LinearLayout) findViewById(R.id.ll_switch_to_purchaser);
    mHitSupplierSwitchIdTV = (TextView) findViewById(R.id.tv_switch_to_purchaser);

    mHitPurchaserCL = (ConstraintLayout) findViewById(R.id.cl_header_hit_purchaser);
    mHitPurchaserBackIV = (ImageView) findViewById(R.id.iv_header_hit_purchaser_back);
    mHitPurchaserImageIV = (ImageView) findViewById(R.id.iv_header_hit_purchaser_image);
    mHanziPurchaserRL = (RelativeLayout) findViewById(R.id.rl_hanzi_purchaser);
    mHanziPurchaserTV = (TextView) findViewById(R.id.tv_hanzi_purchaser);
    mHitPurchaserNameTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_name);
    mHitPurchaserTagRV = (RecyclerView) findViewById(R.id.rv_header_hit_purchaser_tag);
    mHitPurchaserRegisterCapitalLabelTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_register_capital_label);
    mHitPurchaserRegisterCapitalTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_register_capital_value);
    mHitPurchaserEstablishTimeLabelTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_establish_time_label);
    mHitPurchaserEstablishTimeTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_establish_time_value);
    mHitPurchaserLocationLabelTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_location_label);
    mHitPurchaserLocationTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_location_value);
    mHitPurchaserLegalPersonLabelTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_legal_person_label);
    mHitPurchaserLegalPersonTV = (TextView) findViewById(R.id.tv_header_hit_purchaser_legal_person_value);
    mHitPurchaserSwitchIdLL = (LinearLayout) findViewById(R.id.ll_switch_to_supplier);
    mHitPurchaserSwitchIdTV = (TextView) findViewById(R.id.tv_switch_to_supplier);

    mHeaderSearchCL = (ConstraintLayout) findViewById(R.id.cl_header_search);
    mHeaderSearchBackIV = (ImageView) findViewById(R.id.iv_header_search_back);
    mHeaderSearchSV = (SearchView) findViewById(R.id.sv_header_search_keyword);
    mHeaderSearchCancelBTN = (Button) findViewById(R.id.btn_header_search_cancel);

    mRelatedTabLayout = (TabLayout) findViewById(R.id.tl_related_tab);
    mSeparatorTabView = findViewById(R.id.view_tab_separator);

    mSupplierSortLL = (LinearLayout) findViewById(R.id.ll_supplier_sort);
    mSupplierSortTV = (TextView) findViewById(R.id.tv_supplier_sort_text);
    mSupplierSortRCSB = (SortButton) findViewById(R.id.sb_supplier_sort_register_capital);
    mSupplierSortETSB = (SortButton) findViewById(R.id.sb_supplier_sort_establish_time);
    mSupplierSortPTSB = (SortButton) findViewById(R.id.sb_supplier_sort_publish_time);

    mCaseSortLL = (LinearLayout) findViewById(R.id.ll_case_sort);
    mCaseSortTV = (TextView) findViewById(R.id.tv_case_sort_text);
    mCaseSortPTSB = (SortButton) findViewById(R.id.sb_case_sort_publish_time);
    mCaseSortBWSB = (SortButton) findViewById(R.id.sb_case_sort_bid_winning_amount);

    mPurchaserSortLL = (LinearLayout) findViewById(R.id.ll_purchaser_sort);
    mPurchaserSortRCSB = (SortButton) findViewById(R.id.sb_purchaser_sort_register_capital);

    mSolutionSortLL = (LinearLayout) findViewById(R.id.ll_solution_sort);
    mSolutionSortTV = (TextView) findViewById(R.id.tv_solution_sort_text);
    mSolutionSortPRSB = (SortButton) findViewById(R.id.sb_solution_sort_price);

    mSupplierFilterIB = (ImageButton) findViewById(R.id.ib_supplier_filter);
    mCaseFilterIB = (ImageButton) findViewById(R.id.ib_case_filter);
    mPurchaseFilterIB = (ImageButton) findViewById(R.id.ib_purchaser_filter);
    mSolutionFilterIB = (ImageButton) findViewById(R.id.ib_solution_filter);

    mSupplierRecyclerView = (RecyclerView) findViewById(R.id.rv_supplier_list);
    mCaseRecyclerView = (RecyclerView) findViewById(R.id.rv_case_list);
    mPurchaserRecyclerView = (RecyclerView) findViewById(R.id.rv_purchaser_list);
    mSolutionRecyclerView = (RecyclerView) findViewById(R.id.rv_solution_list);
    mProductRecyclerView = (RecyclerView) findViewById(R.id.rv_product_list);

    mSearchDemandSV = (ScrollView) findViewById(R.id.sv_search_demand);
    mSearchDemandDescET = (EditText) findViewById(R.id.et_search_demand_desc_value);
    mSearchDemandPhoneET = (EditText) findViewById(R.id.et_search_demand_phone_value);
    mSearchDemandApplyBTN = (Button) findViewById(R.id.btn_search_demand_apply);

    rhSearchLiners =  findViewById(R.id.rh_search_liners);
    linerNoData = findViewById(R.id.liner_no_data);

  }

  /**
   * The supplier, case, solution and purchaser lists get only layout managers here, because
   * doWhenGetHitType attaches their adapters per hit type; the product list gets its single
   * adapter now. isVisBottom casts every layout manager to LinearLayoutManager, so these must stay
   * linear.
   */
  private void initAdapter() {

    mRHSupplierTagAdapter = new RHSearchTagAdapter(mContext);
    mHitSupplierTagRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    mHitSupplierTagRV.setAdapter(mRHSupplierTagAdapter);

    mRHPurchaserTagAdapter = new RHSearchTagAdapter(mContext);
    mHitPurchaserTagRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    mHitPurchaserTagRV.setAdapter(mRHPurchaserTagAdapter);


    mSupplierWithCaseAdapter = new RHSearchSupplierWithCaseAdapter(mContext);
    mSupplierNoCaseAdapter = new RHSearchSupplierNoCaseAdapter(mContext);
    mSupplierRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    mCaseAdapter = new RHSearchCaseAdapter(mContext);
    rhCaseSupplierAdapter = new RHCaseSupplierAdapter(mContext);
    mCaseRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    mSolutionAdapter = new RHSearchSolutionAdapter(mContext);
    rhCaseSchemeAdapter = new RHCaseSchemeAdapter(mContext);
    mSolutionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    mPurchaserWithCaseAdapter = new RHSearchPurchaserWithCaseAdapter(mContext);
    mPurchaserNoCaseAdapter = new RHSearchPurchaserNoCaseAdapter(mContext);
    mPurchaserRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    mProductAdapter = new RHSearchProductAdapter(mContext);
    mProductRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    mProductRecyclerView.setAdapter(mProductAdapter);
  }

  /**
   * Chooses one of three start paths. A hitType extra skips the hit-type query and is used
   * directly. A keyword alone asks the server for its hit type. A serialized supplier or purchaser
   * card is shown as a static header. setQuery is called with submit set to false so that filling
   * the box does not re-run onQueryTextSubmit.
   */
  private void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        type = bundle.getInt("type");
        mUUID = bundle.getString("uuid");
        mKeyword = bundle.getString("keyword");
        mHitType = bundle.getString("hitType");
        if (mHitType != null) {
          mHeaderSearchSV.setQuery(mKeyword, false);
          doWhenGetHitType(mHitType);
        } else if (mKeyword != null) {
          mHeaderSearchSV.setQuery(mKeyword, false);
          mRHSearchMainPresenter.requestQueryHitType(mKeyword);
        }

      }

      // These card extras come from the detail replies further down. Those intents carry no
      // keyword or hitType, so the bundle branch above requests nothing and mHitType stays null.
      // The screen shows only the card, with the tabs and lists hidden and the no-data panel
      // visible.
      RHSupplierBean supplierCardBean = (RHSupplierBean) intent.getSerializableExtra("supplierCardBean_data");
      Log.i("TAG", "supplierCardBean: "+supplierCardBean);
      if (supplierCardBean != null) {
        mRelatedTabLayout.setVisibility(View.GONE);
        mSeparatorTabView.setVisibility(View.GONE);
        linerNoData.setVisibility(View.VISIBLE);
        rhSearchLiners.setBackgroundResource(R.color.bk_while);
        refreshFooterListViewsByHideAll();
        refreshFooterSortViews(false, false, false, false);
        setSupplierData(supplierCardBean);
      }
      RHPurchaserBean purchaserCardBean = (RHPurchaserBean) intent.getSerializableExtra("purchaserCardBean_data");
      Log.i("TAG", "supplierCardBean: "+purchaserCardBean);
      if (purchaserCardBean != null) {
        mRelatedTabLayout.setVisibility(View.GONE);
        mSeparatorTabView.setVisibility(View.GONE);
        linerNoData.setVisibility(View.VISIBLE);
        // For a purchaser card opened this way the switch-identity row is hidden up front, but
        // setPurchaserData may make it visible again when the bean reports isSupplierAlso.
        mHitPurchaserSwitchIdLL.setVisibility(View.GONE);
        rhSearchLiners.setBackgroundResource(R.color.bk_while);
        refreshFooterListViewsByHideAll();
        refreshFooterSortViews(false, false, false, false);
        setPurchaserData(purchaserCardBean);
      }
    }

  }

  /**
   * Wires every listener: the back and cancel buttons, the search box, the tab bar, the sort
   * controls, the filter buttons for suppliers and purchasers, the item clicks for each adapter,
   * the paging scroll listeners and the demand form. The case and solution filter buttons are
   * wired later, per hit type.
   */
  private void initEvents() {

    mHitProductBackIV.setOnClickListener(v -> {
      finish();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mHitSupplierBackIV.setOnClickListener(v -> {
      finish();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mHitSupplierDetailIB.setOnClickListener(v -> {

      // The detail button opens the web detail page only when a supplier card with a uuid has been
      // loaded.
      if (mSupplierCardBean != null && mSupplierCardBean.getUuid() != null) {
        gotoSupplierDetail(mSupplierCardBean.getUuid());
      }

      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mHitSupplierSwitchIdTV.setOnClickListener(v -> {

      // Switching identity searches the supplier's name as a purchaser with an empty uuid;
      // requestIfPurchaserValid decides whether a new search screen or a card-only screen opens.
      gotoNextSearchMainWithPurchaserHit(mSupplierCardBean.getSupplierName(), "");

      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mHitPurchaserBackIV.setOnClickListener(v -> {
      finish();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mHitPurchaserSwitchIdTV.setOnClickListener(v -> {

      gotoNextSearchMainWithSupplierHit(mPurchaserCardBean.getPurchaserName(), "");

      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mHeaderSearchBackIV.setOnClickListener(v -> {
      finish();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    // Returns to the main screen. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
    // existing instance of it in the task, which includes the stacked search screens.
    mHeaderSearchCancelBTN.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intents = new Intent(mContext, MainNewActivity.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intents);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    mHeaderSearchSV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // A submit starts over. It records the keyword, empties every list, restores default orders
      // and filters, and asks for the hit type again; the header card, counts, tabs and adapters
      // are then rebuilt from that reply. Returning true tells SearchView that the submit has been
      // handled.
      @Override
      public boolean onQueryTextSubmit(String query) {

        // Records the keyword through the presenter; the reply is only logged in
        // requestAddKeywordSuccess.
        mRHSearchMainPresenter.requestAddKeyword(query);

        mHeaderSearchSV.clearFocus();

        mKeyword = query;

        // Writing the trimmed query back with submit set to false keeps the box in sync without
        // triggering a second submit.
        mHeaderSearchSV.setQuery(mKeyword, false);

        restoreRelatedListData("supplier");
        restoreRelatedListData("case");
        restoreRelatedListData("purchaser");
        restoreRelatedListData("solution");
        restoreRelatedListData("product");

        // The adapters are handed copies of the new empty lists so stale results disappear before
        // the new ones arrive. An adapter's next reset clears the list it holds, so that list must
        // not be an accumulator. The product list is replaced per response, not accumulated.
        mSupplierWithCaseAdapter.resetSupplierList(new ArrayList<>(mAllSupplier));
        mSupplierNoCaseAdapter.resetSupplierList(new ArrayList<>(mAllSupplier));
        mCaseAdapter.resetCaseList(new ArrayList<>(mAllCase));
        mPurchaserNoCaseAdapter.resetPurchaserList(new ArrayList<>(mAllPurchaser));
        mPurchaserWithCaseAdapter.resetPurchaserList(new ArrayList<>(mAllPurchaser));
        mSolutionAdapter.resetSolutionList(new ArrayList<>(mAllSolution));
        mProductAdapter.resetProductList(mProductList);

        // These defaults match the field initializers, so a new keyword starts unsorted apart from
        // purchasers, which start on "-register_capital".
        mSupplierOrder = "default";
        mCaseOrder = "default";
        mPurchaserOrder = "-register_capital";
        mSolutionOrder = "default";

        mSupplierCityCode = "000000";
        mSupplierCityName = "全国";
        mSupplierRCMin = -1;
        mSupplierRCMax = -1;

        mCaseCityCode = "000000";
        mCaseCityName = "全国";
        mCaseBPMin = -1;
        mCaseBPMax = -1;

        mPurchaserCityCode = "000000";
        mPurchaserCityName = "全国";
        mPurchaserRCMin = -1;
        mPurchaserRCMax = -1;

        mSolutionCityCode = "000000";
        mSolutionCityName = "全国";
        mSolutionSPMin = -1;
        mSolutionSPMax = -1;

        // The hit-type reply arrives in requestQueryHitTypeSuccess and drives doWhenGetHitType;
        // nothing else is fetched until then.
        mRHSearchMainPresenter.requestQueryHitType(mKeyword);

        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        return false;
      }
    });

    // Records the new position before dispatching, because onRelatedTabSelected reads
    // mTabSelectedPosition. Reselecting the current tab does nothing, so tapping it again does not
    // reload.
    mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        mTabSelectedPosition = tab.getPosition();
        onRelatedTabSelected();

        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    };

    mRelatedTabLayout.addOnTabSelectedListener(mTabSelectedListener);

    // The sort-text views go to onClick and the sort buttons go to onSortButtonClick. The
    // purchaser bar has no sort-text listener, so its order can only be flipped with its one
    // button.
    mSupplierSortTV.setOnClickListener(this);
    mSupplierSortRCSB.setSortButtonClickListener(this);
    mSupplierSortETSB.setSortButtonClickListener(this);
    mSupplierSortPTSB.setSortButtonClickListener(this);
    mCaseSortTV.setOnClickListener(this);
    mCaseSortPTSB.setSortButtonClickListener(this);
    mCaseSortBWSB.setSortButtonClickListener(this);
    mPurchaserSortRCSB.setSortButtonClickListener(this);
    mSolutionSortTV.setOnClickListener(this);
    mSolutionSortPRSB.setSortButtonClickListener(this);

    // The supplier and purchaser filter buttons always open the filter screen. The case and
    // solution ones are rewired by doWhenGetHitType and, for supplier hits, on each tab selection.
    mSupplierFilterIB.setOnClickListener(v -> {
      gotoSearchFilter("supplier");
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mPurchaseFilterIB.setOnClickListener(v -> {
      gotoSearchFilter("purchaser");
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    // Each item click builds a fresh analytics payload in the shared jsonObject field, sends it as
    // a channel event, and then navigates. getTrackProperties also returns this field, so the last
    // click's payload doubles as the screen's track properties.
    mSupplierWithCaseAdapter.setOnItemClickListener(new RHSearchSupplierWithCaseAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String uuid) {

        jsonObject = new JSONObject();
        try {
          if (type==0){
            jsonObject.put("page_module", "首页");
            jsonObject.put("tab_name", "首页");
          }else {
            jsonObject.put("page_module", "寻源");
            jsonObject.put("tab_name", "寻源");
          }
          jsonObject.put("is_word_type", "找供应商");
          jsonObject.put("result_name", ""+uuid);
          jsonObject.put("platform", "APP");
          jsonObject.put("platform_name", "解放号");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP", jsonObject);
        // The value the adapter hands over is used as the keyword for the supplier validity check,
        // with an empty uuid.
        gotoNextSearchMainWithSupplierHit(uuid, "");
      }

      // Before opening the case list, this marks every case from the clicked row with the
      // counterpart it should show. A product hit marks "with_purchaser" and a purchaser hit marks
      // "with_none"; other hit types leave the marks as they were. The beans in the adapter's list
      // are changed in place.
      @Override
      public void onCaseRegionClick(RHSupplierBean supplierCardBean) {

        if ((supplierCardBean.getCases() != null) && (supplierCardBean.getCases().size() > 0)) {

          switch (mHitType) {
            case "product":
              for (RHCaseBean caseBean : supplierCardBean.getCases()) {
                caseBean.setSpecifiedCompType("with_purchaser");
              }
              break;

            case "purchaser":
              for (RHCaseBean caseBean : supplierCardBean.getCases()) {
                caseBean.setSpecifiedCompType("with_none");
              }
              break;
          }

          // Passed as a Serializable extra, so RHSearchCaseListActivity receives its own
          // deserialized copy of the marked list.
          gotoCaseList(supplierCardBean.getCases());
        } else {
          Toast.makeText(mContext, "案例为空!", Toast.LENGTH_SHORT).show();
        }

      }
    });

    mSupplierNoCaseAdapter.setOnItemClickListener(new RHSearchSupplierNoCaseAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String name, String uuid) {

        jsonObject = new JSONObject();
        try {
          if (type==0){
            jsonObject.put("page_module", "首页");
            jsonObject.put("tab_name", "首页");
          }else {
            jsonObject.put("page_module", "寻源");
            jsonObject.put("tab_name", "寻源");
          }
          jsonObject.put("is_word_type", "找供应商");
          jsonObject.put("result_name", ""+name);
          jsonObject.put("platform", "APP");
          jsonObject.put("platform_name", "解放号");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP", jsonObject);

        // The no-case row supplies both a name and a uuid. The uuid is stored in mUUID and used
        // only if the validity check falls back to the detail request.
        gotoNextSearchMainWithSupplierHit(name, uuid);
      }
    });

    // The case row reports a case type, a file type and a title. The title goes into analytics,
    // and the first two are passed on to gotoCaseDetail.
    mCaseAdapter.setOnItemClickListener(new RHSearchCaseAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String caseType, int fileType, String caseTitle) {
        jsonObject = new JSONObject();
        try {
          if (type==0){
            jsonObject.put("page_module", "首页");
            jsonObject.put("tab_name", "首页");
          }else {
            jsonObject.put("page_module", "寻源");
            jsonObject.put("tab_name", "寻源");
          }
          jsonObject.put("is_word_type", "找案例");
          jsonObject.put("result_name", ""+caseTitle);
          jsonObject.put("platform", "APP");
          jsonObject.put("platform_name", "解放号");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP", jsonObject);
        gotoCaseDetail(caseType, fileType);
      }
    });

    mSolutionAdapter.setOnItemClickListener(new RHSearchSolutionAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String uuid, String solutionName) {

        jsonObject = new JSONObject();
        try {
          if (type==0){
            jsonObject.put("page_module", "首页");
            jsonObject.put("tab_name", "首页");
          }else {
            jsonObject.put("page_module", "寻源");
            jsonObject.put("tab_name", "寻源");
          }
          jsonObject.put("is_word_type", "找方案");
          jsonObject.put("result_name", ""+solutionName);
          jsonObject.put("platform", "APP");
          jsonObject.put("platform_name", "解放号");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP", jsonObject);

        // A solution without a uuid cannot form a detail link, so a notice dialog is shown
        // instead.
        if (!TextUtils.isEmpty(uuid)) {
          gotoSolutionDetail(uuid);
        } else {
          popupMaintainAlertDialog();
        }
      }
    });

    mPurchaserNoCaseAdapter.setOnItemClickListener(new RHSearchPurchaserNoCaseAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String name, String uuid) {
        jsonObject = new JSONObject();
        try {
          if (type==0){
            jsonObject.put("page_module", "首页");
            jsonObject.put("tab_name", "首页");
          }else {
            jsonObject.put("page_module", "寻源");
            jsonObject.put("tab_name", "寻源");
          }
          jsonObject.put("is_word_type", "找采购方");
          jsonObject.put("result_name", ""+name);
          jsonObject.put("platform", "APP");
          jsonObject.put("platform_name", "解放号");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP", jsonObject);
        gotoNextSearchMainWithPurchaserHit(name, uuid);
      }
    });

    mPurchaserWithCaseAdapter.setOnItemClickListener(new RHSearchPurchaserWithCaseAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String uuid) {
        jsonObject = new JSONObject();
        try {
          if (type==0){
            jsonObject.put("page_module", "首页");
            jsonObject.put("tab_name", "首页");
          }else {
            jsonObject.put("page_module", "寻源");
            jsonObject.put("tab_name", "寻源");
          }
          jsonObject.put("is_word_type", "找采购方");
          jsonObject.put("result_name", ""+uuid);
          jsonObject.put("platform", "APP");
          jsonObject.put("platform_name", "解放号");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP", jsonObject);
        gotoNextSearchMainWithPurchaserHit(uuid, "");
      }

      // Mirrors the supplier rows: a product hit marks cases "with_supplier", a supplier hit marks
      // them "with_none", and any other hit type keeps the existing marks.
      @Override
      public void onCaseRegionClick(RHPurchaserBean purchaserCardBean) {

        if ((purchaserCardBean.getCases() != null) && (purchaserCardBean.getCases().size() > 0)) {

          switch (mHitType) {
            case "product":
              for (RHCaseBean caseBean : purchaserCardBean.getCases()) {
                caseBean.setSpecifiedCompType("with_supplier");
              }
              break;

            case "supplier":
              for (RHCaseBean caseBean : purchaserCardBean.getCases()) {
                caseBean.setSpecifiedCompType("with_none");
              }
              break;
          }

          gotoCaseList(purchaserCardBean.getCases());
        } else {
          Toast.makeText(mContext, "案例为空!", Toast.LENGTH_SHORT).show();
        }

      }
    });

    mProductAdapter.setOnItemClickListener(new RHSearchProductAdapter.OnItemClickListener() {
      @Override
      public void onWholeCellClick(String productName) {
        // Opens a fresh search screen for the similar product's name. It starts with only a
        // keyword and therefore asks for a hit type of its own.
        gotoNextSearchMain(productName);
      }
    });

    // Loads the next supplier page only when the list has settled idle, cannot scroll further
    // down, reports another page, shows its last item, and the shared throttle is open. The page
    // number is raised before the request so the reply is appended to mAllSupplier.
    mSupplierRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //上拉加载更多
        boolean isSlideToBottom = !recyclerView.canScrollVertically(1);
        if (!isSlideToBottom || newState != RecyclerView.SCROLL_STATE_IDLE) {
          return;
        }
        // The page model from the latest reply says whether more pages exist; when none do, a
        // toast is shown and nothing is requested.
        if (!mSupplierPageModel.getNext()) {
          Toast.makeText(mContext, "无更多记录", Toast.LENGTH_SHORT).show();
          return;
        }

        boolean isVisBottom = isVisBottom(mSupplierRecyclerView);
        if (isVisBottom && mSolutionPageNumNew) {
          mSupplierPageNum++;
          requestTabSupplierList();
          mSolutionPageNumNew = false;
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              mSolutionPageNumNew = true;
            }
          }, 2000);
        }
      }
    });
    // The case tab can show either the plain case list or the case-supplier list, so both are
    // paged together. More pages are requested while either reply reports a next page.
    mCaseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //上拉加载更多
        boolean isSlideToBottom = !recyclerView.canScrollVertically(1);
        if (!isSlideToBottom || newState != RecyclerView.SCROLL_STATE_IDLE) {
          return;
        }
        // 只加载了其中一种列表时，另一种的分页信息为空
        boolean hasNextCase = mCasePageModel != null && mCasePageModel.getNext();
        boolean hasNextCaseSupplier = mCasePageSupplierModel != null && mCasePageSupplierModel.getNext();
        if (!hasNextCase && !hasNextCaseSupplier) {
          Toast.makeText(mContext, "无更多记录", Toast.LENGTH_SHORT).show();
          return;
        }
        boolean isVisBottom = isVisBottom(mCaseRecyclerView);
        if (isVisBottom && mSolutionPageNumNew) {
          mCasePageNum++;
          // Both requests go out with the same raised mCasePageNum. The case-supplier reply
          // appends because the page number is no longer 1.
          requestTabCaseList();
          requestTabCaseSupplierList();
          mSolutionPageNumNew = false;
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              mSolutionPageNumNew = true;
            }
          }, 2000);
        }
      }
    });


    mPurchaserRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //上拉加载更多
        boolean isSlideToBottom = !recyclerView.canScrollVertically(1);
        if (!isSlideToBottom || newState != RecyclerView.SCROLL_STATE_IDLE) {
          return;
        }
        // Same paging rule as suppliers: the latest purchaser page model decides whether another
        // page exists.
        if (!mPurchaserPageModel.getNext()) {
          Toast.makeText(mContext, "无更多记录", Toast.LENGTH_SHORT).show();
          return;
        }
        boolean isVisBottom = isVisBottom(mPurchaserRecyclerView);
        if (isVisBottom && mSolutionPageNumNew) {
          mPurchaserPageNum++;
          requestTabPurchaserList();
          mSolutionPageNumNew = false;
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              mSolutionPageNumNew = true;
            }
          }, 2000);
        }
      }
    });

    // Like the case tab, the solution tab pages its plain list and its scheme list together under
    // one mSolutionPageNum.
    mSolutionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //上拉加载更多
        boolean isSlideToBottom = !recyclerView.canScrollVertically(1);
        if (!isSlideToBottom || newState != RecyclerView.SCROLL_STATE_IDLE) {
          return;
        }
        // 只加载了其中一种列表时，另一种的分页信息为空
        boolean hasNextSolution = mSolutionPageModel != null && mSolutionPageModel.getNext();
        boolean hasNextScheme = mSolutionPageModelScheme != null && mSolutionPageModelScheme.getNext();
        if (!hasNextSolution && !hasNextScheme) {
          Toast.makeText(mContext, "无更多记录", Toast.LENGTH_SHORT).show();
          return;
        }
        boolean isVisBottom = isVisBottom(mSolutionRecyclerView);
        if (isVisBottom && mSolutionPageNumNew) {
          mSolutionPageNum++;
          requestTabSolutionList();
          requestTabSolutionListScheme();
          mSolutionPageNumNew = false;
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              mSolutionPageNumNew = true;
            }
          }, 2000);
        }
      }
    });

    // The product list has no scroll paging; only the bottom_hit product request advances
    // mProductPageNum, and it does so after each reply.
    mProductRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //TODO:上拉加载更多
      }
    });

    mSearchDemandApplyBTN.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        applySearchDemand();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // Only the description field drives the apply button. An empty description gives the invalid
    // style and makes the button unclickable; any text restores it. The phone field is not
    // checked.
    mSearchDemandDescET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", String.valueOf(s));
        if (String.valueOf(s).isEmpty()) {
          mSearchDemandApplyBTN.setBackground(getResources().getDrawable(R.drawable.shape_btn_demand_invalid));
          mSearchDemandApplyBTN.setClickable(false);
        } else {
          mSearchDemandApplyBTN.setBackground(getResources().getDrawable(R.drawable.shape_btn_demand));
          mSearchDemandApplyBTN.setClickable(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  //判断是否到达底部
  public boolean isVisBottom(RecyclerView recyclerView){
    // Returns true only when at least one child is laid out, the last visible position is the
    // adapter's last item, and the list is idle. For 20 items with position 19 visible this gives
    // true. An empty list has no children and gives false.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    // 屏幕中最后一个可见子项的 position
    int visibleItemCount = layoutManager.getChildCount();
    //当前屏幕所看到的子项个数
    int totalItemCount = layoutManager.getItemCount();
    //当前 RecyclerView 的所有子项个数
    int state = recyclerView.getScrollState();
    //RecyclerView 当前滑动状态
    if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1
            && state == recyclerView.SCROLL_STATE_IDLE){
      return true;
    }else{
      return false;
    }
  }

  /**
   * The last click's analytics payload; it stays null until the first item click.
   */
  private JSONObject jsonObject;

  /**
   * Resets one tab's paging. It scrolls to the top, nulls the page model so the tab handlers fetch
   * again, sets the page back to 1, and assigns a fresh accumulator list instead of clearing the
   * old one. Product has no page model, so its emptied list is what triggers the refetch. An
   * unknown tab type changes nothing.
   */
  private void restoreRelatedListData(String tabType) {
    switch (tabType) {
      case "supplier":
        mSupplierRecyclerView.getLayoutManager().scrollToPosition(0);
        mSupplierPageModel = null;
        mSupplierPageNum = 1;
        mAllSupplier = new ArrayList<>();
        break;

      case "case":
        mCaseRecyclerView.getLayoutManager().scrollToPosition(0);
        mCasePageModel = null;
        // Both case page models are nulled together because they share mCasePageNum; the
        // case-supplier and scheme accumulators are not touched, since their replies clear them
        // anyway.
        mCasePageSupplierModel = null;
        mCasePageNum = 1;
        mAllCase = new ArrayList<>();
        break;

      case "purchaser":
        mPurchaserRecyclerView.getLayoutManager().scrollToPosition(0);
        mPurchaserPageModel = null;
        mPurchaserPageNum = 1;
        mAllPurchaser = new ArrayList<>();
        break;

      case "solution":
        mSolutionRecyclerView.getLayoutManager().scrollToPosition(0);
        mSolutionPageModel = null;
        mSolutionPageModelScheme = null;
        mSolutionPageNum = 1;
        mAllSolution = new ArrayList<>();
        break;

      case "product":
        mProductRecyclerView.getLayoutManager().scrollToPosition(0);
        mProductPageNum = 1;
        mProductList = new ArrayList<>();
        break;
    }
  }

  /**
   * Stores the hit type and starts the matching flow. Supplier, purchaser and product request
   * their card, and each card reply then requests the counts. bottom_hit shows the search header
   * and requests the counts directly. blank shows the search header and the demand form with
   * zero-count tabs. Any other value skips the switch but still reaches the adapter choice below.
   */
  private void doWhenGetHitType(String hitType) {
    mHitType = hitType;
    switch (mHitType) {
      case "supplier":
        mRHSearchMainPresenter.requestQuerySupplierCard(mKeyword);
        break;

      case "purchaser":
        mRHSearchMainPresenter.requestQueryPurchaserCard(mKeyword);
        break;

      case "product":
        mRHSearchMainPresenter.requestQueryProductCard(mKeyword);
        break;

      case "bottom_hit":
        CommonUtil.setStatusBarColor(RHSearchMainActivity.this, R.color.main_color, true);
        refreshHeaderViews(false, false, false, true, false);

        // The count request sets source "1" here and in the supplier card path; the product and
        // purchaser card paths leave it unset.
        RequestRHRelatedCountBean requestRHRelatedCountBean = new RequestRHRelatedCountBean();
        requestRHRelatedCountBean.setKeyword(mKeyword);
        requestRHRelatedCountBean.setInstanceType(mHitType);
        requestRHRelatedCountBean.setAbstract(true);
        requestRHRelatedCountBean.setSource("1");

        mRHSearchMainPresenter.requestQueryRelatedCount(requestRHRelatedCountBean);
        break;

      case "blank":
        hideL();
        CommonUtil.setStatusBarColor(RHSearchMainActivity.this, R.color.main_color, true);
        refreshHeaderViews(false, false, false, true, true);
        mRelatedTabLayout.removeAllTabs();
        // These five tabs are added without a count request. onRelatedTabSelected has no "blank"
        // branch, so selecting them loads nothing.
        String[] relatedTabs = {"找供应商(0)", "找案例(0)", "找方案(0)", "找产品(0)", "找采购方(0)"};
        for (String label : relatedTabs) {
          mRelatedTabLayout.addTab(mRelatedTabLayout.newTab().setText(label));
        }

        mRelatedTabLayout.setVisibility(View.VISIBLE);
        mSeparatorTabView.setVisibility(View.VISIBLE);

        break;
    }

    // Product and purchaser hits show supplier rows with their cases; every other hit type,
    // including "" and "blank", uses the plain supplier rows.
    if (mHitType.equals("product") || mHitType.equals("purchaser")) {
      mSupplierRecyclerView.setAdapter(mSupplierWithCaseAdapter);
    } else {
      mSupplierRecyclerView.setAdapter(mSupplierNoCaseAdapter);
    }

    // In bottom_hit mode the case and solution tabs use the case-supplier and scheme adapters.
    // Their sort buttons are hidden, and the filter buttons open label popups instead of the
    // filter screen.
    if (mHitType.equals("bottom_hit")) {
      mPurchaserRecyclerView.setAdapter(mPurchaserNoCaseAdapter);
      mCaseRecyclerView.setAdapter(rhCaseSupplierAdapter);
      mSolutionRecyclerView.setAdapter(rhCaseSchemeAdapter);
      mCaseSortPTSB.setVisibility(View.GONE);
      mCaseSortBWSB.setVisibility(View.GONE);
      mSolutionSortPRSB.setVisibility(View.GONE);

      mCaseFilterIB.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Nulling the solution popup keeps only one popup alive. A newly inflated copy of this
          // screen's layout is what gets handed to showPopupWindow.
          rhPopupWindow1=null;
          View mViewGroup = getLayoutInflater()
              .inflate(R.layout.activity_rhsearch_main, null);


          if (rhPopupWindow == null) {
            // Built once from dimSizeBeansSupp and reused until the solution filter button nulls
            // it; the listener is set again on every open.
            rhPopupWindow = new RHPopupWindow(RHSearchMainActivity.this,dimSizeBeansSupp);
          }
          rhPopupWindow.showPopupWindow(mViewGroup);
          rhPopupWindow.setItemClickListener(new RHPopupWindow.OnItemClickListener() {
            @Override
            public void onItemCode(int position, String showkeywords) {
                // The chosen position becomes the case type as a string, so position 2 gives "2".
                // Blank or null keywords are stored as null, which the request sends as "". The
                // page is reset to 1 so the reply replaces the list instead of appending to it.
                caseType = position+"";
              if (showkeywords!=null&&!showkeywords.equals("")){
                showKeywords = showkeywords;
              }else {
                showKeywords = null;
              }
              mCasePageNum = 1;
              Log.i("TAG", "onItemCode: "+caseType+showKeywords);
              requestTabCaseSupplierList();
            }
          });
          SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
      });
      mSolutionFilterIB.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          rhPopupWindow=null;
          View mViewGroup = getLayoutInflater()
              .inflate(R.layout.activity_rhsearch_main, null);
          if (rhPopupWindow1 == null) {
            rhPopupWindow1 = new RHPopupWindow1(RHSearchMainActivity.this,dimSizeBeansSc);
          }
          rhPopupWindow1.showPopupWindow(mViewGroup);
          rhPopupWindow1.setItemClickListener(new RHPopupWindow1.OnItemClickListener() {
            @Override
            public void onItemCode(int position, String showkeywords) {
              // The raw keywords, null or "" included, go into showKeys. A null is simply left out
              // of the scheme request. The page reset to 1 makes the reply replace the scheme
              // list.
              solutionType = position+"";
              showKeys = showkeywords;
              if (showKeys!=null&&!showKeys.equals("")){
                showKeys = showkeywords;
              }
              Log.i("TAG", "onItemCode: "+solutionType+showKeys);
              mSolutionPageNum = 1;
              requestTabSolutionListScheme();
            }
          });
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    } else {
      // Every hit type other than bottom_hit restores the standard case and solution adapters, the
      // sort buttons and the filter screen. Supplier hits override this again on each tab
      // selection.
      mPurchaserRecyclerView.setAdapter(mPurchaserWithCaseAdapter);
      mCaseRecyclerView.setAdapter(mCaseAdapter);
      mSolutionRecyclerView.setAdapter(mSolutionAdapter);
      mCaseSortPTSB.setVisibility(View.VISIBLE);
      mCaseSortBWSB.setVisibility(View.VISIBLE);
      mSolutionSortPRSB.setVisibility(View.VISIBLE);

      mCaseFilterIB.setOnClickListener(v -> {
        gotoSearchFilter("case");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });
      mSolutionFilterIB.setOnClickListener(v -> {
        gotoSearchFilter("solution");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });
    }
  }

  /**
   * Shows the list already held, or the empty footer when the server count is zero; otherwise it
   * fetches the current page, and the reply calls showFooterViewWithSupplier. With a count of "0"
   * the sort bar appears, but the list stays hidden because no page model exists.
   */
  private void onSupplierTabSelected() {
    if (mSupplierPageModel != null || Integer.parseInt(mRelatedCountBean.getSupplier()) == 0) {

      showFooterViewWithSupplier();
    } else {

      requestTabSupplierList();
    }
  }

  private void onCaseTabSelected() {
    if (mCasePageModel != null || Integer.parseInt(mRelatedCountBean.getThecase()) == 0) {
      showFooterViewWithCase();
    } else {
      requestTabCaseList();
    }
  }

  /**
   * The case-supplier tab also requests the label aggregation for "case", which fills the case
   * popup's choices.
   */
  private void onCaseSchemeTabSelected() {
    if (mCasePageSupplierModel != null || Integer.parseInt(mRelatedCountBean.getThecase()) == 0) {
      showFooterViewWithCaseSupplier();
    } else {
      requestTabCaseSupplierList();
      requestTabCaseLabelSupplier("case");
    }
  }

  private void onSolutionTabSelected() {
    if (mSolutionPageModel != null || Integer.parseInt(mRelatedCountBean.getSolution()) == 0) {
      showFooterViewWithSolution();
    } else {
      requestTabSolutionList();
    }
  }

  /**
   * The scheme tab also requests the label aggregation for "solution", which feeds the solution
   * popup.
   */
  private void onSolutionTabSelectedScheme() {
    if (mSolutionPageModelScheme != null || Integer.parseInt(mRelatedCountBean.getSolution()) == 0) {
      showFooterViewWithSolutionScheme();
    } else {
      requestTabSolutionListScheme();
      requestTabCaseLabelSupplier("solution");

    }
  }

  private void onPurchaserTabSelected() {
    if (mPurchaserPageModel != null || Integer.parseInt(mRelatedCountBean.getPurchaser()) == 0) {
      showFooterViewWithPurchaser();
    } else {
      requestTabPurchaserList();
    }
  }

  /**
   * Products have no page model, so a non-empty list counts as loaded; a zero count also skips the
   * request.
   */
  private void onProductTabSelected() {
    if ((mProductList.size() != 0) || (Integer.parseInt(mRelatedCountBean.getProduct()) == 0)) {
      showFooterViewWithProduct();
    } else {
      requestTabProductList();
    }
  }

  /**
   * Maps the tab position to a handler using the tab order that doWhenGetRelatedCount built for
   * this hit type, then shows the no-data panel when the chosen tab's count is zero.
   */
  private void onRelatedTabSelected() {

    switch (mHitType) {
      case "bottom_hit":
        switch (mTabSelectedPosition) {
          // In bottom_hit mode position 0 fetches both the plain case list and the case-supplier
          // list. Only rhCaseSupplierAdapter is attached here, so the plain reply fills
          // mCaseAdapter, which is not on screen.
          case 0:
            onCaseTabSelected();
            onCaseSchemeTabSelected();
            break;

          case 1:
            onSolutionTabSelected();
            onSolutionTabSelectedScheme();
            break;

          case 2:
            onSupplierTabSelected();
            break;

          case 3:
            onPurchaserTabSelected();
            break;
        }
        break;

      // The purchaser hit has two tabs, cases then suppliers. When both counts are zero the whole
      // tab bar is hidden and only the no-data panel shows.
      case "purchaser":
        int case_num = Integer.parseInt(mRelatedCountBean.getThecase());
        int supp_num = Integer.parseInt(mRelatedCountBean.getSupplier());

        switch (mTabSelectedPosition) {
          case 0:
            onCaseTabSelected();
            if (case_num == 0 && supp_num == 0) {
              mRelatedTabLayout.setVisibility(View.GONE);
              mSeparatorTabView.setVisibility(View.GONE);
              linerNoData.setVisibility(View.VISIBLE);
              rhSearchLiners.setBackgroundResource(R.color.bk_while);
              refreshFooterListViewsByHideAll();
              mCaseSortLL.setVisibility(View.GONE);
            } else if (case_num == 0) {
              linerNoData.setVisibility(View.VISIBLE);
              refreshFooterListViewsByHideAll();
            } else {
              linerNoData.setVisibility(View.GONE);
            }
            break;

          case 1:
            onSupplierTabSelected();
            if (supp_num == 0) {
              linerNoData.setVisibility(View.VISIBLE);
              refreshFooterListViewsByHideAll();
            } else {
              linerNoData.setVisibility(View.GONE);
            }
            break;
        }
        break;

      // The supplier hit has four tabs: related cases, schemes, suppliers and purchasers. The
      // scheme adapters are attached before fetching, and the tab bar is hidden only when all four
      // counts are zero.
      case "supplier":
        case_num = Integer.parseInt(mRelatedCountBean.getThecase());
        supp_num = Integer.parseInt(mRelatedCountBean.getSupplier());
        int purc_num = Integer.parseInt(mRelatedCountBean.getPurchaser());
        int scheme_num = Integer.parseInt(mRelatedCountBean.getSolution());

        switch (mTabSelectedPosition) {
          case 0:
            mCaseRecyclerView.setAdapter(rhCaseSupplierAdapter);
            onCaseSchemeTabSelected();
            if (case_num == 0 && supp_num == 0 && purc_num == 0 && scheme_num == 0) {
              mRelatedTabLayout.setVisibility(View.GONE);
              mSeparatorTabView.setVisibility(View.GONE);
              linerNoData.setVisibility(View.VISIBLE);
              rhSearchLiners.setBackgroundResource(R.color.bk_while);
              refreshFooterListViewsByHideAll();
              mCaseSortLL.setVisibility(View.GONE);
            } else if (case_num == 0) {
              linerNoData.setVisibility(View.VISIBLE);
              refreshFooterListViewsByHideAll();
            } else {
              linerNoData.setVisibility(View.GONE);
            }
            break;

          case 1:
            mSolutionRecyclerView.setAdapter(rhCaseSchemeAdapter);
            onSolutionTabSelectedScheme();
            if (scheme_num == 0) {
              linerNoData.setVisibility(View.VISIBLE);
              refreshFooterListViewsByHideAll();
            } else {
              linerNoData.setVisibility(View.GONE);
            }
            break;

          case 2:
            onSupplierTabSelected();
            if (supp_num == 0) {
              linerNoData.setVisibility(View.VISIBLE);
              refreshFooterListViewsByHideAll();
            } else {
              linerNoData.setVisibility(View.GONE);
            }
            break;

          case 3:
            onPurchaserTabSelected();
            if (purc_num == 0) {
              linerNoData.setVisibility(View.VISIBLE);
              refreshFooterListViewsByHideAll();
            } else {
              linerNoData.setVisibility(View.GONE);
            }
            break;
        }
        break;

      // The product hit's five tabs follow the label order suppliers, cases, purchasers,
      // solutions, similar products; no no-data panel is managed here.
      case "product":
        switch (mTabSelectedPosition) {
          case 0:
            onSupplierTabSelected();
            break;

          case 1:
            onCaseTabSelected();
            break;

          case 2:
            onPurchaserTabSelected();
            break;

          case 3:
            onSolutionTabSelected();
            break;

          case 4:
            onProductTabSelected();
            break;
        }
        break;
    }

    // For supplier hits this runs after every tab selection. It re-attaches the scheme adapters,
    // hides the case and solution sort buttons, and rewires both filter buttons to label popups.
    if (mHitType.equals("supplier")) {
      mCaseRecyclerView.setAdapter(rhCaseSupplierAdapter);
      mSolutionRecyclerView.setAdapter(rhCaseSchemeAdapter);
      mCaseSortPTSB.setVisibility(View.GONE);
      mCaseSortBWSB.setVisibility(View.GONE);
      mSolutionSortPRSB.setVisibility(View.GONE);

      mCaseFilterIB.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          rhPopupWindow1=null;
          View mViewGroup = getLayoutInflater()
              .inflate(R.layout.activity_rhsearch_main, null);

          if (rhPopupWindow == null) {
            rhPopupWindow = new RHPopupWindow(RHSearchMainActivity.this,dimSizeBeansSupp);
          }
          rhPopupWindow.showPopupWindow(mViewGroup);
          rhPopupWindow.setItemClickListener(new RHPopupWindow.OnItemClickListener() {
            @Override
            public void onItemCode(int position, String showkeywords) {
              // Unlike the bottom_hit version, this listener keeps an empty keyword string as it
              // is and does not reset mCasePageNum before requesting.
              caseType = position+"";
              if (showkeywords!=null){
                showKeywords = showkeywords;
              }
              Log.i("TAG", "onItemCode: "+caseType+showKeywords);
              requestTabCaseSupplierList();
            }
          });
          SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
      });
      mSolutionFilterIB.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          rhPopupWindow = null;
          View mViewGroup = getLayoutInflater()
              .inflate(R.layout.activity_rhsearch_main, null);

          if (rhPopupWindow1 == null) {
            rhPopupWindow1 = new RHPopupWindow1(RHSearchMainActivity.this,dimSizeBeansSc);
          }
          rhPopupWindow1.showPopupWindow(mViewGroup);
          rhPopupWindow1.setItemClickListener(new RHPopupWindow1.OnItemClickListener() {
            @Override
            public void onItemCode(int position, String showkeywords) {
              solutionType = position+"";
              if (showkeywords!=null&&!showkeywords.equals("")){
                showKeys = showkeywords;
              }else {
                showKeys = null;
              }
              Log.i("TAG", "onItemCode: "+solutionType+showKeys);
              requestTabSolutionListScheme();
            }
          });
          SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
      });
    }
  }

  /**
   * Tapping a sort text returns that list to the "default" order, clears its sort buttons, and
   * reloads page one. If the order is already "default" nothing is reloaded. The analytics click
   * is tracked in both cases.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_supplier_sort_text:
        if (!mSupplierOrder.equals("default")) {
          mSupplierSortTV.setTextColor(mContext.getColor(R.color.main_color));
          mSupplierSortRCSB.setStatus("UNSELECT");
          mSupplierSortETSB.setStatus("UNSELECT");
          mSupplierSortPTSB.setStatus("UNSELECT");
          mSupplierOrder = "default";

          restoreRelatedListData("supplier");
          requestTabSupplierList();
        }
        break;

      case R.id.tv_case_sort_text:
        if (!mCaseOrder.equals("default")) {
          mCaseSortTV.setTextColor(mContext.getColor(R.color.main_color));
          mCaseSortPTSB.setStatus("UNSELECT");
          mCaseSortBWSB.setStatus("UNSELECT");
          mCaseOrder = "default";

          restoreRelatedListData("case");
          requestTabCaseList();
        }
        break;

      case R.id.tv_solution_sort_text:
        if (!mSolutionOrder.equals("default")) {
          mSolutionSortTV.setTextColor(mContext.getColor(R.color.main_color));
          mSolutionSortPRSB.setStatus("UNSELECT");
          mSolutionOrder = "default";

          restoreRelatedListData("solution");
          requestTabSolutionList();

        }
        break;
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(v);

  }

  /**
   * Each sort button cycles UNSELECT to DOWN, then DOWN to UP, then UP to DOWN. DOWN sends the
   * "-field" order and UP sends "field", and any change reloads page one. For example, the first
   * tap on register capital gives "-register_capital" and the second gives "register_capital".
   * Choosing one button unselects its siblings.
   */
  @Override
  public void onSortButtonClick(View v) {
    switch (v.getId()) {
      case R.id.sb_supplier_sort_register_capital:
        switch (mSupplierSortRCSB.getStatus()) {
          case "UNSELECT":
            mSupplierSortTV.setTextColor(mContext.getColor(R.color.color_text_666666));
            mSupplierSortRCSB.setStatus("DOWN");
            mSupplierSortETSB.setStatus("UNSELECT");
            mSupplierSortPTSB.setStatus("UNSELECT");
            mSupplierOrder = "-register_capital";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          case "DOWN":
            mSupplierSortRCSB.setStatus("UP");
            mSupplierOrder = "register_capital";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          case "UP":
            mSupplierSortRCSB.setStatus("DOWN");
            mSupplierOrder = "-register_capital";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          // A status outside the three known values only reloads page one with the current order.
          default:
            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;
        }
        break;

      case R.id.sb_supplier_sort_establish_time:
        switch (mSupplierSortETSB.getStatus()) {
          case "UNSELECT":
            mSupplierSortTV.setTextColor(mContext.getColor(R.color.color_text_666666));
            mSupplierSortRCSB.setStatus("UNSELECT");
            mSupplierSortETSB.setStatus("DOWN");
            mSupplierSortPTSB.setStatus("UNSELECT");
            mSupplierOrder = "-establish_time";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          case "DOWN":
            mSupplierSortETSB.setStatus("UP");
            mSupplierOrder = "establish_time";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          case "UP":
            mSupplierSortETSB.setStatus("DOWN");
            mSupplierOrder = "-establish_time";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          default:
            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;
        }
        break;

      case R.id.sb_supplier_sort_publish_time:
        switch (mSupplierSortPTSB.getStatus()) {
          case "UNSELECT":
            mSupplierSortTV.setTextColor(mContext.getColor(R.color.color_text_666666));
            mSupplierSortRCSB.setStatus("UNSELECT");
            mSupplierSortETSB.setStatus("UNSELECT");
            mSupplierSortPTSB.setStatus("DOWN");
            mSupplierOrder = "-publish_time";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          case "DOWN":
            mSupplierSortPTSB.setStatus("UP");
            mSupplierOrder = "publish_time";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          case "UP":
            mSupplierSortPTSB.setStatus("DOWN");
            mSupplierOrder = "-publish_time";

            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;

          default:
            restoreRelatedListData("supplier");
            requestTabSupplierList();
            break;
        }
        break;

      // Case sorting reloads only the plain case list; the case-supplier request also reads
      // mCaseOrder but is not re-sent here.
      case R.id.sb_case_sort_publish_time:
        switch (mCaseSortPTSB.getStatus()) {
          case "UNSELECT":
            mCaseSortTV.setTextColor(mContext.getColor(R.color.color_text_666666));
            mCaseSortPTSB.setStatus("DOWN");
            mCaseSortBWSB.setStatus("UNSELECT");
            mCaseOrder = "-publish_time";

            restoreRelatedListData("case");
            requestTabCaseList();
            break;

          case "DOWN":
            mCaseSortPTSB.setStatus("UP");
            mCaseOrder = "publish_time";

            restoreRelatedListData("case");
            requestTabCaseList();
            break;

          case "UP":
            mCaseSortPTSB.setStatus("DOWN");
            mCaseOrder = "-publish_time";

            restoreRelatedListData("case");
            requestTabCaseList();
            break;

          default:
            restoreRelatedListData("case");
            requestTabCaseList();
            break;
        }
        break;

      case R.id.sb_case_sort_bid_winning_amount:
        switch (mCaseSortBWSB.getStatus()) {
          case "UNSELECT":
            mCaseSortTV.setTextColor(mContext.getColor(R.color.color_text_666666));
            mCaseSortPTSB.setStatus("UNSELECT");
            mCaseSortBWSB.setStatus("DOWN");
            mCaseOrder = "-bid_winning_amount";

            restoreRelatedListData("case");
            requestTabCaseList();
            break;

          case "DOWN":
            mCaseSortBWSB.setStatus("UP");
            mCaseOrder = "bid_winning_amount";

            restoreRelatedListData("case");
            requestTabCaseList();
            break;

          case "UP":
            mCaseSortBWSB.setStatus("DOWN");
            mCaseOrder = "-bid_winning_amount";

            restoreRelatedListData("case");
            requestTabCaseList();
            break;

          default:
            restoreRelatedListData("case");
            requestTabCaseList();
            break;
        }
        break;

      // The purchaser button handles only UP and DOWN. Any other status, such as an initial
      // UNSELECT, reloads with the current order, "-register_capital" by default, and leaves the
      // button's status unchanged.
      case R.id.sb_purchaser_sort_register_capital:
        switch (mPurchaserSortRCSB.getStatus()) {
          case "UP":
            mPurchaserSortRCSB.setStatus("DOWN");
            mPurchaserOrder = "-register_capital";

            restoreRelatedListData("purchaser");
            requestTabPurchaserList();
            break;

          case "DOWN":
            mPurchaserSortRCSB.setStatus("UP");
            mPurchaserOrder = "register_capital";

            restoreRelatedListData("purchaser");
            requestTabPurchaserList();
            break;

          default:
            restoreRelatedListData("purchaser");
            requestTabPurchaserList();
            break;
        }
        break;

      case R.id.sb_solution_sort_price:
        switch (mSolutionSortPRSB.getStatus()) {
          case "UNSELECT":
            mSolutionSortTV.setTextColor(mContext.getColor(R.color.color_text_666666));
            mSolutionSortPRSB.setStatus("DOWN");
            mSolutionOrder = "-quoted_price";

            restoreRelatedListData("solution");
            requestTabSolutionList();
            break;

          case "DOWN":
            mSolutionSortPRSB.setStatus("UP");
            mSolutionOrder = "quoted_price";

            restoreRelatedListData("solution");
            requestTabSolutionList();
            break;

          case "UP":
            mSolutionSortPRSB.setStatus("DOWN");
            mSolutionOrder = "-quoted_price";

            restoreRelatedListData("solution");
            requestTabSolutionList();
            break;

          default:
            restoreRelatedListData("solution");
            requestTabSolutionList();
            break;
        }
        break;
    }
  }

  /**
   * Used after a filter returns to fetch page one of the filtered tab; an unknown type sends
   * nothing.
   */
  private void requestTabSelectedList(String tabType) {
    switch (tabType) {
      case "supplier":
        requestTabSupplierList();
        break;

      case "case":
        requestTabCaseList();
        break;

      case "solution":
        requestTabSolutionList();
        break;

      case "purchaser":
        requestTabPurchaserList();
        break;

      case "product":
        requestTabProductList();
        break;
    }
  }

  /**
   * Builds the supplier request from the current keyword, hit type, filter, order and page, and
   * sends it; the reply is appended in requestQuerySupplierListSuccess.
   */
  private void requestTabSupplierList() {
    RequestRHSupplierListBean requestRHSupplierListBean = new RequestRHSupplierListBean();
    requestRHSupplierListBean.setKeyword(mKeyword);
    requestRHSupplierListBean.setInstanceType(mHitType);
    requestRHSupplierListBean.setTargetType("supplier");
    requestRHSupplierListBean.setLocation(getSupplierCityCode());
    requestRHSupplierListBean.setRegisterCapitalRange(getSupplierRegisterCapitalRange());
    requestRHSupplierListBean.setOrder(mSupplierOrder);
    requestRHSupplierListBean.setPageNum(mSupplierPageNum);
    requestRHSupplierListBean.setPageSize(Constants.RH_PAGE_SIZE);

    mRHSearchMainPresenter.requestQuerySupplierList(requestRHSupplierListBean);
  }

  private String getSupplierCityCode() {
    // The default code is sent as an empty location; any other code is sent unchanged.
    return mSupplierCityCode.equals("000000") ? "" : mSupplierCityCode;
  }

  /**
   * Both bounds unset gives "". Otherwise an unset bound is filled with 0 or 100000000; for
   * example, min 100 with max -1 gives "100,100000000", and min -1 with max 500 gives "0,500".
   */
  private String getSupplierRegisterCapitalRange() {
    if ((mSupplierRCMin == -1) && (mSupplierRCMax == -1)) {
      return "";
    } else {
      return new StringBuilder()
          .append((mSupplierRCMin == -1) ? 0 : mSupplierRCMin)
          .append(",")
          .append((mSupplierRCMax == -1) ? 100000000 : mSupplierRCMax)
          .toString();
    }
  }

  private void requestTabCaseList() {
    RequestRHCaseListBean requestRHCaseListBean = new RequestRHCaseListBean();
    requestRHCaseListBean.setKeyword(mKeyword);
    requestRHCaseListBean.setInstanceType(mHitType);
    requestRHCaseListBean.setTargetType("case");
    requestRHCaseListBean.setLocation(getCaseCityCode());
    requestRHCaseListBean.setBidPriceRange(getCaseBidPriceRange());
    requestRHCaseListBean.setOrder(mCaseOrder);
    requestRHCaseListBean.setPageNum(mCasePageNum);
    requestRHCaseListBean.setPageSize(Constants.RH_PAGE_SIZE);

    mRHSearchMainPresenter.requestQueryCaseList(requestRHCaseListBean);
  }

  /**
   * The case-supplier request uses snake-case setters and carries the popup's case type and
   * keywords instead of location or price filters. It shares mCaseOrder and mCasePageNum with the
   * plain case request.
   */
  private void requestTabCaseSupplierList() {
    RequestRHCaseSupplierListBean rhCaseSupplierListBean = new RequestRHCaseSupplierListBean();
    rhCaseSupplierListBean.setKeyword(mKeyword);
    rhCaseSupplierListBean.setInstance_type(mHitType);
    rhCaseSupplierListBean.setInfo_type("case");
    rhCaseSupplierListBean.setOrder(mCaseOrder);
    rhCaseSupplierListBean.setPage(mCasePageNum);
    rhCaseSupplierListBean.setPage_size(Constants.RH_PAGE_SIZE);
    rhCaseSupplierListBean.setCase_type(caseType);
    if (showKeywords!=null) {
      rhCaseSupplierListBean.setShow_keywords(showKeywords);
    }else {
      rhCaseSupplierListBean.setShow_keywords("");
    }

    mRHSearchMainPresenter.requestQueryCaseSchemeList(rhCaseSupplierListBean);
  }


  /**
   * The graph id and aggregation count are fixed values. labelType is stored before sending
   * because the reply does not say which popup it belongs to; if both kinds are in flight, both
   * replies are filed under the later one.
   */
  private void requestTabCaseLabelSupplier(String labelType1) {
    this.labelType = labelType1;
    RequestSupplierSizeBean requestSupplierSizeBean = new RequestSupplierSizeBean();
    requestSupplierSizeBean.setGraph_id("1");
    requestSupplierSizeBean.setKeyword(mKeyword);
    requestSupplierSizeBean.setInstance_type(mHitType);
    requestSupplierSizeBean.setInfo_type(labelType1);
    requestSupplierSizeBean.setAggs_count("9");

    mRHSearchMainPresenter.requestSupplierSizeList(requestSupplierSizeBean);
  }

  private String getCaseCityCode() {
    return mCaseCityCode.equals("000000") ? "" : mCaseCityCode;
  }

  private void requestTabSolutionList() {
    RequestRHSolutionListBean requestRHSolutionListBean = new RequestRHSolutionListBean();
    requestRHSolutionListBean.setKeyword(mKeyword);
    requestRHSolutionListBean.setInstanceType(mHitType);
    requestRHSolutionListBean.setTargetType("solution");
    requestRHSolutionListBean.setLocation(getSolutionCityCode());
    requestRHSolutionListBean.setQuotedPriceRange(getSolutionQuotedPriceRange());
    requestRHSolutionListBean.setOrder(mSolutionOrder);
    requestRHSolutionListBean.setPageNum(mSolutionPageNum);
    requestRHSolutionListBean.setPageSize(Constants.RH_PAGE_SIZE);

    mRHSearchMainPresenter.requestQuerySolutionList(requestRHSolutionListBean);
  }

  /**
   * The scheme request carries the popup's solution type and, only when set, its keywords; it
   * sends no location or price range.
   */
  private void requestTabSolutionListScheme() {
    RequestRHCaseSchemeListBean requestRHCaseSchemeListBean = new RequestRHCaseSchemeListBean();
    requestRHCaseSchemeListBean.setKeyword(mKeyword);
    requestRHCaseSchemeListBean.setInstanceType(mHitType);
    requestRHCaseSchemeListBean.setTargetType("solution");
    requestRHCaseSchemeListBean.setOrder(mSolutionOrder);
    requestRHCaseSchemeListBean.setPageNum(mSolutionPageNum);
    requestRHCaseSchemeListBean.setPageSize(Constants.RH_PAGE_SIZE);
    requestRHCaseSchemeListBean.setSolution_type(""+solutionType);
    if (showKeys!=null){
      requestRHCaseSchemeListBean.setShow_keywords(showKeys);
    }

    mRHSearchMainPresenter.requestQuerySolutionSchemeList(requestRHCaseSchemeListBean);
  }

  private String getSolutionCityCode() {
    return mSolutionCityCode.equals("000000") ? "" : mSolutionCityCode;
  }

  /**
   * Same range rule as the register capital: "" when both bounds are -1, otherwise a missing bound
   * becomes 0 or 100000000.
   */
  private String getCaseBidPriceRange() {
    if ((mCaseBPMin == -1) && (mCaseBPMax == -1)) {
      return "";
    } else {
      return new StringBuilder()
          .append((mCaseBPMin == -1) ? 0 : mCaseBPMin)
          .append(",")
          .append((mCaseBPMax == -1) ? 100000000 : mCaseBPMax)
          .toString();
    }
  }

  private void requestTabPurchaserList() {
    RequestRHPurchaserListBean requestRHPurchaserListBean = new RequestRHPurchaserListBean();
    requestRHPurchaserListBean.setKeyword(mKeyword);
    requestRHPurchaserListBean.setInstanceType(mHitType);
    requestRHPurchaserListBean.setTargetType("purchaser");
    requestRHPurchaserListBean.setLocation(getPurchaserCityCode());
    requestRHPurchaserListBean.setRegisterCapitalRange(getPurchaserRegisterCapitalRange());
    requestRHPurchaserListBean.setOrder(mPurchaserOrder);
    requestRHPurchaserListBean.setPageNum(mPurchaserPageNum);
    requestRHPurchaserListBean.setPageSize(Constants.RH_PAGE_SIZE);

    mRHSearchMainPresenter.requestQueryPurchaserList(requestRHPurchaserListBean);
  }

  private String getPurchaserCityCode() {
    return mPurchaserCityCode.equals("000000") ? "" : mPurchaserCityCode;
  }

  private String getPurchaserRegisterCapitalRange() {
    if ((mPurchaserRCMin == -1) && (mPurchaserRCMax == -1)) {
      return "";
    } else {
      return new StringBuilder()
          .append((mPurchaserRCMin == -1) ? 0 : mPurchaserRCMin)
          .append(",")
          .append((mPurchaserRCMax == -1) ? 100000000 : mPurchaserRCMax)
          .toString();
    }
  }

  private String getSolutionQuotedPriceRange() {
    if ((mSolutionSPMin == -1) && (mSolutionSPMax == -1)) {
      return "";
    } else {
      return new StringBuilder()
          .append((mSolutionSPMin == -1) ? 0 : mSolutionSPMin)
          .append(",")
          .append((mSolutionSPMax == -1) ? 100000000 : mSolutionSPMax)
          .toString();
    }
  }

  /**
   * Hits with an entity send the keyword, hit type and mUUID in one unpaged request. bottom_hit
   * sends a paged request with an empty location and the default order. Any other hit type sends
   * nothing, so no product footer is shown.
   */
  private void requestTabProductList() {
    if (mHitType.equals("product") || mHitType.equals("supplier") || mHitType.equals("purchaser")) {
      mRHSearchMainPresenter.requestQueryProductListInHit(mKeyword, mHitType, mUUID);
    } else if (mHitType.equals("bottom_hit")) {
      RequestRHProductListBean requestRHProductListBean = new RequestRHProductListBean();
      requestRHProductListBean.setKeyword(mKeyword);
      requestRHProductListBean.setInstanceType(mHitType);
      requestRHProductListBean.setTargetType("product");
      requestRHProductListBean.setLocation("");
      requestRHProductListBean.setOrder("default");
      requestRHProductListBean.setPageNum(mProductPageNum);
      requestRHProductListBean.setPageSize(Constants.RH_PAGE_SIZE);

      mRHSearchMainPresenter.requestQueryProductListNotHit(requestRHProductListBean);
    }
  }

  @Override
  protected BasePresenter registerPresenter() {
    // Keeps the presenter in the field that the rest of the class calls, and hands the same
    // instance to the base class.
    return mRHSearchMainPresenter = new RHSearchMainPresenter(mContext, this);
  }

  /**
   * Sends the description and phone exactly as typed; the presenter's reply decides between the
   * success dialog and the failure toast.
   */
  private void applySearchDemand() {
    String mProductName = mSearchDemandDescET.getText().toString();
    String mCellphone = mSearchDemandPhoneET.getText().toString();

    RequestRHDemandBean requestRHDemandBean = new RequestRHDemandBean();
    requestRHDemandBean.setProductName(mProductName);
    requestRHDemandBean.setCellphone(mCellphone);

    mRHSearchMainPresenter.requestApplySearchDemand(requestRHDemandBean);
  }

  /**
   * Any touch while a view holds focus hides the keyboard and clears focus from the search box and
   * both demand fields. The event is still dispatched normally, so the touched view receives it.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (getCurrentFocus() != null) {
      ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(
              getCurrentFocus().getWindowToken(),
              0);

      mHeaderSearchSV.clearFocus();
      mSearchDemandDescET.clearFocus();
      mSearchDemandPhoneET.clearFocus();
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void requestApplySearchDemandSuccess(RHApplyDemandBean rhApplyDemandBean) {
    Log.i("SearchDemandSuccess", rhApplyDemandBean.getMessage());

    popupApplyRHDemandAlertDialog();

    // Clearing the description also fires its text watcher, which puts the apply button back into
    // its disabled style.
    mSearchDemandDescET.setText("");
    mSearchDemandDescET.clearFocus();
    mSearchDemandPhoneET.setText("");
    mSearchDemandPhoneET.clearFocus();
  }

  @Override
  public void requestApplySearchDemandFailure(String error) {
    Log.i("SearchDemandFailure", error);
    Toast.makeText(RHSearchMainActivity.this, "您的寻源需求提交失败，请稍后再尝试。", Toast.LENGTH_LONG).show();
  }

  @Override
  public void requestQueryHitTypeSuccess(RHInstanceTypeBean rhInstanceTypeBean) {
    // A reply without an instance type is taken as "", an unknown type for doWhenGetHitType.
    String hitType = rhInstanceTypeBean.getInstanceType() == null ? "" : rhInstanceTypeBean.getInstanceType();
    Log.i("QueryHitTypeSuccess", hitType);

    // An empty or unknown type still reaches the adapter choice at the end of doWhenGetHitType.
    doWhenGetHitType(hitType);
  }

  @Override
  public void requestQueryHitTypeFailure(String error) {
    Log.i("QueryHitTypeFailure", error);
  }

  /**
   * Each header section and the demand form are either VISIBLE or GONE, so exactly the sections
   * passed as true take up space.
   */
  private void refreshHeaderViews(boolean productVisible, boolean supplierVisible, boolean purchaserVisible, boolean searchVisible, boolean demandVisible) {
    mHitProductCL.setVisibility(productVisible ? View.VISIBLE : View.GONE);
    mHitSupplierCL.setVisibility(supplierVisible ? View.VISIBLE : View.GONE);
    mHitPurchaserCL.setVisibility(purchaserVisible ? View.VISIBLE : View.GONE);
    mHeaderSearchCL.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
    mSearchDemandSV.setVisibility(demandVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows the product header and keeps the product's uuid for the in-hit product request, then
   * asks for the related counts, whose reply builds the five product tabs.
   */
  @Override
  public void requestQueryProductCardSuccess(RHProductBean rhProductBean) {
    mProductCardBean = rhProductBean;

    Log.i("QueryProductCardSuccess", rhProductBean.getProductName());
    CommonUtil.setStatusBarColor(RHSearchMainActivity.this, R.color.main_color, true);
    refreshHeaderViews(true, false, false, false, false);

    mHitProductNameTV.setText(mProductCardBean.getProductName());

    if (mProductCardBean.getProductImgUrl() != null) {
      GlideUtils.loadRoundImage(mContext, mProductCardBean.getProductImgUrl(), mHitProductImageIV);
    }

    mUUID = mProductCardBean.getUuid();

    RequestRHRelatedCountBean requestRHRelatedCountBean = new RequestRHRelatedCountBean();
    requestRHRelatedCountBean.setKeyword(mKeyword);
    requestRHRelatedCountBean.setInstanceType(mHitType);
    requestRHRelatedCountBean.setAbstract(true);

    mRHSearchMainPresenter.requestQueryRelatedCount(requestRHRelatedCountBean);
  }

  @Override
  public void requestQueryProductCardFailure(String error) {
    Log.i("QueryProductCardFailure", error);
  }

  /**
   * The supplier card reply fills the header and then requests the counts with source "1", like
   * bottom_hit.
   */
  @Override
  public void requestQuerySupplierCardSuccess(RHSupplierBean rhSupplierBean) {
    setSupplierData(rhSupplierBean);

    RequestRHRelatedCountBean requestRHRelatedCountBean = new RequestRHRelatedCountBean();
    requestRHRelatedCountBean.setKeyword(mKeyword);
    requestRHRelatedCountBean.setInstanceType(mHitType);
    requestRHRelatedCountBean.setAbstract(true);
    requestRHRelatedCountBean.setSource("1");

    mRHSearchMainPresenter.requestQueryRelatedCount(requestRHRelatedCountBean);
  }

  /**
   * Serves both the server card reply and a card passed in through the intent. Nothing below the
   * header switch is filled unless the bean has a non-empty supplier name, so a nameless bean
   * leaves the previous values in place.
   */
  private void setSupplierData(RHSupplierBean rhSupplierBean) {
    mSupplierCardBean = rhSupplierBean;

    Log.i("QuerySupplierSuccess", rhSupplierBean.getSupplierName());
    CommonUtil.setStatusBarColor(RHSearchMainActivity.this, R.color.main_color, true);
    refreshHeaderViews(false, true, false, false, false);

    if ((mSupplierCardBean != null) && (!TextUtils.isEmpty(mSupplierCardBean.getSupplierName()))) {
      // A non-empty RName is preferred for the displayed name, but the letter badge always uses
      // the first character of the plain name.
      if (!TextUtils.isEmpty(mSupplierCardBean.getSupplierRName())) {
        mHitSupplierNameTV.setText(mSupplierCardBean.getSupplierRName());
      } else {
        mHitSupplierNameTV.setText(mSupplierCardBean.getSupplierName());
      }
      mHanziSupplierTV.setText(mSupplierCardBean.getSupplierName()
          .substring(0, 1));
      // nextInt(1, 4) excludes its upper bound, so it picks 1, 2 or 3 and every value maps to one
      // of the three badge colour schemes.
      int num = ThreadLocalRandom.current().nextInt(1, 4);
      switch (num) {
        case 1:
          mHanziSupplierRL.setBackgroundResource(R.drawable.shape_hanzi_blue);
          mHanziSupplierTV.setTextColor(mContext.getColor(R.color.color_hanzi_blue));
          break;

        case 2:
          mHanziSupplierRL.setBackgroundResource(R.drawable.shape_hanzi_orange);
          mHanziSupplierTV.setTextColor(mContext.getColor(R.color.color_hanzi_orange));
          break;

        case 3:
          mHanziSupplierRL.setBackgroundResource(R.drawable.shape_hanzi_green);
          mHanziSupplierTV.setTextColor(mContext.getColor(R.color.color_hanzi_green));
          break;
      }

      // With a logo the badge becomes INVISIBLE rather than GONE, so it keeps its space in the
      // layout.
      if (mSupplierCardBean.getSupplierLogoUrl() != null) {
        GlideUtils.loadRoundImage(mContext, mSupplierCardBean.getSupplierLogoUrl(), mHitSupplierImageIV);
        mHanziSupplierRL.setVisibility(View.INVISIBLE);
      }

      // Tags are replaced only when the bean has at least one; an empty or null array leaves the
      // adapter's previous tags.
      String[] tagArray = mSupplierCardBean.getSupplierTags();
      if ((tagArray != null) && (tagArray.length > 0)) {
        mRHSupplierTagAdapter.resetTagList(Arrays.asList(mSupplierCardBean.getSupplierTags()));
      }

      // A register capital of exactly 0 is shown as "-", and any other value goes through the
      // supplier price formatter.
      float registerCapital = mSupplierCardBean.getRegisterCapital();
      if (registerCapital != 0.0f) {
        mHitSupplierRegisterCapitalTV.setText(Utils.formatPriceForSupplierAndCase(registerCapital));
      } else {
        mHitSupplierRegisterCapitalTV.setText("-");
      }

      if (!TextUtils.isEmpty(mSupplierCardBean.getEstablishTime())) {
        mHitSupplierEstablishTimeTV.setText(mSupplierCardBean.getEstablishTime());
      } else {
        mHitSupplierEstablishTimeTV.setText("-");
      }

      String location = Utils.formatLocation(
          mSupplierCardBean.getProvinceName(),
          mSupplierCardBean.getCityName(),
          mSupplierCardBean.getDistrictName());

      if (!TextUtils.isEmpty(location)) {
        mHitSupplierLocationTV.setText(location);
      } else {
        mHitSupplierLocationTV.setText("-");
      }

      if (!TextUtils.isEmpty(mSupplierCardBean.getLegalPerson())) {
        mHitSupplierLegalPersonTV.setText(mSupplierCardBean.getLegalPerson());
      } else {
        mHitSupplierLegalPersonTV.setText("-");
      }

      // Later in-hit product requests and the detail fallbacks use this uuid.
      mUUID = mSupplierCardBean.getUuid();

      // The switch-to-purchaser row appears only for suppliers that are also purchasers.
      if (mSupplierCardBean.isPurchaserAlso()) {
        mHitSupplierSwitchIdLL.setVisibility(View.VISIBLE);
      } else {
        mHitSupplierSwitchIdLL.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void requestQuerySupplierCardFailure(String error) {
    Log.i("QuerySupplierFailure", error);
  }

  @Override
  public void requestQueryPurchaserCardSuccess(RHPurchaserBean rhPurchaserBean) {
    setPurchaserData(rhPurchaserBean);

    RequestRHRelatedCountBean requestRHRelatedCountBean = new RequestRHRelatedCountBean();
    requestRHRelatedCountBean.setKeyword(mKeyword);
    requestRHRelatedCountBean.setInstanceType(mHitType);
    requestRHRelatedCountBean.setAbstract(true);

    mRHSearchMainPresenter.requestQueryRelatedCount(requestRHRelatedCountBean);
  }

  /**
   * Purchaser version of setSupplierData. It differs in using the purchaser price formatter,
   * building the location from the whole bean, and treating the literal string "null" as a missing
   * legal person.
   */
  private void setPurchaserData(RHPurchaserBean rhPurchaserBean) {
    mPurchaserCardBean = rhPurchaserBean;

    CommonUtil.setStatusBarColor(RHSearchMainActivity.this, R.color.main_color, true);
    refreshHeaderViews(false, false, true, false, false);

    if ((mPurchaserCardBean != null) && (!TextUtils.isEmpty(mPurchaserCardBean.getPurchaserName()))) {
      if (!TextUtils.isEmpty(mPurchaserCardBean.getPurchaserRName())) {
        mHitPurchaserNameTV.setText(mPurchaserCardBean.getPurchaserRName());
      } else {
        mHitPurchaserNameTV.setText(mPurchaserCardBean.getPurchaserName());
      }

      mHanziPurchaserTV.setText(mPurchaserCardBean.getPurchaserName()
          .substring(0, 1));
      int num = ThreadLocalRandom.current().nextInt(1, 4);
      switch (num) {
        case 1:
          mHanziPurchaserRL.setBackgroundResource(R.drawable.shape_hanzi_blue);
          mHanziPurchaserTV.setTextColor(mContext.getColor(R.color.color_hanzi_blue));
          break;

        case 2:
          mHanziPurchaserRL.setBackgroundResource(R.drawable.shape_hanzi_orange);
          mHanziPurchaserTV.setTextColor(mContext.getColor(R.color.color_hanzi_orange));
          break;

        case 3:
          mHanziPurchaserRL.setBackgroundResource(R.drawable.shape_hanzi_green);
          mHanziPurchaserTV.setTextColor(mContext.getColor(R.color.color_hanzi_green));
          break;
      }

      if (mPurchaserCardBean.getPurchaserLogoUrl() != null) {
        GlideUtils.loadRoundImage(mContext, mPurchaserCardBean.getPurchaserLogoUrl(), mHitPurchaserImageIV);
        mHanziPurchaserRL.setVisibility(View.INVISIBLE);

      }

      String[] tagArray = mPurchaserCardBean.getPurchaserTags();
      if ((tagArray != null) && (tagArray.length > 0)) {
        mRHPurchaserTagAdapter.resetTagList(Arrays.asList(mPurchaserCardBean.getPurchaserTags()));
      }

      float registerCapital = mPurchaserCardBean.getRegisterCapital();
      if (registerCapital != 0.0f) {
        mHitPurchaserRegisterCapitalTV.setText(Utils.formatPriceForPurchaser(registerCapital));
      } else {
        mHitPurchaserRegisterCapitalTV.setText("-");
      }

      if (!TextUtils.isEmpty(mPurchaserCardBean.getEstablishTime())) {
        mHitPurchaserEstablishTimeTV.setText(mPurchaserCardBean.getEstablishTime());
      } else {
        mHitPurchaserEstablishTimeTV.setText("-");
      }

      String location = Utils.formatLocation2(mPurchaserCardBean);
      if (!TextUtils.isEmpty(location)) {
        mHitPurchaserLocationTV.setText(location);
      } else {
        mHitPurchaserLocationTV.setText("-");
      }

      if (!TextUtils.isEmpty(mPurchaserCardBean.getLegalPerson()) && !mPurchaserCardBean.getLegalPerson().equals("null")) {
        mHitPurchaserLegalPersonTV.setText(mPurchaserCardBean.getLegalPerson());
      } else {
        mHitPurchaserLegalPersonTV.setText("-");
      }

      mUUID = mPurchaserCardBean.getUuid();

      if (mPurchaserCardBean.isSupplierAlso()) {
        mHitPurchaserSwitchIdLL.setVisibility(View.VISIBLE);
      } else {
        mHitPurchaserSwitchIdLL.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void requestQueryPurchaserCardFailure(String error) {
    Log.i("QueryPurchaserFailure", error);
  }

  /**
   * Stores the counts and rebuilds the tab bar with the counts in parentheses, which
   * refreshCountOnTabLayout later rewrites. For a supplier hit with 3 cases, 0 schemes, 12
   * suppliers and 5 purchasers the tabs read "相关案例(3)", "方案(0)", "供应商(12)", "案例方(5)". For any
   * other hit type the array stays empty, yet the bar is still made visible.
   */
  private void doWhenGetRelatedCount(RHRelatedCountBean rhRelatedCountBean) {
    mRelatedCountBean = rhRelatedCountBean;

    String prod_num = mRelatedCountBean.getProduct();
    String supp_num = mRelatedCountBean.getSupplier();
    String purc_num = mRelatedCountBean.getPurchaser();
    String case_num = mRelatedCountBean.getThecase();
    String scheme_num = mRelatedCountBean.getSolution();

    String[] relatedTabs = {};

    switch (mHitType) {
      case "product":
        relatedTabs = new String[]{"供应商(" + supp_num + ")", "相关案例(" + case_num + ")", "采购方(" + purc_num + ")", "方案(" + scheme_num + ")", "相似产品(" + prod_num + ")"};
        break;

      case "supplier":
        relatedTabs = new String[]{"相关案例(" + case_num + ")", "方案(" + scheme_num + ")", "供应商(" + supp_num + ")", "案例方(" + purc_num + ")"};
        // The first tab for supplier and purchaser hits is cases, so a zero case count shows the
        // no-data panel before any tab handler runs.
        if (Integer.parseInt(case_num) == 0) {
          linerNoData.setVisibility(View.VISIBLE);
          refreshFooterListViewsByHideAll();
        }
        break;

      case "purchaser":
        relatedTabs = new String[]{"相关案例(" + case_num + ")", "相关供应商(" + supp_num + ")"};
        int caseCount = Integer.parseInt(case_num);
        Integer.parseInt(supp_num);
        if (caseCount == 0) {
          linerNoData.setVisibility(View.VISIBLE);
          refreshFooterListViewsByHideAll();
        }
        break;

      case "bottom_hit":
        relatedTabs = new String[]{"找案例(" + case_num + ")", "找方案(" + scheme_num + ")", "找供应商(" + supp_num + ")", "找采购方(" + purc_num + ")"};

        break;
    }

    // Once the tabs are emptied, adding the first one selects it, which fires onTabSelected and
    // loads that tab's list; this is how the first list is fetched after the counts arrive.
    mRelatedTabLayout.removeAllTabs();
    mRelatedTabLayout.setVisibility(View.VISIBLE);
    mSeparatorTabView.setVisibility(View.VISIBLE);
    rhSearchLiners.setBackgroundResource(R.color.white);
    for (String label : relatedTabs) {
      mRelatedTabLayout.addTab(mRelatedTabLayout.newTab().setText(label));
    }
  }

  @Override
  public void requestQueryRelatedCountSuccess(RHRelatedCountBean rhRelatedCountBean) {
    doWhenGetRelatedCount(rhRelatedCountBean);
  }

  @Override
  public void requestQueryRelatedCountFailure(String error) {
    Log.i("QueryRelatedCountFail", error);
  }

  /**
   * Shows only the sort bars passed as true; the product tab passes all false.
   */
  private void refreshFooterSortViews(boolean showSupplierOrderBar, boolean showCaseOrderBar, boolean showPurchaserOrderBar, boolean showSolutionOrderBar) {
    mSupplierSortLL.setVisibility(showSupplierOrderBar ? View.VISIBLE : View.GONE);
    mCaseSortLL.setVisibility(showCaseOrderBar ? View.VISIBLE : View.GONE);
    mPurchaserSortLL.setVisibility(showPurchaserOrderBar ? View.VISIBLE : View.GONE);
    mSolutionSortLL.setVisibility(showSolutionOrderBar ? View.VISIBLE : View.GONE);
  }

  private void refreshFooterListViews(boolean showSupplierListView, boolean showCaseListView, boolean showPurchaserListView, boolean showSolutionListView, boolean showProductListView) {
    mSupplierRecyclerView.setVisibility(showSupplierListView ? View.VISIBLE : View.GONE);
    mCaseRecyclerView.setVisibility(showCaseListView ? View.VISIBLE : View.GONE);
    mPurchaserRecyclerView.setVisibility(showPurchaserListView ? View.VISIBLE : View.GONE);
    mSolutionRecyclerView.setVisibility(showSolutionListView ? View.VISIBLE : View.GONE);
    mProductRecyclerView.setVisibility(showProductListView ? View.VISIBLE : View.GONE);
  }

  private void refreshFooterListViewsByHideAll() {
    refreshFooterListViews(false, false, false, false, false);
  }

  /**
   * The sort bar is always shown for this tab, but the list appears only once a page model exists;
   * before the first reply, or after a zero count, the list area stays empty.
   */
  private void showFooterViewWithSupplier() {
    refreshFooterSortViews(true, false, false, false);
    if (mSupplierPageModel != null) {
      refreshFooterListViews(true, false, false, false, false);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  private void showFooterViewWithCase() {
    refreshFooterSortViews(false, true, false, false);
    if (mCasePageModel != null) {
      refreshFooterListViews(false, true, false, false, false);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  private void showFooterViewWithCaseSupplier() {
    refreshFooterSortViews(false, true, false, false);
    if (mCasePageSupplierModel != null) {
      refreshFooterListViews(false, true, false, false, false);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  private void showFooterViewWithSolution() {
    refreshFooterSortViews(false, false, false, true);
    if (mSolutionPageModel != null) {
      refreshFooterListViews(false, false, false, true, false);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  private void showFooterViewWithSolutionScheme() {
    refreshFooterSortViews(false, false, false, true);
    if (mSolutionPageModelScheme != null) {
      refreshFooterListViews(false, false, false, true, false);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  private void showFooterViewWithPurchaser() {
    refreshFooterSortViews(false, false, true, false);
    if (mPurchaserPageModel != null) {
      refreshFooterListViews(false, false, true, false, false);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  /**
   * The product tab has no sort bar, and mProductList is always assigned a list, so the product
   * RecyclerView is shown even when it is empty.
   */
  private void showFooterViewWithProduct() {
    refreshFooterSortViews(false, false, false, false);
    if (mProductList != null) {
      refreshFooterListViews(false, false, false, false, true);
    } else {
      refreshFooterListViewsByHideAll();
    }
  }

  /**
   * Replaces the page model, appends this page to mAllSupplier and hands the adapter a copy. For
   * example, two pages of 10 give the adapter 20 rows. The adapter is chosen by the same hit-type
   * rule as in doWhenGetHitType.
   */
  @Override
  public void requestQuerySupplierListSuccess(PageModel<RHSupplierBean> rhSupplierBeanPageModel) {
    mSupplierPageModel = rhSupplierBeanPageModel;

    mAllSupplier.addAll(rhSupplierBeanPageModel.getResult());
    List<RHSupplierBean> supplierList = new ArrayList<>(mAllSupplier);

    if (mHitType.equals("product") || mHitType.equals("purchaser")) {
      mSupplierWithCaseAdapter.resetSupplierList(supplierList);
    } else {
      mSupplierNoCaseAdapter.resetSupplierList(supplierList);
    }

    refreshCountOnTabLayout(rhSupplierBeanPageModel.getCount());
    showFooterViewWithSupplier();
  }

  /**
   * Rewrites the selected tab's count only when the flag is set, and then clears the flag. The
   * label keeps everything up to and including its last "(", so "供应商(12)" with count 7 becomes
   * "供应商(7)". A label without "(" gives lastIndexOf -1 and becomes just "7)".
   */
  private void refreshCountOnTabLayout(int count) {
    if (shouldRefreshCountOnTabLayout) {
      String curTabStr = mRelatedTabLayout.getTabAt(mTabSelectedPosition)
          .getText()
          .toString();
      String result = curTabStr.substring(0, curTabStr.lastIndexOf("(") + 1) + count + ")";

      mRelatedTabLayout.getTabAt(mTabSelectedPosition)
          .setText(result);

      shouldRefreshCountOnTabLayout = false;
    }
  }

  /**
   * On failure the page model is unchanged, so the list stays visible only if an earlier page had
   * arrived.
   */
  @Override
  public void requestQuerySupplierListFailure(String error) {
    Log.i("QuerySuppListFail===", error);
    showFooterViewWithSupplier();
  }

  /**
   * Appends the page and marks each case with the counterpart to show: product and purchaser hits
   * mark "with_supplier", supplier hits mark "with_purchaser", and other hit types keep the marks
   * they arrived with. The copied list holds the same bean objects, so the marks also apply to
   * mAllCase.
   */
  @Override
  public void requestQueryCaseListSuccess(PageModel<RHCaseBean> rhCaseBeanPageModel) {
    mCasePageModel = rhCaseBeanPageModel;

    mAllCase.addAll(rhCaseBeanPageModel.getResult());
    List<RHCaseBean> caseList = new ArrayList<>(mAllCase);

    for (RHCaseBean caseBean : caseList) {
      switch (mHitType) {
        case "product":
        case "purchaser":
          caseBean.setSpecifiedCompType("with_supplier");
          break;

        case "supplier":
          caseBean.setSpecifiedCompType("with_purchaser");
          break;
      }
    }

    mCaseAdapter.resetCaseList(caseList);

    refreshCountOnTabLayout(rhCaseBeanPageModel.getCount());
    showFooterViewWithCase();
  }

  /**
   * Page 1 replaces the adapter's data, and any later page is appended. mAllCaseSupplier holds
   * only the latest page. The flag is set just before refreshing, so the selected tab's label
   * always takes this reply's count.
   */
  @Override
  public void requestQueryCaseListSupplierSuccess(PageModel<RHCaseSupplierBean> rhCaseBeanPageModel) {
    mCasePageSupplierModel = rhCaseBeanPageModel;

    if (mCasePageNum == 1) {
      rhCaseSupplierAdapter.setDateList(rhCaseBeanPageModel.getResult());
    } else {
      rhCaseSupplierAdapter.addDateList(rhCaseBeanPageModel.getResult());
    }

    mAllCaseSupplier.clear();

    mAllCaseSupplier.addAll(rhCaseBeanPageModel.getResult());

    shouldRefreshCountOnTabLayout = true;

    refreshCountOnTabLayout(rhCaseBeanPageModel.getCount());
    showFooterViewWithCaseSupplier();
  }

  /**
   * A "case" label reply refills the case popup lists and any other value refills the solution
   * popup lists, with one unselected entry per returned keyword. An empty keyword list leaves that
   * popup with no choices. requestTabCaseLabelSupplier must have set labelType before the reply
   * arrives.
   */
  @Override
  public void requestSupplierSizeSuccess(RHSupplierSizeBean rhSupplierSize) {
      if (labelType.equals("case")){
      rhSupplierSizeBeans.clear();
      dimSizeBeansSupp.clear();
      rhSupplierSizeBeans.add(rhSupplierSize);
      for (int i = 0; i < rhSupplierSize.getKeywords().size(); i++) {
        RHDimSizeBean rhDimSizeBean = new RHDimSizeBean();
        rhDimSizeBean.setaBoolean(false);
        rhDimSizeBean.setTitle(rhSupplierSize.getKeywords().get(i));
        dimSizeBeansSupp.add(rhDimSizeBean);
      }

    }else {
        rhSupplierSizeBeanst.clear();
        dimSizeBeansSc.clear();
        rhSupplierSizeBeanst.add(rhSupplierSize);
        for (int i = 0; i < rhSupplierSize.getKeywords().size(); i++) {
          RHDimSizeBean rhDimSizeBean = new RHDimSizeBean();
          rhDimSizeBean.setaBoolean(false);
          rhDimSizeBean.setTitle(rhSupplierSize.getKeywords().get(i));
          dimSizeBeansSc.add(rhDimSizeBean);
        }
      }

  }

  @Override
  public void requestSupplierSizeFailure(String error) {

  }

  /**
   * Same replace-or-append rule as the case-supplier reply, keyed on mSolutionPageNum; the
   * selected tab's count is always refreshed from this reply.
   */
  @Override
  public void requestQuerySolutionSchemeListSuccess(PageModel<RHCaseSchemeBean> rhCaseSchemeBeanPageModel) {
    mSolutionPageModelScheme = rhCaseSchemeBeanPageModel;
    if (mSolutionPageNum == 1) {
      rhCaseSchemeAdapter.setDateList(rhCaseSchemeBeanPageModel.getResult());
    }else{
      rhCaseSchemeAdapter.addDateList(rhCaseSchemeBeanPageModel.getResult());
    }

    mAllSolutionScheme.clear();
    mAllSolutionScheme.addAll(rhCaseSchemeBeanPageModel.getResult());

    shouldRefreshCountOnTabLayout = true;

    refreshCountOnTabLayout(rhCaseSchemeBeanPageModel.getCount());
    showFooterViewWithSolutionScheme();
  }

  @Override
  public void requestQuerySolutionListSchemeFailure(String error) {

  }

  /**
   * Appends to mAllSolution and hands mSolutionAdapter a copy; the count is rewritten only if a
   * filter had just set the flag.
   */
  @Override
  public void requestQuerySolutionListSuccess(PageModel<RHSolutionBean> rhSolutionBeanPageModel) {
    mSolutionPageModel = rhSolutionBeanPageModel;

    mAllSolution.addAll(rhSolutionBeanPageModel.getResult());
    List<RHSolutionBean> solutionList = new ArrayList<>(mAllSolution);
    mSolutionAdapter.resetSolutionList(solutionList);

    refreshCountOnTabLayout(rhSolutionBeanPageModel.getCount());
    showFooterViewWithSolution();
  }

  @Override
  public void requestQueryCaseListFailure(String error) {
    Log.i("QueryCaseListFail===", error);
    showFooterViewWithCase();
  }

  @Override
  public void requestQueryCaseListSupplierFailure(String error) {
    Log.i("TAG", "requestQueryCaseListSupplierFailure: "+error);

  }

  /**
   * bottom_hit uses the plain purchaser rows and every other hit type the rows with cases,
   * matching the adapter attached in doWhenGetHitType.
   */
  @Override
  public void requestQueryPurchaserListSuccess(PageModel<RHPurchaserBean> rhPurchaserBeanPageModel) {
    mPurchaserPageModel = rhPurchaserBeanPageModel;

    mAllPurchaser.addAll(rhPurchaserBeanPageModel.getResult());
    List<RHPurchaserBean> purchaserList = new ArrayList<>(mAllPurchaser);

    if (mHitType.equals("bottom_hit")) {
      mPurchaserNoCaseAdapter.resetPurchaserList(purchaserList);
    } else {
      mPurchaserWithCaseAdapter.resetPurchaserList(purchaserList);
    }

    refreshCountOnTabLayout(rhPurchaserBeanPageModel.getCount());
    showFooterViewWithPurchaser();
  }

  @Override
  public void requestQueryPurchaserListFailure(String error) {
    Log.i("QueryPurcListFail===", error);
    showFooterViewWithPurchaser();
  }

  @Override
  public void requestQuerySolutionListFailure(String error) {
    Log.i("QuerySoluListFail===", error);
    showFooterViewWithSolution();
  }

  /**
   * The in-hit product reply replaces the whole list; there is no paging for it.
   */
  @Override
  public void requestQueryProductListInHitSuccess(List<RHProductBean> rhProductBeanList) {
    mProductList = rhProductBeanList;

    mProductAdapter.resetProductList(rhProductBeanList);
    showFooterViewWithProduct();
  }

  @Override
  public void requestQueryProductListInHitFailure(String error) {
    Log.i("QueryProdListHitFail===", error);
    showFooterViewWithProduct();
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    // Drops the handler reference after the base class teardown.
    handler = null;
  }

  /**
   * Shows only this page of products, replacing earlier ones, and then advances the page number
   * that the next bottom_hit product request will send.
   */
  @Override
  public void requestQueryProductListNotHitSuccess(PageModel<RHProductBean> rhProductBeanPageModel) {
    mProductList = rhProductBeanPageModel.getResult();
    mProductAdapter.resetProductList(mProductList);

    mProductPageNum++;
    showFooterViewWithProduct();
  }

  @Override
  public void requestQueryProductListNotHitFailure(String error) {
    Log.i("QueryProdListNotFail===", error);
    showFooterViewWithProduct();
  }

  @Override
  public void requestAddKeywordSuccess(List<String> keywordList) {
    Log.i("AddKeywordSucc===", String.valueOf(keywordList.size()));
  }

  /**
   * Shown when a solution row has no uuid; the only button just dismisses the dialog.
   */
  private void popupMaintainAlertDialog() {
    AlertDialog alertDialog1 = new AlertDialog.Builder(RHSearchMainActivity.this).create();
    alertDialog1.setMessage("方案uuid为空");
    alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        });
    alertDialog1.show();
  }

  private void popupApplyRHDemandAlertDialog() {
    AlertDialog alertDialog1 = new AlertDialog.Builder(RHSearchMainActivity.this).create();
    alertDialog1.setMessage("您的寻源需求提交成功");
    alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        });
    alertDialog1.show();
  }

  /**
   * Opens another instance with only a keyword, so it starts with its own hit-type query.
   * onActivityResult acts only on the filter request code, so this one's result is ignored.
   */
  private void gotoNextSearchMain(String queryKeyword) {
    Bundle bundle = new Bundle();
    bundle.putString("keyword", queryKeyword);

    readyGoForResult(RHSearchMainActivity.class, 11111, bundle);
  }

  /**
   * Holds the name between the validity request and its reply; a second click before the reply
   * arrives overwrites it.
   */
  private String nextKeyword;

  /**
   * mUUID is overwritten before the reply; the detail fallback in requestIfSupplierValidSuccess
   * sends this value.
   */
  private void gotoNextSearchMainWithSupplierHit(String supplierName, String uuid) {
    nextKeyword = supplierName;
    mUUID = uuid;

    mRHSearchMainPresenter.requestIfSupplierValid(supplierName);
  }

  /**
   * A valid supplier opens a new search screen with hitType "supplier" and the returned uuid, so
   * it skips the hit-type query and requests the card straight away. Otherwise this screen asks
   * for supplier details with its own keyword and the stored uuid, and that reply opens a
   * card-only screen.
   */
  @Override
  public void requestIfSupplierValidSuccess(RHSupplierBean rhSupplierBean) {
    if (!TextUtils.isEmpty(rhSupplierBean.getSupplierName())) {
      Intent intent = new Intent(mContext, RHSearchMainActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("keyword", nextKeyword);
      bundle.putString("hitType", "supplier");
      bundle.putString("uuid", rhSupplierBean.getUuid());
      intent.putExtras(bundle);
      startActivity(intent);
    } else {
      mRHSearchMainPresenter.requestQuerySupplierDetail(mKeyword, mUUID);
    }
  }

  @Override
  public void requestIfSupplierValidFailure(String error) {
    Log.d("SupplierValidFailure", error);
  }

  private void gotoNextSearchMainWithPurchaserHit(String purchaserName, String uuid) {
    nextKeyword = purchaserName;
    mUUID = uuid;

    mRHSearchMainPresenter.requestIfPurchaserValid(purchaserName);
  }

  /**
   * Purchaser counterpart of the supplier validity reply, with hitType "purchaser" and the
   * purchaser detail request as its fallback.
   */
  @Override
  public void requestIfPurchaserValidSuccess(RHPurchaserBean rhPurchaserBean) {
    Log.i("TAG", "requestIfPurchaserValidSuccess: "+rhPurchaserBean.getPurchaserName());
    if (!TextUtils.isEmpty(rhPurchaserBean.getPurchaserName())) {
      Intent intent = new Intent(mContext, RHSearchMainActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("keyword", nextKeyword);
      bundle.putString("hitType", "purchaser");
      bundle.putString("uuid", rhPurchaserBean.getUuid());
      intent.putExtras(bundle);
      startActivity(intent);
    } else {
      mRHSearchMainPresenter.requestQueryPurchaserDetail(mKeyword, mUUID);
    }
  }

  @Override
  public void requestIfPurchaserValidFailure(String error) {
    Log.d("PurchaserValidFailure", error);
  }

  /**
   * Opens a card-only search screen; initData sees the serialized bean, hides the tabs and lists,
   * and fills the supplier header from it.
   */
  @Override
  public void requestQuerySupplierDetailSuccess(RHSupplierBean rhSupplierBean) {


    Intent supplierIntent = new Intent(mContext, RHSearchMainActivity.class);
    supplierIntent.putExtra("supplierCardBean_data", rhSupplierBean);

    startActivity(supplierIntent);
  }

  @Override
  public void requestQuerySupplierDetailFailure(String error) {

  }

  @Override
  public void requestQueryPurchaserDetailSuccess(RHPurchaserBean rhPurchaserBean) {
    Intent purchaserIntent = new Intent(mContext, RHSearchMainActivity.class);
    purchaserIntent.putExtra("purchaserCardBean_data", rhPurchaserBean);

    startActivity(purchaserIntent);
  }

  @Override
  public void requestQueryPurchaserDetailFailure(String error) {

  }

  /**
   * Passes the current filter for the given tab type to the filter screen; request code 18075 is
   * the one onActivityResult checks. Any other type sends only the filterType.
   */
  private void gotoSearchFilter(String filterType) {
    Bundle bundle = new Bundle();
    bundle.putString("filterType", filterType);

    switch (filterType) {
      case "supplier":
        bundle.putString("supplierCityCode", mSupplierCityCode);
        bundle.putString("supplierCityName", mSupplierCityName);

        bundle.putInt("supplierRCMin", mSupplierRCMin);
        bundle.putInt("supplierRCMax", mSupplierRCMax);

        break;

      case "case":
        bundle.putString("caseCityCode", mCaseCityCode);
        bundle.putString("caseCityName", mCaseCityName);

        bundle.putInt("caseBPMin", mCaseBPMin);
        bundle.putInt("caseBPMax", mCaseBPMax);

        break;

      case "purchaser":
        bundle.putString("purchaserCityCode", mPurchaserCityCode);
        bundle.putString("purchaserCityName", mPurchaserCityName);

        bundle.putInt("purchaserRCMin", mPurchaserRCMin);
        bundle.putInt("purchaserRCMax", mPurchaserRCMax);

        break;

      case "solution":
        bundle.putString("solutionCityCode", mSolutionCityCode);
        bundle.putString("solutionCityName", mSolutionCityName);

        bundle.putInt("solutionSPMin", mSolutionSPMin);
        bundle.putInt("solutionSPMax", mSolutionSPMax);

        break;
    }

    readyGoForResult(RHSearchFilterActivity.class, 18075, bundle);
  }

  /**
   * The list travels as a Serializable extra, so its beans are copied into the case list screen.
   */
  private void gotoCaseList(List<RHCaseBean> caseList) {
    Intent intent = new Intent(this, RHSearchCaseListActivity.class);
    intent.putExtra("case_list", (Serializable) caseList);
    startActivity(intent);
  }

  private void gotoSolutionDetail(String solutionUUID) {
    jumpToWebActivity(WebConstants.getRHSolutionDetail(solutionUUID));
  }

  private void gotoSupplierDetail(String supplierUUID) {
    jumpToWebActivity(WebConstants.getRHSupplierDetail(supplierUUID));
  }

  /**
   * Only caseUrl goes into the detail link; the web page is opened through jumpToWebActivity.
   */
  private void gotoCaseDetail(String caseUrl, int caseVipShow) {
    jumpToWebActivity(WebConstants.getRHCaseDetail(caseUrl));

  }

  /**
   * Every detail page opens in WebActivity, with the URL passed under the "web_load_url" key.
   */
  private void jumpToWebActivity(String loadUrl) {
    Intent intent = new Intent(this, WebActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("web_load_url", loadUrl);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a filter screen result with RESULT_OK is applied; a cancelled filter leaves the current
    // filter and list untouched.
    if ((requestCode == 18075) && (resultCode == RESULT_OK)) {
      doWithFilterBackWhenSuccess(data);
    }
  }

  /**
   * Copies the returned filter into that tab's fields, where a missing int extra becomes -1,
   * meaning unset. It then resets the tab's paging and requests page one. The count flag is set
   * after the request is sent, and it takes effect when the reply arrives and rewrites the
   * selected tab's count.
   */
  private void doWithFilterBackWhenSuccess(Intent data) {
    String filterType = data.getStringExtra("filterType");

    switch (filterType) {
      case "supplier":
        mSupplierCityCode = data.getStringExtra("supplierCityCode");
        mSupplierCityName = data.getStringExtra("supplierCityName");

        mSupplierRCMin = data.getIntExtra("supplierRCMin", -1);
        mSupplierRCMax = data.getIntExtra("supplierRCMax", -1);

        break;

      case "case":
        mCaseCityCode = data.getStringExtra("caseCityCode");
        mCaseCityName = data.getStringExtra("caseCityName");

        mCaseBPMin = data.getIntExtra("caseBPMin", -1);
        mCaseBPMax = data.getIntExtra("caseBPMax", -1);

        break;

      case "purchaser":
        mPurchaserCityCode = data.getStringExtra("purchaserCityCode");
        mPurchaserCityName = data.getStringExtra("purchaserCityName");

        mPurchaserRCMin = data.getIntExtra("purchaserRCMin", -1);
        mPurchaserRCMax = data.getIntExtra("purchaserRCMax", -1);

        break;

      case "solution":
        mSolutionCityCode = data.getStringExtra("solutionCityCode");
        mSolutionCityName = data.getStringExtra("solutionCityName");

        mSolutionSPMin = data.getIntExtra("solutionSPMin", -1);
        mSolutionSPMax = data.getIntExtra("solutionSPMax", -1);

        break;
    }

    restoreRelatedListData(filterType);
    requestTabSelectedList(filterType);

    shouldRefreshCountOnTabLayout = true;
  }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Returns the payload of the last item click, or null before any click.
        return jsonObject == null ? null : jsonObject;
    }
}
