/*
 * Runs a project data search and delivers the result to onGetProjectDataSearch. The route depends
 * on the request: with a project id the search goes through the token-bearing service, and without
 * one it uses the service from create(1) and a NoAuth endpoint. Both routes share the same result
 * type and callback, so the view cannot tell which one answered. A failure on either route is only
 * logged.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectDataSearchBean;
import com.fensaro.jf.mobile.present.contract.ProjectDataSearchContract;

public class ProjectDataSearchPresenter extends RxPresenter implements ProjectDataSearchContract.Presenter {

    private Context mContext;

    private ProjectDataSearchContract.View mView;

    public ProjectDataSearchPresenter(Context mContext, ProjectDataSearchContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestProjectDataSearch(RequestProjectDataSearchBean bean) {
        // Only null selects the NoAuth route. For example, a projectId of "" still counts as set
        // and takes the token-bearing route, while null takes the other. A null bean throws a
        // NullPointerException here, before any request is made.
        if (bean.getProjectId() != null) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProjectDataListBySearch(bean), new RxSubscriber<ProjectDataSearchBean>(mContext) {
                        @Override
                        protected void _onNext(ProjectDataSearchBean bean) {
                            mView.onGetProjectDataSearch(bean);
                        }

                        @Override
                        protected void _onError(String error) {
                            Log.d("TAG", "_onError: getProjectDataListBySearch ---- " + error);
                        }
                    })
            );
        } else {
            // The same bean, with its null projectId, is sent to getProjectDataListBySearchNoAuth
            // on the service from create(1) instead of createWithHeaderWithToken(1).
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProjectDataListBySearchNoAuth(bean), new RxSubscriber<ProjectDataSearchBean>(mContext) {
                        @Override
                        protected void _onNext(ProjectDataSearchBean bean) {
                            mView.onGetProjectDataSearch(bean);
                        }

                        @Override
                        protected void _onError(String error) {
                            Log.d("TAG", "_onError: getProjectDataListBySearch ---- " + error);
                        }
                    })
            );
        }

    }
}
