/*
 * Declares the MVP contract for a tender screen. The Presenter fetches cities, new deal orders,
 * item data, today's data, buy info and buy result notices, and two news lists. The View declares
 * one Success and one Fail callback for each of these eight requests, and every Fail carries an
 * error string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ItemDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewDealOrderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NoticeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TodayDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNoticeBean;

import java.util.ArrayList;

public interface TenderContract {
    interface Presenter extends BasePresenter {
        void requestCityBean();
        /**
         * Here orgCityCode is an int and the token is passed explicitly, unlike SourceContract,
         * where the city code is a String.
         */
        void requestNewDealOrderList(String token,int orgCityCode);
        /**
         * type is an int selector passed alongside itemId; this contract does not define its
         * allowed values.
         */
        void requestItemDataBean(int type, String itemId);
        void requestTodayDataBean(String source);
        /**
         * Buy info and buy result both take a RequestNoticeBean and both succeed with an
         * ArrayList<NoticeBean>, so the View tells them apart only by which callback fires.
         */
        void requestBuyInfoList(RequestNoticeBean body);
        void requestBuyResultList(RequestNoticeBean body);
        /**
         * The news list and the top news list share RequestNewsBean and both deliver a
         * SoftInformationBean, the same result type that SoftContract uses.
         */
        void requestTenderNewsList(RequestNewsBean body);
        void requestTenderNewsTopList(RequestNewsBean body);
    }

    interface View extends BaseView {
        void getCityBeanSuccess(CityBean cityBean);
        void getCityBeanFail(String errorMsg);

        void getNewDealOrderListSuccess(ArrayList<NewDealOrderBean> data);
        void getNewDealOrderListFail(String errorMsg);

        void getItemDataBeanSuccess(ItemDataBean itemData);
        void getItemDataBeanFail(String errorMsg);

        void getTodayDataBeanSuccess(TodayDataBean todayDataBean);
        void getTodayDataBeanFail(String errorMsg);

        void getBuyInfoListSuccess(ArrayList<NoticeBean> data);
        void getBuyInfoListFail(String errorMsg);

        void getBuyResultListSuccess(ArrayList<NoticeBean> data);
        void getBuyResultListFail(String errorMsg);

        void getTenderNewsListSuccess(SoftInformationBean bean);
        void getTenderNewsListFail(String errorMsg);

        void getTenderNewsListTopSuccess(SoftInformationBean bean);
        void getTenderNewsListTopFail(String errorMsg);
    }
}
