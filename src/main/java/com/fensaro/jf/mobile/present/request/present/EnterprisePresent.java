/*
 * Serves the enterprise screen with three independent calls: searching enterprises by keyword,
 * loading one enterprise's info by corporation name, and saving an enterprise from a request bean.
 * Unlike the other presenters in this package, each call builds its service with the no-argument
 * create(), and none of them toggles a loading indicator. Each result goes to the matching success
 * method of EnterpriseContract.View, and each failure message goes to the matching fail method.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchItemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSaveEnterpriseBean;
import com.fensaro.jf.mobile.present.contract.EnterpriseContract;

public class EnterprisePresent extends RxPresenter implements EnterpriseContract.Presenter {

    private Context mContext;
    private EnterpriseContract.View mView;

    public EnterprisePresent(Context context, EnterpriseContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestSearchEnterpriseList(String keywords) {
        // The keywords string is passed through unchanged, and a SearchItemBean result reaches
        // getEnterpriseListSuccess whatever it contains.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create().getSearchEnterpriseList(keywords),
                new RxSubscriber<SearchItemBean>(mContext) {
                    @Override
                    protected void _onNext(SearchItemBean response) {
                        mView.getEnterpriseListSuccess(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getEnterpriseListFail(message);
                    }
                }));
    }



    @Override
    public void requestEnterpriseInfo(String corporationName) {
        // The lookup key is the corporation name string rather than an id, and it is passed
        // exactly as given.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create().getEnterpriseInfo(corporationName),
                new RxSubscriber<EnterpriseInfoBean>(mContext) {
                    @Override
                    protected void _onNext(EnterpriseInfoBean response) {
                        mView.getEnterpriseInfoSuccess(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getEnterpriseInfoFail(message);
                    }
                }));
    }

    @Override
    public void requestSaveEnterpriseInfo(RequestSaveEnterpriseBean requestSaveEnterpriseBean) {
        // The save reply is a plain String forwarded to saveEnterpriseInfoSuccess; the presenter
        // does not inspect it.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create().saveEnterprise(requestSaveEnterpriseBean),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String response) {
                        mView.saveEnterpriseInfoSuccess(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.saveEnterpriseInfoFail(message);
                    }
                }));
    }

}
