/*
 * Contract for fetching the city list with no parameters; the View gets either an error message or
 * the whole list as one CityListBean.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;

public interface CityListContract {
    interface Presenter extends BasePresenter{
        //获取城市列表
        void requestCityList();
    }

    interface View extends BaseView{
        //获取城市列表
        void getCityListFail(String errorMsg);
        void getCityListSuccess(CityListBean cityList);
    }
}
