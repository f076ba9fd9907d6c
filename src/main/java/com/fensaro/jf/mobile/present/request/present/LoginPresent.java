/*
 * Drives the login screen through three network calls: third-party auto-login, binding a mobile
 * number to a third-party account, and fetching the user's info. Each call is handed to
 * addSubscribe, and its result or error message goes to the matching success or fail callback on
 * the view. The three calls use different clients from RetrofitHelper: createLogin(1), create(1)
 * and createWithHeaderWithToken(1).
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;
import com.fensaro.jf.mobile.present.contract.LoginContract;

public class LoginPresent extends RxPresenter implements LoginContract.Presenter {

    private LoginContract.View mView;
    private Context mContext;

    public LoginPresent(Context context, LoginContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void autoLogin(ThirdLoginBean data) {

        // showL comes first, and both callbacks call hideL, so the indicator closes on success and
        // on failure.
        mView.showL();
        // The ThirdLoginBean is not sent whole. It is unpacked into three arguments in this order:
        // third-party id, code, then third-party type.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createLogin(1)
                .autoLogin(data.getThirdPartyId(), data.getCode(), data.getThirdPartyType()), new RxSubscriber<BindResponseBean>(mContext) {
            @Override
            protected void _onNext(BindResponseBean bean) {
                mView.hideL();
                mView.appLoginSuccess(bean);

            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.appLoginFail(message);
            }

        }));

    }

    @Override
    public void bind(RequestBindBean data) {

        mView.showL();
        // bind sends the mobile number, third-party id, SMS code and third-party type as separate
        // arguments, through create(1) rather than the login client.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1)
                .bind(data.getMobile(), data.getThirdPartyId(), data.getSmsCode(), data.getThirdPartyType()), new RxSubscriber<BindResponseBean>(mContext) {
            @Override
            protected void _onNext(BindResponseBean bean) {
                mView.hideL();
                mView.bindSuccess(bean);

            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.bindFail(message);
            }

        }));

    }

    @Override
    public void getUserInfo() {
        // Unlike the two calls above, no showL comes before this request, yet both outcomes still
        // call hideL. This is the only call here made through createWithHeaderWithToken(1).
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                .getUserInfo(), new RxSubscriber<UserInfoBean>(mContext) {
            @Override
            protected void _onNext(UserInfoBean bean) {
                mView.hideL();
                mView.getUserInfoSuccess(bean);

            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.getUserInfoFail(message);

            }
        }));
    }
}
