/*
 * Requests project news lists, deliverable lists, service tab and service lists, and sends task
 * and record requests, handing each result to a TabProjectContract.View. All seven methods share
 * one path. RetrofitHelper.createWithHeaderWithToken(1) builds the call, RxManager.doSubscribe1
 * subscribes it with an RxSubscriber made from the stored context, and the inherited addSubscribe
 * receives the result. Successful responses go to an onGet callback on the view. Failures never
 * reach the view and are only written to the debug log. The two record methods discard the
 * response body and signal only that the call succeeded.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;
import com.fensaro.jf.mobile.present.contract.TabProjectContract;

import java.util.List;

public class TabProjectPresenter extends RxPresenter implements TabProjectContract.Presenter {
    /**
     * Passed to every RxSubscriber in this class.
     */
    private Context mContext;
    /**
     * Receives only success callbacks; no error handler here calls it.
     */
    private TabProjectContract.View mView;

    public TabProjectPresenter(Context context, TabProjectContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Hands the whole ProjectNewsBean to the view without unpacking it; requestServiceTabData
     * sends the same RequestNewsBody type to a different endpoint.
     */
    @Override
    public void requestNewsData(RequestNewsBody requestNewsBody) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getProjectNewsList(requestNewsBody),
                new RxSubscriber<ProjectNewsBean>(mContext) {
                    @Override
                    protected void _onNext(ProjectNewsBean projectNewsBean) {
                        mView.onGetNewsData(projectNewsBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        // Every error handler in this class logs the same
                        // "requestProjectProgressDetail _onError:" prefix under tag "TAG", so only
                        // the appended message tells the failures apart in the log.
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * The deliverable bean is sent as the request body and the decoded NewsDeliverableBean is
     * passed on whole.
     */
    @Override
    public void requestNewsDeliverableData(RequestDeliverableBean requestDeliverableBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getNewsDeliverableList(requestDeliverableBean),
                new RxSubscriber<NewsDeliverableBean>(mContext) {
                    @Override
                    protected void _onNext(NewsDeliverableBean newsDeliverableBean) {
                        mView.onGetNewsDeliverableData(newsDeliverableBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * The String body is ignored because onGetTaskDataRecordData takes no argument. The view
     * learns only that the call succeeded, and it is told nothing on failure.
     */
    @Override
    public void requestTaskRecordData(RequestTaskBody requestTaskBody) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getTaskRecordData(requestTaskBody),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        mView.onGetTaskDataRecordData();
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * The list goes to the view as the server returned it, so an empty list still reaches
     * onGetServiceTabData.
     */
    @Override
    public void requestServiceTabData(RequestNewsBody requestNewsBody) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getServiceTabList(requestNewsBody),
                new RxSubscriber<List<ServiceTabSelectBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ServiceTabSelectBean> serviceTabSelectBean) {
                        mView.onGetServiceTabData(serviceTabSelectBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * Uses a RequestServiceRankBean body and delivers the List<ProjectServiceListBean> unchanged;
     * there is no paging or filtering here.
     */
    @Override
    public void requestServiceDownData(RequestServiceRankBean requestServiceRankBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getServiceDownList(requestServiceRankBean),
                new RxSubscriber<List<ProjectServiceListBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ProjectServiceListBean> projectServiceListBeans) {
                        mView.onGetServiceDownData(projectServiceListBeans);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * Takes a bare id string rather than a request bean and passes it straight to
     * getDeliverableList.
     */
    @Override
    public void requestDeliverableData(String rankProgressId) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getDeliverableList(rankProgressId),
                new RxSubscriber<List<DeliverableBean>>(mContext) {
                    @Override
                    protected void _onNext(List<DeliverableBean> deliverableBeans) {
                        mView.onGetDeliverableData(deliverableBeans);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * As in requestTaskRecordData, the response text is discarded, and onGetDataRecordData only
     * signals that the call succeeded.
     */
    @Override
    public void requestRecordData(RequestRecordBean requestRecordBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getAddRecordData(requestRecordBean),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        mView.onGetDataRecordData();
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }
}
