/*
 * Loads a CityBean for a HotCityContract.View in two ways, both through the createWithHeader()
 * service and both registered with addSubscribe. requestCityBean calls getCityBean;
 * requestTenderAllCity calls getNewAllCityTree for a given id. Both report to the same
 * getCityBeanSuccess and getCityBeanFail callbacks, so the view cannot tell which request a result
 * came from.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.present.contract.HotCityContract;

public class HotCityPresent extends RxPresenter implements HotCityContract.Presenter {
    private Context mContext;
    private HotCityContract.View mView;


    public HotCityPresent(Context mContext, HotCityContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestCityBean() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader().getCityBean(), new RxSubscriber<CityBean>(mContext) {
            @Override
            protected void _onNext(CityBean cityBean) {
                mView.getCityBeanSuccess(cityBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityBeanFail(errorMsg);
            }
        }));
    }

    /**
     * cityId is passed unchanged. If both methods run at once, the view gets two
     * getCityBeanSuccess calls in whatever order the responses complete.
     */
    @Override
    public void requestTenderAllCity(String cityId) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader().getNewAllCityTree(cityId), new RxSubscriber<CityBean>(mContext) {
            @Override
            protected void _onNext(CityBean cityBean) {
                mView.getCityBeanSuccess(cityBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityBeanFail(errorMsg);
            }
        }));
    }
}
