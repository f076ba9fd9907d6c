/*
 * Declares the MVP contract for an SMS-based register-and-login flow. The Presenter requests a
 * phone code, checks a verification-image result, registers or logs in, logs in with a
 * ThirdLoginBean and fetches user info. The View declares five Success/Fail callback pairs, and
 * each Fail takes an error string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RegisterAndLoginResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsLoginBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;

/**
 * RegisterContract
 */
public interface RegisterContract {
    interface Presenter extends BasePresenter {
        void getPhoneCode(RequestSmsBean requestSmsBean);

        void checkCode(RequestResultVerificationImageBean checkCode);

        void registerAndLogin(RequestSmsLoginBean loginBean);

        void autoLogin(ThirdLoginBean thirdLoginBean);

        /**
         * Takes no arguments, so whatever identifies the user comes from outside this call.
         */
        void getUserInfo();
    }

    interface View extends BaseView {

        void getPhoneCodeSuccess(String phoneCode);

        void getPhoneCodeFail(String errorMsg);

        /**
         * The parameter is a boxed Boolean, so an implementation can receive null as well as true
         * or false.
         */
        void checkCodeSuccess(Boolean isCanPostPrameters);

        void checkCodeFail(String errorMsg);

        void registerAndLoginSuccess(RegisterAndLoginResponse loginBean);

        void registerAndLoginFail(String errorMsg);

        void appLoginSuccess(BindResponseBean loginBean);

        void appLoginFail(String errorMsg);

        void getUserInfoSuccess(UserInfoBean userInfo);

        void getUserInfoFail(String errorMsg);
    }
}
