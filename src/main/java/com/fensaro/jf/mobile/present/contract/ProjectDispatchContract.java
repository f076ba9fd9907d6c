/*
 * Contract for problem dispatch screens: a dispatch list, screening options, a user's answering
 * data and a dispatch's detail. Each request has exactly one View callback that carries its
 * result, and none has a declared failure callback.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAnsweringBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;

public interface ProjectDispatchContract {

    interface Presenter extends BasePresenter{
        void requestDispatchList(RequestDispatchBean requestDispatchBean);
        /**
         * The screening options are selected by a status string.
         */
        void requestDispatchScreen(String status);
        void requestUserAnsweringData(RequestAnsweringBean requestDispatchBean);
        /**
         * Needs both the dispatch id and a user pid, in that order. Both are Strings, so swapping
         * them still compiles but sends the wrong values.
         */
        void requestDispatchDetailList(String dispatchId, String userPid);
    }

    interface View extends BaseView{
        void onGetDispatchListData(ProblemsDispatchListBean problemsDispatchListBean);
        void onGetDispatchScreen(ProjectDispatchScreenBean projectDispatchScreenBean);
        /**
         * Answering data comes back as a raw String, not as a bean.
         */
        void onGetAnswering(String data);
        void onGetDetailData(ProblemDetailBean problemDetailBean);
    }
}
