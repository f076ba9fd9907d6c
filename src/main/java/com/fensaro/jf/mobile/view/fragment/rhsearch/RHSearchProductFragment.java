/*
 * Shows the product a keyword hit, then a horizontal row of count tabs for related suppliers,
 * cases, purchasers, solutions and similar products. The host activity calls
 * requestRHSearchProduct, which stores the keyword and instance type and asks the presenter for
 * the product card. requestQueryProductCardSuccess fills the card and then requests the related
 * counts, whose result builds the tabs in doWhenGetRelatedCount. Per-type filter settings live in
 * fields here: gotoSearchFilter sends them to the filter screen, and doWithFilterBackWhenSuccess
 * replaces them and arms a one-shot tab count update.
 */
package com.fensaro.jf.mobile.view.fragment.rhsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PageModel;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHApplyDemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSchemeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHInstanceTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHProductBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierSizeBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSupplierListBean;
import com.fensaro.jf.mobile.present.contract.RHSearchMainContract;
import com.fensaro.jf.mobile.present.request.present.RHSearchMainPresenter;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchFilterActivity;
import com.fensaro.jf.mobile.view.adapter.rhsearch.TabCaseAdapter;
import com.fensaro.jf.mobile.view.custom.SortButton;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 命中产品
 */
public class RHSearchProductFragment extends BaseMvpFragment implements View.OnClickListener, RHSearchMainContract.View, SortButton.OnSortButtonClickListener {

    /* Head */
    private ImageView backImg;
    private TextView title;

    /* 产品卡片 */
    private TextView mHitProductNameTV;
    /**
     * Filled only when the product card carries a non-null image URL; otherwise it keeps whatever
     * it showed before.
     */
    private ImageView mHitProductImageIV;

    /* Lists */
    private RecyclerView tabListView; // 选项卡列表
    /**
     * Rebuilt on every related-count result, so any earlier adapter and its listener are dropped
     * at that point.
     */
    private TabCaseAdapter tabCaseAdapter;
    /**
     * Hidden until the counts arrive, then shown together with the tab list.
     */
    private View mSeparatorTabView; // 分隔线

    /*
     * 页面间传值
     * */
    // 路由
    private String mKeyword = "";
    /**
     * Instance type handed in by the activity; the product card request does not use it, but the
     * count and supplier list requests send it with the keyword.
     */
    private String mHitType = "";
    // 产品
    private RHProductBean mProductCardBean;
    // 类型统计
    private RHRelatedCountBean mRelatedCountBean;

    /**
     * 选中tab
     * 供应商 case 采购放 方案 相似产品
     */
    private int selectCurrentTabPosition = 0;

    /**
     * Label of the selected tab, such as "供应商(12)"; refreshCountOnTabLayout keeps everything up to
     * the last "(" and swaps in the new number.
     */
    private String tabItemData = "";

    /**
     * 筛选返回后
     * 需要刷新相关tab数目
     */
    private boolean shouldRefreshCountOnTabLayout = false;

    /*
     * 下滑列表项目参数
     * */
    // 供应商
    private int mSupplierPageNum = 1; // 列表数据的页码
    /**
     * "000000" stands for the whole country; onSupplierList sends an empty location instead of
     * this code, so no city filter is applied.
     */
    private String mSupplierCityCode = "000000"; // 筛选参数 城市代码
    private String mSupplierCityName = "全国"; // 筛选参数 城市名称
    /**
     * Sent to the server unchanged as the order field.
     */
    private String mSupplierOrder = "default"; // 排序条件
    /**
     * -1 means no bound was chosen; getSupplierRegisterCapitalRange turns the pair into the range
     * string.
     */
    private int mSupplierRCMin = -1; // 筛选参数 最小注册资金
    private int mSupplierRCMax = -1; // 筛选参数 最大注册资金
    // 案例
    private String mCaseCityCode = "000000";
    private String mCaseCityName = "全国";
    /**
     * -1 is also the default read back from the filter result when the extra is missing.
     */
    private int mCaseBPMin = -1; // 筛选参数 最小中标价格
    private int mCaseBPMax = -1; // 筛选参数 最大中标价格
    // 采购方
    private String mPurchaserCityCode = "000000";
    private String mPurchaserCityName = "全国";
    private int mPurchaserRCMin = -1; // 筛选参数 最小注册资金
    private int mPurchaserRCMax = -1; // 筛选参数 最大注册资金
    // 方案
    private String mSolutionCityCode = "000000";
    private String mSolutionCityName = "全国";
    private int mSolutionSPMin = -1; // 筛选参数 最小项目预算
    private int mSolutionSPMax = -1; // 筛选参数 最大项目预算


