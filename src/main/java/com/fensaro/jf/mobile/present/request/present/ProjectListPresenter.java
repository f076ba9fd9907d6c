/*
 * Supplies the project-list screen with its page of projects, service list, related-unit list,
 * census figures and project-manager list. Each method makes one request and hands the reply to
 * the matching view callback. All calls use the token-bearing service except requsetProjectManage
 * without a project id, which switches to create(1) and a NoAuth endpoint. The only failure the
 * view hears about is one from requestProjectList, through onGetProjectListFailed.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceListBean;
import com.fensaro.jf.mobile.present.contract.ProjectListContract;

import java.util.List;

public class ProjectListPresenter extends RxPresenter implements ProjectListContract.Presenter {
    private Context mContext;

    private ProjectListContract.View mView;

    public ProjectListPresenter(Context mContext, ProjectListContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestProjectList(RequestProjectPageListBean bean) {
        // The page comes back as a ProjectPageListBean and goes unchanged to onGetProjectList.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProjectList(bean), new RxSubscriber<ProjectPageListBean>(mContext) {
                    @Override
                    protected void _onNext(ProjectPageListBean bean) {
                        mView.onGetProjectList(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "_onError: requestProjectList " + error);
                        // A separate failure callback lets the screen end a refresh or show an
                        // empty state when the project list cannot be loaded.
                        mView.onGetProjectListFailed();
                    }
                })
        );
    }

    @Override
    public void requestServiceList(RequestServiceListBean bean) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getServiceList(bean), new RxSubscriber<List<ServiceListBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ServiceListBean> serviceListBeans) {
                        mView.onGetServiceList(serviceListBeans);
                    }

                    @Override
                    protected void _onError(String error) {
                        // Logged at info level, unlike the debug level used by the other handlers,
                        // so a log filter set to debug-only will not show this line.
                        Log.i("TAG", "_onError: " + error);
                    }
                })
        );
    }

    @Override
    public void requestUserRelevanceList() {
        // Takes no parameters; the request carries only what the token-bearing service adds, and
        // the reply is a list of UserBuList for onGetRelevanceList.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getUserRelevanceProjectList(), new RxSubscriber<List<UserBuList>>(mContext) {
                    @Override
                    protected void _onNext(List<UserBuList> serviceListBeans) {
                        mView.onGetRelevanceList(serviceListBeans);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "_onError: requestProjectList " + error);
                    }
                })
        );
    }

    @Override
    public void requestProjectSus(RequestProjectCensusBean projectCensus) {
        // The census bean is sent as given, and the ProjectCensusBean reply goes to
        // onGetProjectCensus.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProjectCensus(projectCensus), new RxSubscriber<ProjectCensusBean>(mContext) {
                    @Override
                    protected void _onNext(ProjectCensusBean bean) {
                        mView.onGetProjectCensus(bean);
                    }

                    @Override
                    protected void _onError(String error) {
                        Log.d("TAG", "_onError: requestProjectList " + error);
                    }
                })
        );
    }


    @Override
    public void requsetProjectManage(String projectId) {
        // TextUtils.isEmpty treats null and "" alike. For example, "42" takes the token-bearing
        // getProjectManage(projectId) call, while null or "" takes the NoAuth call below.
        if (!TextUtils.isEmpty(projectId)){
            addSubscribe(
                    RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProjectManage(projectId), new RxSubscriber<ListBean>(mContext) {
                        @Override
                        protected void _onNext(ListBean bean) {
                            mView.onGetProjectManage(bean);
                        }

                        @Override
                        protected void _onError(String error) {

                        }
                    })
            );
        }else {
            // The NoAuth endpoint takes no arguments, so no project id is sent on this path. Its
            // reply goes to the same onGetProjectManage callback as the authenticated path.
            addSubscribe(
                    RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProjectManageNoAuth(), new RxSubscriber<ListBean>(mContext) {
                        @Override
                        protected void _onNext(ListBean bean) {
                            mView.onGetProjectManage(bean);
                        }

                        @Override
                        protected void _onError(String error) {
                            Log.d("TAG", "requsetProjectManage 2 _onError: " + error);
                        }
                    })
            );
        }


    }
}
