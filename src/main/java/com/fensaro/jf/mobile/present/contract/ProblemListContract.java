/*
 * Contract for a problem list. It covers paged problem and risk-question lists, a follow-up
 * message list, creating messages, deleting problems, changing status, and loading problem types
 * and links. Several View callbacks take no arguments, so they report only that an operation
 * finished.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestChangeProblemStatusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDelProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestFollowListMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemStyleBean;

import java.util.List;

public interface ProblemListContract {

    interface Presenter extends BasePresenter{
        void requestProblemList(RequestProblemList requestPageInfoBean);
        /**
         * Both list requests take the same RequestProblemList type, and the View declares only one
         * ProblemListBean callback.
         */
        void requestRiskQuestionList(RequestProblemList requestPageInfoBean);
        void requestFollowList(RequestFollowListMsgBean requestFollowListMsg);
        void requestCreateMsg(RequestCreateMsgBean requestCreateMsgBean);
        void requestDelProblem(RequestDelProblemBean requestPageInfoBean);
        void requestChangeStatus(RequestChangeProblemStatusBean requestPageInfoBean);
        /**
         * The type and link lookups share the RequestProblemStyleBean type, and each has its own
         * callback that receives a ProblemUnitBean list.
         */
        void requestProblemType(RequestProblemStyleBean requestProblemStyle);
        void requestProblemLink(RequestProblemStyleBean requestProblemStyle);
    }

    interface View extends BaseView{
        void onGetProblemList(ProblemListBean problemListBean);
        void onFollowList(ProblemsAllMsgBean problemsAllMsgBean);
        /**
         * Takes no message, so the View learns only that the follow list failed, not why.
         */
        void onFollowListError();
        /**
         * The create, delete and status callbacks carry no data and confirm completion only.
         */
        void createMsgResult();
        void delProblemResult();
        void changeStatusResult();
        public void onGetProblemTypeData(List<ProblemUnitBean> problemUnitBeans);
        public void onGetProblemLinkData(List<ProblemUnitBean> problemUnitBeans);
    }
}
