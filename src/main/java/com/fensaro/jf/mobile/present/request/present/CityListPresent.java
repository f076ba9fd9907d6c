/*
 * Fetches the city list for one view. requestCityList builds a service with
 * RetrofitHelper.create(1) and passes its getCityList call and an anonymous RxSubscriber to
 * RxManager.doSubscribe1. It then registers the result through the inherited addSubscribe. The
 * subscriber sends the outcome back to the view given at construction.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.present.contract.CityListContract;

public class CityListPresent extends RxPresenter implements CityListContract.Presenter {

    /**
     * Handed to each RxSubscriber. Neither this nor mView is null-checked, so a null view only
     * fails once a callback fires.
     */
    private Context mContext;
    private CityListContract.View mView;

    public CityListPresent(Context context,CityListContract.View view ) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestCityList() {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getCityList(),
                        new RxSubscriber<CityListBean>(mContext) {
                            @Override
                            protected void _onNext(CityListBean orderPaySucc) {
                                // hideL runs first on both the success and error paths, so it
                                // happens whatever the outcome of the request.
                                mView.hideL();
                                mView.getCityListSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.hideL();
                                mView.getCityListFail(message);
                            }
                        }));
    }

}
