/*
 * Declares the presenter and view halves of a search screen's MVP contract. Presenter methods
 * start queries from a keyword, ids, names or request beans, and View methods receive the results.
 * Both halves extend the project's base interfaces, so an implementation must also satisfy
 * BasePresenter and BaseView. Most requests have View methods named after them with a Success or
 * Failure suffix. Paged queries hand back a PageModel of the row type, while the in-hit product
 * query, the hit-type query and the keyword call return a plain List or a single bean.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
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

import java.util.List;

/**
 * 机器人搜索
 */
public interface RHSearchMainContract {
    interface Presenter extends BasePresenter {
        /**
         * Takes only the raw keyword; the View receives the result as an RHInstanceTypeBean
         * through requestQueryHitTypeSuccess, or as an error string through
         * requestQueryHitTypeFailure.
         */
        void requestQueryHitType(String keyWord);

        /**
         * There are two product queries. The NotHit one takes a request bean and its success
         * callback gets a PageModel. The InHit one below takes three strings and its success
         * callback gets a plain List with no paging data.
         */
        void requestQueryProductListNotHit(RequestRHProductListBean model);
        void requestQueryProductListInHit(String applyId, String type, String code);
        void requestQueryPurchaserList(RequestRHPurchaserListBean model);
        void requestQuerySupplierList(RequestRHSupplierListBean model);
        void requestSupplierSizeList(RequestSupplierSizeBean model);

        /**
         * The case-scheme query is typed on RequestRHCaseSupplierListBean and the solution-scheme
         * query below on RequestRHCaseSchemeListBean; callers compile against these exact
         * parameter types.
         */
        void requestQueryCaseList(RequestRHCaseListBean model);
        void requestQueryCaseSchemeList(RequestRHCaseSupplierListBean model);

        void requestQuerySolutionList(RequestRHSolutionListBean model);
        void requestQuerySolutionSchemeList(RequestRHCaseSchemeListBean model);

        /**
         * Detail lookups take a demand id and a type string, and the card lookups further down
         * take only the demand id; their success callbacks return one RHPurchaserBean or
         * RHSupplierBean rather than a page.
         */
        void requestQueryPurchaserDetail(String demandId, String type);
        void requestQuerySupplierDetail(String demandId, String type);

        /**
         * Submits a search demand; the outcome comes back as an RHApplyDemandBean or an error
         * string.
         */
        void requestApplySearchDemand(RequestRHDemandBean model);

        /**
         * The validity checks pass only a name, and on success the View receives a full purchaser
         * or supplier bean rather than a boolean.
         */
        void requestIfPurchaserValid(String name);
        void requestIfSupplierValid(String name);

        void requestQueryPurchaserCard(String demandId);
        void requestQuerySupplierCard(String demandId);
        void requestQueryRelatedCount(RequestRHRelatedCountBean model);
        void requestQueryProductCard(String name);
        /**
         * Its View counterpart, requestAddKeywordSuccess, receives a List<String>.
         */
        void requestAddKeyword(String keyword);
    }
    /**
     * Every Failure method in this View takes a single String errorMsg, and the Success methods
     * take the typed result.
     */
    interface View extends BaseView {
        void requestQueryHitTypeSuccess(RHInstanceTypeBean instanceTypeBean);
        void requestQueryHitTypeFailure(String errorMsg);

        void requestQueryProductListNotHitSuccess(PageModel<RHProductBean> model);
        void requestQueryProductListNotHitFailure(String errorMsg);

        void requestQueryProductListInHitSuccess(List<RHProductBean> beanList);
        void requestQueryProductListInHitFailure(String errorMsg);

        void requestQueryPurchaserListSuccess(PageModel<RHPurchaserBean> model);
        void requestQueryPurchaserListFailure(String errorMsg);

        void requestQuerySupplierListSuccess(PageModel<RHSupplierBean> model);
        void requestQuerySupplierListFailure(String errorMsg);

        void requestSupplierSizeSuccess(RHSupplierSizeBean entity);
        void requestSupplierSizeFailure(String errorMsg);

        void requestQueryCaseListSuccess(PageModel<RHCaseBean> model);
        void requestQueryCaseListFailure(String errorMsg);

        void requestQueryCaseListSupplierSuccess(PageModel<RHCaseSupplierBean> model);
        void requestQueryCaseListSupplierFailure(String errorMsg);

        /**
         * Solution results come in two shapes: PageModel<RHSolutionBean> for the list and
         * PageModel<RHCaseSchemeBean> for the scheme list.
         */
        void requestQuerySolutionListSuccess(PageModel<RHSolutionBean> model);
        void requestQuerySolutionListFailure(String errorMsg);
        void requestQuerySolutionListSchemeFailure(String errorMsg);

        void requestQuerySolutionSchemeListSuccess(PageModel<RHCaseSchemeBean> model);

        void requestQueryPurchaserDetailSuccess(RHPurchaserBean detailBean);
        void requestQueryPurchaserDetailFailure(String errorMsg);

        void requestQuerySupplierDetailSuccess(RHSupplierBean detailBean);
        void requestQuerySupplierDetailFailure(String errorMsg);

        void requestApplySearchDemandSuccess(RHApplyDemandBean bean);
        void requestApplySearchDemandFailure(String errorMsg);

        void requestIfPurchaserValidSuccess(RHPurchaserBean bean);
        void requestIfPurchaserValidFailure(String errorMsg);
        void requestIfSupplierValidSuccess(RHSupplierBean bean);
        void requestIfSupplierValidFailure(String errorMsg);

        void requestQueryPurchaserCardSuccess(RHPurchaserBean detailBean);
        void requestQueryPurchaserCardFailure(String errorMsg);

        void requestQuerySupplierCardSuccess(RHSupplierBean detailBean);
        void requestQuerySupplierCardFailure(String errorMsg);

        void requestQueryRelatedCountSuccess(RHRelatedCountBean model);
        void requestQueryRelatedCountFailure(String errorMsg);

        void requestQueryProductCardSuccess(RHProductBean model);
        void requestQueryProductCardFailure(String errorMsg);
        void requestAddKeywordSuccess(List<String> dataList);

    }
}