    /**
     * Created in registerPresenter with this fragment as its view, so every request goes out
     * through it and its answer comes back through the success and failure callbacks below.
     */
    private RHSearchMainPresenter mRHSearchMainPresenter; // present 获取数据

    /**
     * Taken from the product card once it loads.
     */
    private String mUUID = ""; // product的uuid


    /**
     * Views must be found first, because initData and initEvents call methods on the references
     * initView stores.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        initEvents();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_rhsearch_product;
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
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected BasePresenter registerPresenter() {
        // Passing this fragment as the contract view is what routes results back here; the field
        // keeps the presenter so requestRHSearchProduct and later requests can use it.
        mRHSearchMainPresenter = new RHSearchMainPresenter(mContext, this);
        return mRHSearchMainPresenter;
    }

    private void initView() {
        // Looked up in the host activity's view tree, so these ids must exist in the activity's
        // inflated layout before this runs; findViewById returns null otherwise.
        backImg = getActivity().findViewById(R.id.iv_header_hit_product_back);

        title = getActivity().findViewById(R.id.tv_header_hit_product_title);

        mHitProductNameTV = getActivity().findViewById(R.id.tv_header_hit_product_name);
        mHitProductImageIV = getActivity().findViewById(R.id.iv_header_hit_product_image);

        tabListView = getActivity().findViewById(R.id.tabs_listview);

        mSeparatorTabView = getActivity().findViewById(R.id.view_tab_separator);

    }

    private void initData() {
        title.setText("命中产品");
    }

    private void initEvents() {
        // Only the back image gets this listener, so onClick sees no other view id from this
        // fragment.
        backImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        /*  Touch 返回 */
        if (v.getId() == R.id.iv_header_hit_product_back) {
            // Finishing the host activity closes the whole screen, not just this fragment.
            getActivity().finish();
        }
        // Click tracking runs for every click, after the back check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理在activity传递来的事件
     * 查询产品卡片
     */
    public void requestRHSearchProduct(String keyword, String instanceType) {
        // Both values are kept so the count request and supplier list request later reuse the same
        // keyword and type.
        mKeyword = keyword;
        mHitType = instanceType;

        // The presenter answers in requestQueryProductCardSuccess or
        // requestQueryProductCardFailure.
        mRHSearchMainPresenter.requestQueryProductCard(keyword);

    }

    /**
     * 获得供应商list
     */
    private void onSupplierList() {
        // Needs mRelatedCountBean from a finished count request; the supplier count string must
        // parse as a decimal integer, and a zero count means no list is requested.
        if (Integer.parseInt(mRelatedCountBean.getSupplier()) == 0) return;

        RequestRHSupplierListBean requestRHSupplierListBean = new RequestRHSupplierListBean();
        requestRHSupplierListBean.setKeyword(mKeyword);
        requestRHSupplierListBean.setInstanceType(mHitType);
        requestRHSupplierListBean.setTargetType("supplier");
        // The whole-country code "000000" becomes an empty location, so only a chosen city is
        // sent.
        requestRHSupplierListBean.setLocation(mSupplierCityCode.equals("000000") ? "" : mSupplierCityCode);
        // Example: min 50 with no max gives "50,100000000"; no bounds at all gives "".
        requestRHSupplierListBean.setRegisterCapitalRange(getSupplierRegisterCapitalRange());
        requestRHSupplierListBean.setOrder(mSupplierOrder);
        // Page number from the field with the fixed page size from Constants.
        requestRHSupplierListBean.setPageNum(mSupplierPageNum);
        requestRHSupplierListBean.setPageSize(Constants.RH_PAGE_SIZE);

        mRHSearchMainPresenter.requestQuerySupplierList(requestRHSupplierListBean);

    }

