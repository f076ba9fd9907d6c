/*
 * Loads the city list for CityListContract.View and toggles a loading indicator around the
 * request. The indicator is shown in the constructor rather than in requestCityList, so each
 * instance shows it once and expects the request to follow. Both the success and the failure path
 * call hideL before passing on the list or the error message.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.present.contract.CityListContract;

public class CityListPresenter extends RxPresenter implements CityListContract.Presenter {

    private Context mContext;
    private CityListContract.View mView;

    public CityListPresenter(Context context, CityListContract.View view) {
        this.mContext = context;
        this.mView = view;
        mView.showL();
    }

    @Override
    public void requestCityList() {
        // A second call to requestCityList on the same instance shows no indicator but still calls
        // hideL when it completes.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getCityList(),
                new RxSubscriber<CityListBean>(mContext) {
                    @Override
                    protected void _onNext(CityListBean response) {
                        mView.hideL();
                        mView.getCityListSuccess(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.getCityListFail(message);
                    }
                }));
    }
}
