/*
 * Loads the data for the problem-dispatch screens: the filter options, the dispatch list, the
 * detail of one problem for one user, and the problems the user is currently handling. Each method
 * makes one call through the token-bearing service and forwards the decoded reply to its own view
 * callback. The methods share no state besides the context and view and may be called in any
 * order. Every failure is logged with the same message text, and the view is never told about it.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAnsweringBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.present.contract.ProjectDispatchContract;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;

public class ProjectDispatchPresenter extends RxPresenter implements ProjectDispatchContract.Presenter {

    private Context mContext;

    private ProjectDispatchContract.View mView;

    public ProjectDispatchPresenter(Context mContext, ProjectDispatchContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestDispatchScreen(String id) {
        // The id string is passed straight to getDispatchScreenData, and the filter data for the
        // screen comes back as a ProjectDispatchScreenBean.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getDispatchScreenData(id), new RxSubscriber<ProjectDispatchScreenBean>(mContext) {
                    @Override
                    protected void _onNext(ProjectDispatchScreenBean bean) {
                        mView.onGetDispatchScreen(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        // Only a debug log line results. The same message text appears in every
                        // handler of this class, so the log does not show which of the four
                        // requests failed.
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + error);
                    }
                })
        );
    }

    @Override
    public void requestDispatchList(RequestDispatchBean bean) {
        // The bean's fields are sent unchanged, and the page comes back as a
        // ProblemsDispatchListBean for onGetDispatchListData.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getDispatchListData(bean), new RxSubscriber<ProblemsDispatchListBean>(mContext) {
                    @Override
                    protected void _onNext(ProblemsDispatchListBean bean) {
                        mView.onGetDispatchListData(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + error);
                    }
                })
        );
    }

    @Override
    public void requestDispatchDetailList(String problemId, String userId) {
        // Both ids go to getProblemsDetailData unchecked and in this order, problem first and user
        // second.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProblemsDetailData(problemId, userId), new RxSubscriber<ProblemDetailBean>(mContext) {
                    @Override
                    protected void _onNext(ProblemDetailBean bean) {
                        mView.onGetDetailData(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + error);
                    }
                })
        );
    }

    /**
     * 请求当前在办的问题信息
     */
    @Override
    public void requestUserAnsweringData(RequestAnsweringBean requestAnsweringBean) {
        // The reply is a raw String rather than a bean. Any parsing of it is left to the view's
        // onGetAnswering.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getUserAnsweringData(requestAnsweringBean), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String result) {
                        mView.onGetAnswering(result);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + error);
                    }
                })
        );

    }


}
