/*
 * Contract for a search-result screen. The two query requests take different request bean types
 * but both answer with DwaArticleBean, each through its own success callback, so the View can tell
 * which query returned. They share one failure callback, which gets no indication of which query
 * failed.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean1;

import java.util.List;

public interface KCSearchResultContract {

    interface Presenter extends BasePresenter {
        void requestQueryResult(RequestKCResultBean request);

        void requestQueryResult1(RequestKCResultBean1 request);

        /**
         * Adding a keyword answers with a list of strings, the same shape the search-history
         * contracts use.
         */
        void requestAddKeyword(String keyword);
    }

    interface View extends BaseView {
        void requestQueryResultSuccess(DwaArticleBean data);

        void requestQueryResultSuccess1(DwaArticleBean data);

        void requestQueryResultFail(String errorMsg);

        void requestAddKeywordSuccess(List<String> data);
    }

}
