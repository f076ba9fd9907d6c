/*
 * Contract for the recommended news list. The Presenter posts a request body, and the View gets
 * either an error message or the list as an ArrayList of ServiceBean.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceBean;

import java.util.ArrayList;

public interface ConsultContract {
    interface Presenter extends BasePresenter{
        //获取今日资讯推荐列表
        void requestServiceList(RequestServiceBean body);
    }
    interface View extends BaseView{
        //获取今日资讯推荐列表
        void getServiceListFail(String errorMsg);
        void getServiceListSuccess(ArrayList<ServiceBean> serviceList);
    }
}
