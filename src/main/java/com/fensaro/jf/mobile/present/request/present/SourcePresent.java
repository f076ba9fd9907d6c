/*
 * Backs a source-data view with five independent requests: a CityBean, fixed data for a city code,
 * monthly new data for a keyword, user parameters as a String, and case listings. Each method
 * builds a service from RetrofitHelper and hands the call with an anonymous RxSubscriber to
 * RxManager.doSubscribe1. The subscription is registered through addSubscribe, inherited via
 * SourcePresenter. Every subscriber forwards the decoded body to a success method and the error
 * text to a failure method on the stored view.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.FixedDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MonthNewDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCityCodeBean;
import com.fensaro.jf.mobile.present.contract.SourceContract;

public class SourcePresent extends SourcePresenter implements SourceContract.Presenter {

    private Context mContext;
    private SourceContract.View mView;

    public SourcePresent(Context context, SourceContract.View view) {
        // SourcePresenter also receives the context and view. The subscribers below read the
        // private copies.
        super(context, view);
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestCityBean() {
        // Like HomePresent.requestCityBean, this is built with createWithHeader and delivers a
        // CityBean to getCityBeanSuccess.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader().getCityBean(),
                        new RxSubscriber<CityBean>(mContext) {
                            @Override
                            protected void _onNext(CityBean orderPaySucc) {
                                mView.getCityBeanSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getCityBeanFail(message);
                            }
                        }));
    }

    @Override
    public void requestFixedDataBean(RequestCityCodeBean requestCityCodeBean) {
        // Only the city code is taken from the request bean and passed to getFixedDataBean.
        // Because getCityCode() is evaluated as an argument, a null requestCityCodeBean throws a
        // NullPointerException here, before any request is subscribed.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getFixedDataBean(requestCityCodeBean.getCityCode()),
                        new RxSubscriber<FixedDataBean>(mContext) {
                            @Override
                            protected void _onNext(FixedDataBean orderPaySucc) {
                                mView.getFixedDataSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getFixedDataFail(message);
                            }
                        }));
    }

    @Override
    public void requestMonthNewDataBean(String keyword) {
        // The keyword is forwarded unchanged to getMonthNewData. The view receives a
        // MonthNewDataBean or the error message.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getMonthNewData(keyword),
                        new RxSubscriber<MonthNewDataBean>(mContext) {
                            @Override
                            protected void _onNext(MonthNewDataBean orderPaySucc) {
                                mView.getMonthNewDataSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getMonthNewDataFail(message);
                            }
                        }));
    }

    @Override
    public void requestUserParams(String code) {
        // The only request in this class built with the no-argument create(). It returns the body
        // as a plain String.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create().getUserParams(code),
                        new RxSubscriber<String>(mContext) {
                            @Override
                            protected void _onNext(String orderPaySucc) {
                                mView.getUserParamsSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getUserParamsFail(message);
                            }
                        }));
    }

    @Override
    public void requestCasesData(String keyword, int page, int size, String casekeyword) {
        // Like HomePresent.requestCasesData, the two trailing arguments to queryDwaCases are
        // always the literals "win_publish_time" and "desc", whatever the caller passes.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).queryDwaCases(keyword, page, size, casekeyword, "win_publish_time", "desc"),
                        new RxSubscriber<DwaCaseBean>(mContext) {
                            @Override
                            protected void _onNext(DwaCaseBean orderPaySucc) {
                                mView.getCasesSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getCasesFail(message);
                            }
                        }));
    }
}
