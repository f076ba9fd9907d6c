/*
 * Contract with two parameterless requests, the city station list and the home-page city station
 * list, each with its own fail and success callback in the View.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;

public interface CityStationContract {
    interface Presenter extends BasePresenter{
        //获取城市站点
        void requestCityStationList();

        //获取首页城市站点
        void requestHomeCityStationList();
    }

    interface View extends BaseView{
        //获取城市站点
        void getCityStationListFail(String errorMsg);
        void getCityStationListSuccess(CityStationBean cityStationList);

        //获取首页城市
        void getCityHomeStationListFail(String errorMsg);
        /**
         * The home request answers with a single CityBean, not a station list.
         */
        void getCityHomeStationListSuccess(CityBean cityBean);
    }
}
