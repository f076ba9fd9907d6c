/*
 * Sends purchasing-related requests and reports their results to a SubmitPurchasingContract.View.
 * These cover submitting a purchase, checking an image verification result, requesting an SMS
 * code, and loading user info, unit data and city data. Each method builds its call through
 * RetrofitHelper, subscribes it with RxManager.doSubscribe1 and an RxSubscriber, and registers the
 * result with the inherited addSubscribe. Submission, user info, unit and city calls use
 * createWithHeaderWithToken(1), while the check and SMS calls use create(1). The last three loads
 * call hideL on both outcomes but reach the view's data callbacks only on success.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MineCityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SubmitPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UnitNameDimBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.present.contract.SubmitPurchasingContract;

import java.util.ArrayList;
import java.util.List;

public class SubmitPurchasingPresent extends RxPresenter implements SubmitPurchasingContract.Presenter {

    private Context mContext;
    /**
     * Receives every result; it is set once in the constructor and never null-checked.
     */
    private SubmitPurchasingContract.View mView;

    public SubmitPurchasingPresent(Context mContext, SubmitPurchasingContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestAddPurchasing(RequestPurchasingBean requestPurchasingBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .submitAddPurchasing(requestPurchasingBean),
                new RxSubscriber<SubmitPurchasingBean>(mContext) {
                    @Override
                    protected void _onNext(SubmitPurchasingBean s) {
                        mView.submitSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error message is dropped here because submitFailed takes no
                        // argument, so the view cannot tell why the submission failed.
                        mView.submitFailed();
                    }
                }));
    }

    @Override
    public void checkCode(RequestResultVerificationImageBean resultVerificationImageBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .resultVerificationImage(resultVerificationImageBean),
                new RxSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean s) {
                        // The Boolean from the server is passed on as-is, so both true and false
                        // arrive through the success callback; only a failed request reaches
                        // checkCodeFail.
                        mView.checkCodeSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.checkCodeFail(message);
                    }
                }));
    }

    /**
     * The four fields of requestSmsBean are sent as separate arguments in the order telephone,
     * validate code, type, token; a null bean throws before the request is built.
     */
    @Override
    public void getPhoneCode(RequestSmsBean requestSmsBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(1)
                        .sendSms(requestSmsBean.getTelephone(), requestSmsBean.getValidateCode(), requestSmsBean.getType(), requestSmsBean.getToken()),
                new RxSubscriber<String>(mContext) {

                    @Override
                    protected void _onNext(String s) {
                        mView.getPhoneCodeSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getPhoneCodeFail(message);
                    }
                }));
    }

    @Override
    public void getUserInfo() {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getUserInfo(),
                new RxSubscriber<UserInfoBean>(mContext) {
                    @Override
                    protected void _onNext(UserInfoBean userInfoBean) {
                        // hideL is called before the data is delivered and again in _onError, so
                        // it runs once whichever way the request ends.
                        mView.hideL();
                        mView.getUserInfoSuccess(userInfoBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure the view gets no error callback and no message, only hideL.
                        mView.hideL();
                    }
                }));
    }

    @Override
    public void getUnit(String industryDim) {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getUnitData(industryDim),
                new RxSubscriber<List<UnitNameDimBean>>(mContext) {
                    @Override
                    protected void _onNext(List<UnitNameDimBean> s) {
                        mView.hideL();
                        mView.getUnitSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error is only written to the info log under tag "TAG"; beyond hideL
                        // the view is told nothing.
                        Log.i("TAG", "_onError: "+message);
                        mView.hideL();
                    }
                }));
    }

    /**
     * Same shape as getUnit, but the result is typed as ArrayList<MineCityBean> rather than List.
     */
    @Override
    public void getCiyData() {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1)
                        .getMineCityData(),
                new RxSubscriber<ArrayList<MineCityBean>>(mContext) {

                    @Override
                    protected void _onNext(ArrayList<MineCityBean> s) {
                        mView.hideL();
                        mView.getCitySuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.i("TAG", "_onError: "+message);
                        mView.hideL();
                    }
                }));
    }

}
