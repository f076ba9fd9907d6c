/*
 * Fetches two station lists for CityStationContract.View: the full city station list and a home
 * city list. Both methods call showL before subscribing and call hideL on success and on failure
 * before forwarding the result or the error message, so each call pairs one showL with one hideL.
 * The two calls are independent. If they overlap, the first to finish calls hideL while the other
 * is still pending.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.present.contract.CityStationContract;

public class CityStationPresent extends RxPresenter implements CityStationContract.Presenter {

    private Context mContext;
    private CityStationContract.View mView;

    public CityStationPresent(Context context, CityStationContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestCityStationList() {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getCityStationList(),
                new RxSubscriber<CityStationBean>(mContext) {
                    @Override
                    protected void _onNext(CityStationBean response) {
                        mView.hideL();
                        mView.getCityStationListSuccess(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.getCityStationListFail(message);
                    }
                }));
    }

    @Override
    public void requestHomeCityStationList() {
        mView.showL();
        // This call uses the service from create(0) rather than create(1) and passes the fixed
        // argument "999999" to getHomeCity; its result is a CityBean, not a CityStationBean.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(0).getHomeCity("999999"),
                new RxSubscriber<CityBean>(mContext) {
                    @Override
                    protected void _onNext(CityBean response) {
                        mView.hideL();
                        mView.getCityHomeStationListSuccess(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.getCityHomeStationListFail(message);
                    }
                }));
    }

}
