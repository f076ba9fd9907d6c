/*
 * Shows search results for a keyword by placing one of four result fragments into a single
 * container, chosen by a hit type string. initViewsAndEvents creates all four fragments, then
 * reads the launch extras. A "hitType" extra is applied at once; otherwise a non-empty "keyword"
 * makes the presenter ask for the type, and its reply takes the same path. Each type maps to a
 * page number and each number to a fragment, so "bottom_hit" and "blank" share one fragment.
 * Activity results for request 18075 go to the product fragment when it is the one added.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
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
import com.fensaro.jf.mobile.present.contract.RHSearchMainContract;
import com.fensaro.jf.mobile.present.request.present.RHSearchMainPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.fragment.rhsearch.RHSearchProductFragment;
import com.fensaro.jf.mobile.view.fragment.rhsearch.RHSearchPurchaserFragment;
import com.fensaro.jf.mobile.view.fragment.rhsearch.RHSearchSearchFragment;
import com.fensaro.jf.mobile.view.fragment.rhsearch.RHSearchSupplierFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;

import java.util.List;

/**
 * 搜索内容展示首页
 */
public class RHSearchNewMainActivity extends BaseMvpActivity implements RHSearchMainContract.View {

    //传递数据
    private String mUUID = "";
    /**
     * Replaced by the "keyword" extra when a bundle exists; becomes null if that key is missing.
     */
    private String mKeyword = "";
    /**
     * Set from the extra and again by doWhenGetHitType, so it holds the last type applied.
     */
    private String mHitType = "";
    //类目
    private RHSearchProductFragment productFragment;
    //供应商
    private RHSearchSupplierFragment supplierFragment;
    //采购方
    private RHSearchPurchaserFragment purchaserFragment;
    // 无结果
    private RHSearchSearchFragment searchFragment;
    private RHSearchMainPresenter mRHSearchMainPresenter;

