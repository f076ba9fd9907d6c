/*
 * Declares the MVP contract for a data source screen. It covers the city list, fixed data for a
 * city code, monthly new data, paged cases, user params by token and keyword adding. The city,
 * fixed-data, month-data, user-params and cases requests each have a Success/Fail pair. The two
 * keyword-list callbacks carry a List<String> and have Success variants only.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.FixedDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MonthNewDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCityCodeBean;

import java.util.List;

public interface SourceContract {
    interface Presenter extends BasePresenter {
        void requestCityBean();
        void requestFixedDataBean(RequestCityCodeBean requestCityCodeBean);
        void requestMonthNewDataBean(String data);
        /**
         * pageNum and pageSize are ints while orgCityCode is a String here, whereas TenderContract
         * takes its org city code as an int.
         */
        void requestCasesData(String data,int pageNum, int pageSize, String orgCityCode);

        /**
         * The token is passed on each call, and the View receives the params as a single String.
         */
        void requestUserParams(String token);
        void requestAddKeyword(String keyword);
    }

    interface View extends BaseView {
        void getCityBeanSuccess(CityBean cityBean);
        void getCityBeanFail(String errorMsg);

        void getFixedDataSuccess(FixedDataBean fixedDataBean);
        void getFixedDataFail(String errorMsg);

        void getMonthNewDataSuccess(MonthNewDataBean monthNewDataBeans);
        void getMonthNewDataFail(String errorMsg);

        void getUserParamsSuccess(String param);
        void getUserParamsFail(String errorMsg);

        void getCasesSuccess(DwaCaseBean dwaCaseBean);
        void getCasesFail(String errorMsg);

        void requestAddKeywordSuccess(List<String> dataList);
        void requestQuerySearchedListSuccess(List<String> dataList);

    }
}
