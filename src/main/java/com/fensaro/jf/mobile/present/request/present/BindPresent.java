/*
 * Drives the phone-binding screen through four independent network calls: checking an image
 * verification code, sending an SMS code, binding a mobile number with a third-party id, SMS code
 * and type, and loading the user's info. Each method gets a Retrofit service from RetrofitHelper,
 * passes the call and an RxSubscriber to RxManager.doSubscribe1, and registers the returned
 * subscription with addSubscribe from RxPresenter. A result goes to the matching success method of
 * BindContract.View and a failure message goes to its fail method. No loading indicator is toggled
 * here, and the calls share no state besides the context and the view.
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
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.present.contract.BindContract;

public class BindPresent extends RxPresenter implements BindContract.Presenter {

    /**
     * Context handed to every RxSubscriber this presenter creates; it is not used otherwise.
     */
    private Context mContext;
    /**
     * Receives every success and failure callback; it is set once in the constructor and never
     * replaced.
     */
    private BindContract.View mView;

    public BindPresent(Context context, BindContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void checkCode(RequestResultVerificationImageBean requestBean) {
        // Sends the whole request bean and forwards the Boolean verdict unchanged, so a false
        // result still arrives through checkCodeSuccess and only a failed call reaches
        // checkCodeFail.
        addSubscribe(
         RxManager.getInstance().doSubscribe1(
            RetrofitHelper.getInstance().create(1).resultVerificationImage(requestBean),
               new RxSubscriber<Boolean>(mContext) {
                   @Override
                   protected void _onNext(Boolean response) {
                       mView.checkCodeSuccess(response);
                   }

                   @Override
                   protected void _onError(String message) {
                       mView.checkCodeFail(message);
                   }
               }
            )
        );
    }

    @Override
    public void bind(RequestBindBean requestBindBean) {
        addSubscribe(
         RxManager.getInstance().doSubscribe1(
            RetrofitHelper.getInstance().create(1).bind(
                requestBindBean.getMobile(),
                requestBindBean.getThirdPartyId(),
                requestBindBean.getSmsCode(),
                requestBindBean.getThirdPartyType()),
               new RxSubscriber<BindResponseBean>(mContext) {
                   @Override
                   protected void _onNext(BindResponseBean response) {
                       mView.bindSuccess(response);
                   }

                   @Override
                   protected void _onError(String message) {
                       mView.bindFail(message);
                   }
               }
            )
        );
    }

    @Override
    public void getUserInfo() {
        addSubscribe(
         RxManager.getInstance().doSubscribe1(
            RetrofitHelper.getInstance().createWithHeaderWithToken(1).getUserInfo(),
               new RxSubscriber<UserInfoBean>(mContext) {
                   @Override
                   protected void _onNext(UserInfoBean response) {
                       mView.getUserInfoSuccess(response);
                   }

                   @Override
                   protected void _onError(String message) {
                       mView.getUserInfoFail(message);
                   }
               }
            )
        );
    }

    @Override
    public void getPhoneCode(RequestSmsBean requestSmsBean) {
        addSubscribe(
         RxManager.getInstance().doSubscribe1(
            RetrofitHelper.getInstance().create(1).sendSms(
                requestSmsBean.getTelephone(),
                requestSmsBean.getValidateCode(),
                requestSmsBean.getType(),
                requestSmsBean.getToken()),
               new RxSubscriber<String>(mContext) {
                   @Override
                   protected void _onNext(String response) {
                       mView.getPhoneCodeSuccess(response);
                   }

                   @Override
                   protected void _onError(String message) {
                       mView.getPhoneCodeFail(message);
                   }
               }
            )
        );
    }
}