    private void initView() {
        CommonUtil.setStatusBarColor(this, R.color.main_color ,true);
        // Each fragment is created once here. replaceFragment reuses these instances, and
        // onActivityResult tests them with isAdded to find the one on screen.
        productFragment = new RHSearchProductFragment();
        purchaserFragment = new RHSearchPurchaserFragment();
        supplierFragment = new RHSearchSupplierFragment();
        searchFragment = new RHSearchSearchFragment();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Each getString overwrites its "" default and yields null when that extra is
                // missing.
                mUUID = bundle.getString("uuid");
                // 传递搜索关键词
                mKeyword = bundle.getString("keyword");
                // 传递查询搜素命中类型
                mHitType = bundle.getString("hitType");
                // A non-empty hitType wins: with both extras, no query is made. With neither
                // non-empty, nothing is placed in the container.
                if (!TextUtils.isEmpty(mHitType)) {
                    doWhenGetHitType(mHitType);
                } else if (!TextUtils.isEmpty(mKeyword)) {
                    // 查询搜素命中类型
                    mRHSearchMainPresenter.requestQueryHitType(mKeyword);
                }
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must come first, because initData may call doWhenGetHitType straight away, and
        // that needs the fragments to exist.
        initView();
        initData();
    }
    /**
     * Two-step mapping, for example "supplier" gives page 1, which shows supplierFragment. An
     * unknown type such as "" gives -1, which matches no case, so the container keeps what it had.
     */
    private void doWhenGetHitType(String hitType) {
        mHitType = hitType;
        // Called for every type, known or not, before the mapping.
        hideL();
        int pageNum = 0;
        switch (mHitType) {
            case "product":
                pageNum = 0;
                break;
            case "supplier":
                pageNum = 1;
                break;
            case "purchaser":
                pageNum = 2;
                break;
            case "bottom_hit":
                pageNum = 3;
                break;
            case "blank":
                pageNum = 4;
                break;
            default:
                pageNum = -1;
                break;
        }
        switch (pageNum) {
            case 0:// product hit
                replaceFragment(productFragment);
                break;
            case 1:// supplier hit
                replaceFragment(supplierFragment);
                break;
            case 2:// purchaser hit
                replaceFragment(purchaserFragment);
                break;
            // Pages 3 and 4 place the same searchFragment instance.
            case 3:// bottom hit
                replaceFragment(searchFragment);
                break;
            case 4:// search blank
                replaceFragment(searchFragment);
                break;
        }
    }
    /**
     * replace removes whatever fragment is in search_fragment_layout. commit is asynchronous; it
     * allows state loss, as the hit-type reply may come after the activity has saved its state.
     */
    private void replaceFragment(BaseMvpFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.search_fragment_layout, fragment);
        transaction.commitAllowingStateLoss();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 18075 with RESULT_OK is handled. The fragments are tested in the order
        // product, supplier, purchaser, search, and the first one added and menu-visible ends the
        // chain. Only a product match passes the returned Intent on.
        if (requestCode == 18075 && resultCode == RESULT_OK) {
            // A fragment's menu visibility is true unless set otherwise. Since replace leaves one
            // fragment in the container, isAdded is what normally selects it.
            if (null != productFragment && productFragment.isAdded() && productFragment.isMenuVisible()) {
                productFragment.doWithFilterBackWhenSuccess(data);
            } else if (null != supplierFragment && supplierFragment.isAdded() && supplierFragment.isMenuVisible()) {
            } else if (null != purchaserFragment && purchaserFragment.isAdded() && purchaserFragment.isMenuVisible()) {
            } else if (null != searchFragment && searchFragment.isAdded() && searchFragment.isMenuVisible()) {
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rhsearch_new_main;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }


    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BasePresenter registerPresenter() {
        // Stored so initData can request the hit type; returning it hands the presenter to the
        // base class.
        mRHSearchMainPresenter = new RHSearchMainPresenter(mContext, this);
        return mRHSearchMainPresenter;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    public void requestQueryHitTypeSuccess(RHInstanceTypeBean bean) {
        // The reply feeds the same path as a hitType extra. A reply without an instance type is
        // passed on as "", an unknown type for the switch in doWhenGetHitType.
        doWhenGetHitType(bean.getInstanceType() == null ? "" : bean.getInstanceType());
    }

    @Override
    public void requestQueryHitTypeFailure(String msg) {

    }

    /**
     * This activity only requests the hit type, so these card, list, validity, detail, count and
     * size callbacks do nothing here.
     */
    @Override
    public void requestQueryProductCardSuccess(RHProductBean rhProductBean) {

    }

    @Override
    public void requestQueryProductCardFailure(String msg) {

    }

    @Override
    public void requestQuerySupplierCardSuccess(RHSupplierBean rhSupplierBean) {

    }

    @Override
    public void requestQueryPurchaserCardSuccess(RHPurchaserBean rhPurchaserBean) {

    }

    @Override
    public void requestQueryPurchaserCardFailure(String msg) {

    }

    @Override
    public void requestQuerySupplierCardFailure(String msg) {

    }

    @Override
    public void requestQueryProductListInHitSuccess(List<RHProductBean> datalist) {

    }

    @Override
    public void requestQueryProductListInHitFailure(String msg) {

    }

    @Override
    public void requestQueryProductListNotHitSuccess(PageModel<RHProductBean> productPageModel) {

    }

    @Override
    public void requestQueryProductListNotHitFailure(String msg) {

    }

    @Override
    public void requestQuerySupplierListSuccess(PageModel<RHSupplierBean> supplierPageModel) {

    }

    @Override
    public void requestQuerySupplierListFailure(String msg) {

    }

    @Override
    public void requestQueryPurchaserListSuccess(PageModel<RHPurchaserBean> purchaserPageModel) {

    }

    @Override
    public void requestQueryPurchaserListFailure(String msg) {

    }

    @Override
    public void requestIfSupplierValidSuccess(RHSupplierBean rhSupplierBean) {

    }

    @Override
    public void requestIfSupplierValidFailure(String msg) {

    }

    @Override
    public void requestIfPurchaserValidSuccess(RHPurchaserBean rhPurchaserBean) {

    }

    @Override
    public void requestIfPurchaserValidFailure(String msg) {

    }

    /**
     * The added keyword list is ignored on this screen.
     */
    @Override
    public void requestAddKeywordSuccess(List<String> searchedList) {

    }

    @Override
    public void requestQueryRelatedCountSuccess(RHRelatedCountBean rhRelatedCountBean) {

    }

    @Override
    public void requestQueryRelatedCountFailure(String msg) {

    }

    @Override
    public void requestQuerySolutionListSuccess(PageModel<RHSolutionBean> solutionPageModel) {

    }

    @Override
    public void requestQuerySolutionListFailure(String msg) {

    }

    @Override
    public void requestQuerySolutionListSchemeFailure(String msg) {

    }

    @Override
    public void requestQueryCaseListSuccess(PageModel<RHCaseBean> casePageModel) {

    }

    @Override
    public void requestQueryCaseListFailure(String msg) {

    }

    @Override
    public void requestQueryCaseListSupplierSuccess(PageModel<RHCaseSupplierBean> casePageModel) {

    }

    @Override
    public void requestQueryCaseListSupplierFailure(String msg) {

    }

    @Override
    public void requestApplySearchDemandSuccess(RHApplyDemandBean applyDemandBean) {

    }

    @Override
    public void requestApplySearchDemandFailure(String msg) {

    }

    @Override
    public void requestQuerySolutionSchemeListSuccess(PageModel<RHCaseSchemeBean> schemeBeanPageModel) {

    }

    @Override
    public void requestQuerySupplierDetailSuccess(RHSupplierBean rhSupplierBean) {

    }

    @Override
    public void requestQuerySupplierDetailFailure(String msg) {

    }

    @Override
    public void requestQueryPurchaserDetailSuccess(RHPurchaserBean rhPurchaserBean) {

    }

    @Override
    public void requestQueryPurchaserDetailFailure(String msg) {

    }

    @Override
    public void requestSupplierSizeSuccess(RHSupplierSizeBean rhSupplierSizeBean) {

    }

    @Override
    public void requestSupplierSizeFailure(String msg) {

    }
}