    @Override
    public void requestQuerySupplierListSuccess(PageModel<RHSupplierBean> rhSupplierBeanPageModel) {

    }

    /**
     * 获得查询产品卡片后的产品
     */
    @Override
    public void requestQueryProductCardSuccess(RHProductBean productCard) {

        mProductCardBean = productCard;

        mHitProductNameTV.setText(mProductCardBean.getProductName());

        // A missing URL skips the image load rather than passing null to GlideUtils.
        if (mProductCardBean.getProductImgUrl() != null) {
            GlideUtils.loadRoundImage(mContext, mProductCardBean.getProductImgUrl(), mHitProductImageIV);
        }

        /**
         * product uuid
         */
        mUUID = mProductCardBean.getUuid();
        /**
         * 查询页签上的数字数据
         * 统计各类型数目
         */
        RequestRHRelatedCountBean countBean = new RequestRHRelatedCountBean();
        // Same keyword and type as the card request, with the abstract flag set to true.
        countBean.setKeyword(mKeyword);
        countBean.setInstanceType(mHitType);
        countBean.setAbstract(true);

        // The counts are only requested after the card succeeds, so the tabs never appear when the
        // card request fails; the answer arrives in requestQueryRelatedCountSuccess.
        mRHSearchMainPresenter.requestQueryRelatedCount(countBean);

    }

    /**
     * 相似产品列表
     */
    private void onProductList() {

    }


    /**
     * 获得案例list
     */
    private void onCaseList() {

    }

    /**
     * 获取方案list
     */
    private void onSolutionList() {

    }

    /**
     * 获取采购方list
     */
    private void onPurchaserList() {

    }


    /**
     * 统计采购方/供应商/相似产品/方案/案例
     */
    private void doWhenGetRelatedCount(RHRelatedCountBean countBean) {
        // Stored so onSupplierList can check the supplier count before requesting a page.
        mRelatedCountBean = countBean;
        String productCount = mRelatedCountBean.getProduct();
        String supplierCount = mRelatedCountBean.getSupplier();
        String purchaserCount = mRelatedCountBean.getPurchaser();
        String caseCount = mRelatedCountBean.getThecase();
        String solutionCount = mRelatedCountBean.getSolution();

        // Tab order fixes what each position means: 0 supplier, 1 case, 2 purchaser, 3 solution, 4
        // similar product. A supplier count "12" gives "供应商(12)"; the count string is joined as
        // is.
        List<String> tabsData = new ArrayList<>();
        tabsData.add("供应商" + "(" + supplierCount + ")");
        tabsData.add("相关案例" + "(" + caseCount + ")");
        tabsData.add("采购方" + "(" + purchaserCount + ")");
        tabsData.add("方案" + "(" + solutionCount + ")");
        tabsData.add("相似产品" + "(" + productCount + ")");

        // 获得默认的tab
        tabItemData = tabsData.get(0);

        // init 适配器
        tabCaseAdapter = new TabCaseAdapter(mContext, tabsData);
        // 横向recycler view
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        tabListView.setLayoutManager(manager);
        tabListView.setAdapter(tabCaseAdapter);
        /**
         * 设定item 点击监听回调 记录选中的tab
         */
        TabCaseAdapter.OnTabCaseItemListener myOnTabCaseItemListener = new TabCaseAdapter.OnTabCaseItemListener() {
            @Override
            public void onItemClick(int position, String itemData) {
                // 更新数据
                selectCurrentTabPosition = position;
                tabItemData = itemData;
            }
        };

        tabCaseAdapter.setOnTabCaseItemListener(myOnTabCaseItemListener);

        /**
         * 显示tab & separator
         */
        tabListView.setVisibility(View.VISIBLE);
        mSeparatorTabView.setVisibility(View.VISIBLE);

    }

