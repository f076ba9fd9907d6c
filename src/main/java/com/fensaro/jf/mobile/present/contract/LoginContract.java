/*
 * Contract for the login screen covering automatic login, account binding and loading user info.
 * Each View outcome comes as a success/failure pair, and every failure carries a message string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;

public interface LoginContract {

    interface Presenter extends BasePresenter {
        void autoLogin(ThirdLoginBean thirdLoginBean);

        void bind(RequestBindBean requestBindBean);

        void getUserInfo();
    }

    interface View extends BaseView {
        void bindSuccess(BindResponseBean bindResponseBean);

        void bindFail(String msg);

        /**
         * appLoginSuccess takes the same BindResponseBean type as bindSuccess, so both outcomes
         * can be read with the same handling.
         */
        void appLoginSuccess(BindResponseBean bindResponseBean);

        void appLoginFail(String msg);

        void getUserInfoSuccess(UserInfoBean userBuList);

        void getUserInfoFail(String msg);
    }

}
