/*
 * Drives the register and login screen: each method starts one network call through a
 * RetrofitHelper client, wraps it with RxManager.doSubscribe1 and an RxSubscriber, and registers
 * the subscription with addSubscribe from RxPresenter. The decoded result or the error message
 * goes back to the RegisterContract.View through that request's paired success and fail callbacks.
 * Apart from the view and context fields, the methods share no state and need no fixed calling
 * order. autoLogin and getUserInfo also show a loading indicator before their request and hide it
 * when the request ends.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RegisterAndLoginResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsLoginBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;
import com.fensaro.jf.mobile.present.contract.RegisterContract;

/**
 * 注册、登录页面中的业务处理
 */
public class RegisterPresent extends RxPresenter implements RegisterContract.Presenter {

    private Context mContext;

    /**
     * Receives every result; for each request, either its success or its fail callback is called
     * on this view.
     */
    private RegisterContract.View mView;

    public RegisterPresent(RegisterContract.View view) {
        this.mContext = mContext;
        this.mView = view;
    }

    /**
     * Sends the image verification answer through the login client and forwards the Boolean the
     * server returns to the view as it is, while a failure arrives only as a message string.
     */
    @Override
    public void checkCode(RequestResultVerificationImageBean resultVerificationImageBean) {

        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createLogin(1).resultVerificationImage(resultVerificationImageBean), new RxSubscriber<Boolean>(mContext) {
            @Override
            protected void _onNext(Boolean message) {
                mView.checkCodeSuccess(message);
            }

            @Override
            protected void _onError(String message) {
                mView.checkCodeFail(message);
            }
        }));
    }

    /**
     * Unpacks the bean into four separate arguments for sendSms instead of sending it whole, and
     * hands the string reply to the view.
     */
    @Override
    public void getPhoneCode(RequestSmsBean requestSmsBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).sendSms(requestSmsBean.getTelephone(), requestSmsBean.getValidateCode(), requestSmsBean.getType(), requestSmsBean.getToken()), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String message) {
                mView.getPhoneCodeSuccess(message);
            }

            @Override
            protected void _onError(String message) {
                mView.getPhoneCodeFail(message);
            }
        }));
    }

    /**
     * Sends the whole SMS login bean to the login client's registerAndLogin and passes the decoded
     * RegisterAndLoginResponse on to the view unchanged.
     */
    @Override
    public void registerAndLogin(RequestSmsLoginBean requestSmsLoginBean) {

        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createLogin(1).registerAndLogin(requestSmsLoginBean), new RxSubscriber<RegisterAndLoginResponse>(mContext) {
            @Override
            protected void _onNext(RegisterAndLoginResponse message) {
                mView.registerAndLoginSuccess(message);
            }

            @Override
            protected void _onError(String message) {
                mView.registerAndLoginFail(message);
            }
        }));
    }

    /**
     * Logs in with the third-party id, code and type read from the bean, using the login client.
     */
    @Override
    public void autoLogin(ThirdLoginBean thirdLoginBean) {

        // Both callbacks hide this indicator before they report to the view, so it is cleared on
        // success and on failure alike.
        mView.showL();

        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createLogin(1).autoLogin(thirdLoginBean.getThirdPartyId(), thirdLoginBean.getCode(), thirdLoginBean.getThirdPartyType()), new RxSubscriber<BindResponseBean>(mContext) {
            @Override
            protected void _onNext(BindResponseBean message) {
                mView.hideL();
                mView.appLoginSuccess(message);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.appLoginFail(message);
            }
        }));
    }

    /**
     * Takes no input and, unlike the other requests here, uses the client from
     * createWithHeaderWithToken instead of create or createLogin.
     */
    @Override
    public void getUserInfo() {

        mView.showL();

        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getUserInfo(), new RxSubscriber<UserInfoBean>(mContext) {
            @Override
            protected void _onNext(UserInfoBean message) {
                mView.hideL();
                mView.getUserInfoSuccess(message);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.getUserInfoFail(message);
            }
        }));
    }

}
