/*
 * Turns each action on the problem-list screen into one asynchronous call. Each call builds a
 * request from RetrofitHelper, runs it through RxManager.doSubscribe1 and registers the
 * subscription with addSubscribe. The decoded reply then goes to the view callback that matches
 * the action. The context and view given to the constructor are shared by every subscriber this
 * class creates. No method depends on another having run first. Both requestProblemList and
 * requestRiskQuestionList deliver to onGetProblemList, so that callback alone does not say which
 * query produced a list.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestChangeProblemStatusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDelProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestFollowListMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemStyleBean;
import com.fensaro.jf.mobile.present.contract.ProblemListContract;

import java.util.List;

/**
 * Presenter for the problem list screen. Every request uses the token-bearing service from
 * createWithHeaderWithToken(1), and every result goes to mView unchanged. Except for
 * requestFollowList, a failure is written to the log and the view gets no callback; status change,
 * delete and create message failures are also shown to the user as a toast. A screen
 * waiting on one of these calls cannot rely on an error callback to end a loading state.
 */
public class ProblemListPresenter extends RxPresenter implements ProblemListContract.Presenter {
    /**
     * Passed to every RxSubscriber this presenter builds, and used as the toast context in the
     * status-change, delete and create-message failure handlers.
     */
    private Context mContext;

    /**
     * Sole receiver of results; it is set once in the constructor and never replaced or cleared
     * here.
     */
    private ProblemListContract.View mView;

    public ProblemListPresenter(Context mContext, ProblemListContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestProblemList(RequestProblemList bean) {
        // The request bean goes to getProblemList as given, with no null or field checks in this
        // method.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProblemList(bean), new RxSubscriber<ProblemListBean>(mContext) {
                    @Override
                    protected void _onNext(ProblemListBean bean) {
                        mView.onGetProblemList(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        // The failure text is logged at debug level under the tag "TAG", and
                        // nothing else happens.
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                    }
                })
        );
    }

    @Override
    public void requestProblemType(RequestProblemStyleBean bean) {
        // Same flow as requestProblemList, but the reply is a list of ProblemUnitBean, passed
        // whole to onGetProblemTypeData.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProblemTypeList(bean), new RxSubscriber<List<ProblemUnitBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ProblemUnitBean> beans) {
                        mView.onGetProblemTypeData(beans);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                    }
                })
        );
    }

    @Override
    public void requestProblemLink(RequestProblemStyleBean bean) {
        // Takes the same RequestProblemStyleBean type as requestProblemType but calls
        // getProblemLinkList, and the list goes to a separate callback, onGetProblemLinkData.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProblemLinkList(bean), new RxSubscriber<List<ProblemUnitBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ProblemUnitBean> beans) {
                        mView.onGetProblemLinkData(beans);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                    }
                })
        );
    }

    @Override
    public void requestChangeStatus(RequestChangeProblemStatusBean bean) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).changeProblemStatus(bean), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String result) {
                        // The server's reply string is dropped, so the view learns only that the
                        // status change succeeded, not what came back.
                        mView.changeStatusResult();
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                        // The error string handed to _onError is shown to the user as-is, in a
                        // short toast built on mContext.
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void requestDelProblem(RequestDelProblemBean bean) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).delProblem(bean), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String result) {
                        // As with a status change, only success is reported and the returned
                        // string is discarded.
                        mView.delProblemResult();
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void requestCreateMsg(RequestCreateMsgBean requestCreateMsgBean) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).createMag(requestCreateMsgBean), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String result) {
                        // The reply is ignored, and only the fact of success reaches the view.
                        mView.createMsgResult();
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @Override
    public void requestFollowList(RequestFollowListMsgBean requestCreateMsgBean) {
        // The request goes to createFollowMag and returns a ProblemsAllMsgBean holding the
        // follow-up messages.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).createFollowMag(requestCreateMsgBean), new RxSubscriber<ProblemsAllMsgBean>(mContext) {
                    @Override
                    protected void _onNext(ProblemsAllMsgBean bean1) {
                        mView.onFollowList(bean1);
                    }

                    @Override
                    protected void _onError(String error) {
                        // This is the one failure path in the class that calls back into the view,
                        // so this screen can react to an error; the error text itself is neither
                        // logged nor passed on.
                        mView.onFollowListError();
                    }
                })
        );
    }

    /**
     * 根据风险点ID获取关联的问题
     *
     * @param bean
     */
    @Override
    public void requestRiskQuestionList(RequestProblemList bean) {
        // Works like requestProblemList but uses getRiskProblemList. Its page arrives in the same
        // onGetProblemList callback, so a view that issues both must track which request it is
        // answering.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getRiskProblemList(bean), new RxSubscriber<ProblemListBean>(mContext) {
                    @Override
                    protected void _onNext(ProblemListBean bean) {
                        mView.onGetProblemList(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                    }
                })
        );

    }


}
