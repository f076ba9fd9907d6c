/*
 * Contract for city data. The Presenter has an all-city request taking a string body and a
 * parameterless city request, while the View declares one fail and success pair that delivers a
 * CityBean.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;

public interface HotCityContract {
    interface Presenter extends BasePresenter{
        //获取所有城市信息
        void requestTenderAllCity(String requestBody);

        //获取所有城市信息
        void requestCityBean();
    }
    interface View extends BaseView{
        //获取所有城市信息
        void getCityBeanFail(String errorMsg);
        void getCityBeanSuccess(CityBean cityBean);
    }
}
