/*
 * Builds a schedule request from a project id, service id and progress type, and delivers the
 * ProjectSchedule reply to onGetProjectSchedule. When a project id is present the request goes
 * through the token-bearing service. Otherwise it goes through create(1) to a NoAuth endpoint, and
 * the project id is left out of the request. Failures on either path are only logged, with
 * different messages, so the log shows which path failed.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSchedule;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectScheduleBean;
import com.fensaro.jf.mobile.present.contract.ProjectScheduleContract;

public class ProjectSchedulePresenter extends RxPresenter implements ProjectScheduleContract.Presenter {

    private Context mContext;
    private ProjectScheduleContract.View mView;

    public ProjectSchedulePresenter(Context mContext, ProjectScheduleContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestProjectSchedule(String project, String serviceId, String type) {
        // A new bean is built on every call, so nothing from an earlier request carries over into
        // this one.
        RequestProjectScheduleBean bean = new RequestProjectScheduleBean();
        // For example, project "p1" sets all three fields and takes the authenticated path.
        // Project null or "" skips setProjectId and takes the NoAuth path.
        if (!TextUtils.isEmpty(project)) {
            bean.setProjectId(project);
            bean.setServiceId(serviceId);
            bean.setProgressType(type);
            addSubscribe(
                    RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getProgressDetail(bean), new RxSubscriber<ProjectSchedule>(mContext) {
                        @Override
                        protected void _onNext(ProjectSchedule bean) {
                            mView.onGetProjectSchedule(bean);
                        }

                        @Override
                        protected void _onError(String error) {
                            Log.d("TAG", "requestProjectProgressDetail _onError: " + error);
                        }
                    })
            );
        } else {
            // setProjectId is not called here, so the bean keeps whatever projectId its
            // constructor gave it. serviceId and type are copied as given, null included.
            bean.setServiceId(serviceId);
            bean.setProgressType(type);
            addSubscribe(
                    RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProgressDetailNoAuth(bean), new RxSubscriber<ProjectSchedule>(mContext) {
                        @Override
                        protected void _onNext(ProjectSchedule bean) {
                            mView.onGetProjectSchedule(bean);
                        }

                        @Override
                        protected void _onError(String error) {
                            Log.d("TAG", "requestProjectProgressDetail_NOAuth _onError: " + error);
                        }
                    })
            );
        }
    }
}
