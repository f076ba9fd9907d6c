/*
 * MVP contract for binding a phone number. The Presenter sends the bind, SMS-code,
 * integrated-login-info and code-check requests, and the View receives each result. Every request
 * has a fail callback taking an error message and a success callback taking the parsed result.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;

public interface BindContract {
    interface Presenter extends BasePresenter {
        //绑定手机号系统
        void bind(RequestBindBean requestBody);

        //获取手机验证码
        void getPhoneCode(RequestSmsBean body);

        //获取一体化登录信息
        void getUserInfo();

        //校验验证码是否正确
        void checkCode(RequestResultVerificationImageBean requestBody);
    }

    interface View extends BaseView {
        //绑定手机号系统
        void bindFail(String errorMsg);
        void bindSuccess(BindResponseBean bean);

        //获取手机验证码
        void getPhoneCodeFail(String errorMsg);
        /**
         * The SMS-code success carries a plain string rather than a bean.
         */
        void getPhoneCodeSuccess(String s);

        //获取一体化登录信息
        void getUserInfoFail(String errorMsg);
        void getUserInfoSuccess(UserInfoBean bean);

        //校验验证码是否正确
        void checkCodeFail(String errorMsg);
        void checkCodeSuccess(Boolean aBoolean);
    }
}