    /**
     * 获得相关类型统计
     */
    @Override
    public void requestQueryRelatedCountSuccess(RHRelatedCountBean relatedCountBean) {
        /**
         * 初始化
         * 给tab设定好selector item view
         */

        doWhenGetRelatedCount(relatedCountBean);

    }


    @Override
    public void onSortButtonClick(View v) {

    }

    /*
     * 供应商信息
     * */

    @Override
    public void requestIfSupplierValidSuccess(RHSupplierBean rhSupplierBean) {

    }

    @Override
    public void requestQuerySupplierCardSuccess(RHSupplierBean rhSupplierBean) {

    }

    @Override
    public void requestIfSupplierValidFailure(String s) {

    }

    @Override
    public void requestSupplierSizeFailure(String s) {

    }

    @Override
    public void requestSupplierSizeSuccess(RHSupplierSizeBean rhSupplierSizeBean) {

    }

    @Override
    public void requestQuerySupplierListFailure(String s) {

    }

    @Override
    public void requestQuerySupplierDetailFailure(String s) {

    }

    @Override
    public void requestQuerySupplierDetailSuccess(RHSupplierBean rhSupplierBean) {

    }

    @Override
    public void requestQuerySupplierCardFailure(String s) {

    }


    /*
     * 案例信息
     * */

    @Override
    public void requestQueryCaseListSuccess(PageModel<RHCaseBean> rhCaseBeanPageModel) {

    }

    @Override
    public void requestQueryCaseListFailure(String s) {

    }

    @Override
    public void requestQuerySolutionListSuccess(PageModel<RHSolutionBean> rhSolutionBeanPageModel) {

    }

    /*
     * 采购方数据
     * */
    @Override
    public void requestIfPurchaserValidSuccess(RHPurchaserBean rhPurchaserBean) {

    }

    @Override
    public void requestIfPurchaserValidFailure(String s) {

    }

    @Override
    public void requestQueryPurchaserListFailure(String s) {

    }

    @Override
    public void requestQueryPurchaserListSuccess(PageModel<RHPurchaserBean> rhPurchaserBeanPageModel) {

    }

    @Override
    public void requestApplySearchDemandFailure(String s) {

    }

    @Override
    public void requestApplySearchDemandSuccess(RHApplyDemandBean rhApplyDemandBean) {

    }

    @Override
    public void requestQueryPurchaserDetailFailure(String s) {

    }

    @Override
    public void requestQueryPurchaserDetailSuccess(RHPurchaserBean rhPurchaserBean) {

    }

    @Override
    public void requestQueryPurchaserCardFailure(String s) {

    }

    @Override
    public void requestQueryPurchaserCardSuccess(RHPurchaserBean rhPurchaserBean) {

    }

    /*
     * 关键字权重
     * */

    @Override
    public void requestAddKeywordSuccess(List<String> strings) {

    }

    /**
     * 方案
     */
    @Override
    public void requestQuerySolutionListSchemeFailure(String s) {

    }

    @Override
    public void requestQuerySolutionSchemeListSuccess(PageModel<RHCaseSchemeBean> rhCaseSchemeBeanPageModel) {

    }

    @Override
    public void requestQuerySolutionListFailure(String s) {

    }

    @Override
    public void requestQueryProductListInHitSuccess(List<RHProductBean> rhProductBean) {

    }

    @Override
    public void requestQueryProductListInHitFailure(String s) {

    }

    @Override
    public void requestQueryProductListNotHitSuccess(PageModel<RHProductBean> rhSupplierBeanPageModel) {

    }

    @Override
    public void requestQueryProductListNotHitFailure(String s) {

    }

    @Override
    public void requestQueryCaseListSupplierSuccess(PageModel<RHCaseSupplierBean> rhCaseSupplierBeanPageModel) {

    }

    @Override
    public void requestQueryCaseListSupplierFailure(String s) {

    }

    @Override
    public void requestQueryProductCardFailure(String s) {

    }

