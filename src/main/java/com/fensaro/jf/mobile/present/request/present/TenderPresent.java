/*
 * Requests data for a tender screen and delivers each result to a TenderContract.View: the city
 * list, new deal orders, notice lists, today and item figures, and information lists. Each method
 * builds a call through RetrofitHelper, subscribes it with RxManager.doSubscribe1 and an
 * RxSubscriber, and registers the result with the inherited addSubscribe. _onNext passes the body
 * to a success callback and _onError passes the message to a fail callback. Two pairs of methods
 * share one endpoint and differ only in which view callbacks they use, so the request bean alone
 * decides what comes back. List results are cast to ArrayList before delivery.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ItemDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewDealOrderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NoticeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TodayDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNoticeBean;
import com.fensaro.jf.mobile.present.contract.TenderContract;

import java.util.ArrayList;
import java.util.List;

public class TenderPresent extends RxPresenter implements TenderContract.Presenter {

    /**
     * Passed to most RxSubscribers here; the today-data and item-data requests do not use it.
     */
    private Context mContext;
    private TenderContract.View mView;

    public TenderPresent(Context mContext, TenderContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Same call and callbacks as SourcePresenter.requestCityBean, reported to a
     * TenderContract.View instead.
     */
    @Override
    public void requestCityBean() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader()
                .getCityBean(), new RxSubscriber<CityBean>(mContext) {
            @Override
            protected void _onNext(CityBean cityBean) {
                mView.getCityBeanSuccess(cityBean);
            }

            @Override
            protected void _onError(String message) {
                mView.getCityBeanFail(message);
            }
        }));
    }

    /**
     * cityCode and page go straight into the query; no paging state is kept here, so the caller
     * tracks which page comes next.
     */
    @Override
    public void requestNewDealOrderList(String cityCode, int page) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getNewDealOrderList(cityCode, page),
                new RxSubscriber<List<NewDealOrderBean>>(mContext) {
            @Override
            protected void _onNext(List<NewDealOrderBean> newDealOrderBean) {
                // The cast succeeds only if the runtime list is an ArrayList; any other List
                // implementation throws ClassCastException inside _onNext.
                mView.getNewDealOrderListSuccess((ArrayList<NewDealOrderBean>) newDealOrderBean);
            }

            @Override
            protected void _onError(String message) {
                mView.getNewDealOrderListFail(message);
            }
        }));
    }

    /**
     * Calls the same getNoticeList endpoint as requestBuyResultList; the two differ only in their
     * view callbacks, so what is returned depends only on requestNoticeBean.
     */
    @Override
    public void requestBuyInfoList(RequestNoticeBean requestNoticeBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getNoticeList(requestNoticeBean),
                new RxSubscriber<List<NoticeBean>>(mContext) {
                    @Override
                    protected void _onNext(List<NoticeBean> noticeBeans) {
                        mView.getBuyInfoListSuccess((ArrayList<NoticeBean>) noticeBeans);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getBuyInfoListFail(message);
                    }
                }));
    }

    @Override
    public void requestBuyResultList(RequestNoticeBean requestNoticeBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getNoticeList(requestNoticeBean),
                new RxSubscriber<List<NoticeBean>>(mContext) {
                    @Override
                    protected void _onNext(List<NoticeBean> noticeBeans) {
                        // Same ArrayList cast as above; the list reaches getBuyResultListSuccess
                        // instead of getBuyInfoListSuccess.
                        mView.getBuyResultListSuccess((ArrayList<NoticeBean>) noticeBeans);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getBuyResultListFail(message);
                    }
                }));
    }

    @Override
    public void requestTodayDataBean(String param) {
        // Built with the no-argument RxSubscriber constructor, unlike the list, city and
        // information requests, which pass mContext; requestItemDataBean does the same.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getTodayData(param),
                new RxSubscriber<TodayDataBean>() {
                    @Override
                    protected void _onNext(TodayDataBean todayDataBean) {
                        mView.getTodayDataBeanSuccess(todayDataBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getTodayDataBeanFail(message);
                    }
                }));
    }

    /**
     * type and param are passed unchanged to getItemData, and the ItemDataBean result goes to
     * getItemDataBeanSuccess.
     */
    @Override
    public void requestItemDataBean(int type, String param) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getItemData(type, param),
                new RxSubscriber<ItemDataBean>() {
                    @Override
                    protected void _onNext(ItemDataBean todayDataBean) {
                        mView.getItemDataBeanSuccess(todayDataBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getItemDataBeanFail(message);
                    }
                }));
    }

    /**
     * Shares getSoftInformationList with requestTenderNewsList and differs only in its callback
     * pair (the Top variants here), so both calls fetch the same data when given the same bean.
     */
    @Override
    public void requestTenderNewsTopList(RequestNewsBean requestNewsBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getSoftInformationList(requestNewsBean),
                new RxSubscriber<SoftInformationBean>(mContext) {
                    @Override
                    protected void _onNext(SoftInformationBean softInformationBean) {
                        mView.getTenderNewsListTopSuccess(softInformationBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getTenderNewsListTopFail(message);
                    }
                }));
    }

    /**
     * Same request as requestTenderNewsTopList; the result goes to getTenderNewsListSuccess and
     * failures go to getTenderNewsListFail.
     */
    @Override
    public void requestTenderNewsList(RequestNewsBean requestNewsBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .getSoftInformationList(requestNewsBean),
                new RxSubscriber<SoftInformationBean>(mContext) {
                    @Override
                    protected void _onNext(SoftInformationBean softInformationBean) {
                        mView.getTenderNewsListSuccess(softInformationBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getTenderNewsListFail(message);
                    }
                }));
    }
}