    @Override
    public void requestQueryRelatedCountFailure(String errorMessage) {

    }

    @Override
    public void requestQueryHitTypeFailure(String errorMessage) {

    }

    @Override
    public void requestQueryHitTypeSuccess(RHInstanceTypeBean rhInstanceTypeBean) {

    }

    /**
     * 获取供应商注册资金区间
     *
     * @return 如果设定了注册资金区间 返回 "最小值,最大值"
     * 如果没有 返回空字符串
     */
    private String getSupplierRegisterCapitalRange() {
        // Both bounds unset means no range is sent at all.
        if (mSupplierRCMin == -1 && mSupplierRCMax == -1) {
            return "";
        }

        // A missing bound is filled in: min -1 becomes 0 and max -1 becomes 100000000. For
        // example, min -1 with max 200 gives "0,200".
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder
                .append(mSupplierRCMin == -1 ? 0 : mSupplierRCMin)
                .append(",")
                .append(mSupplierRCMax == -1 ? 100000000 : mSupplierRCMax)
                .toString();
    }

    /**
     * 进入筛选页
     */
    private void gotoSearchFilter(String filterType) {
        // filterType is always put; the matching branch below adds that type's city and bounds
        // under the keys doWithFilterBackWhenSuccess reads back.
        Bundle bundle = new Bundle();
        bundle.putString("filterType", filterType);

        // An unknown type sends only filterType.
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
            default:
                break;
        }

        // Opens the filter screen for a result with request code 18075 and this bundle.
        readyGoForResult(RHSearchFilterActivity.class, 18075, bundle);
    }

    /**
     * 从筛选页发回来后更新数据，更新屏幕参数
     *
     * @param data
     */
    public void doWithFilterBackWhenSuccess(Intent data) {

        // The filterType extra must be present, because switching on a null String throws
        // NullPointerException.
        String filterType = data.getStringExtra("filterType");

        switch (filterType) {
            case "supplier":
                // getStringExtra gives null for a missing key, so the result must carry the city
                // code and name; onSupplierList calls equals on the code.
                mSupplierCityCode = data.getStringExtra("supplierCityCode");
                mSupplierCityName = data.getStringExtra("supplierCityName");
                // A missing bound reads back as -1, the same value that means unset.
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
            default:
                break;
        }

        /*
         * 根据来源刷新列表
         * */
        restoreRelatedListData(filterType);
        requestTabSelectedList(filterType);

        /**
         * 更新tab上面的count
         */
        shouldRefreshCountOnTabLayout = true;

    }


    /**
     * Example: tabItemData "供应商(12)" with size 5 gives "供应商(5)". Using lastIndexOf keeps any
     * earlier parentheses in the label. With no "(" the prefix is empty and the label becomes
     * "5)". The new label goes as a payload to notifyItemChanged at selectCurrentTabPosition, so
     * the position and label must name the same tab. Clearing the flag limits this to one update
     * per filter return.
     */
    private void refreshCountOnTabLayout(int size){
        if(shouldRefreshCountOnTabLayout){
            // 取当前itemData的分割 得到新数目
           String newTabItemData = tabItemData.substring(0, tabItemData.lastIndexOf("(") + 1) + size + ")";
            // 更新adapter 的特定position的item view 并刷新
            tabCaseAdapter.notifyItemChanged(selectCurrentTabPosition, newTabItemData);
            shouldRefreshCountOnTabLayout = false;
        }
    }

    /*
     * 根据类型更新列表数据
     * */
    private void restoreRelatedListData(String type) {
        switch (type) {
            case "supplier":

                break;
            case "case":
                break;
            case "purchaser":
                break;
            case "solution":
                break;
            case "product":
                break;
        }
    }


    /**
     * 得到筛选页的信息重新刷新相应列表
     */
    private void requestTabSelectedList(String type) {
        switch (type) {
            case "supplier":

                break;
            case "case":
                break;
            case "purchaser":
                break;
            case "solution":
                break;
            case "product":
                break;
        }
    }
}
