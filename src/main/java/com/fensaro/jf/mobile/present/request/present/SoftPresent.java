/*
 * Fetches a soft-information list for a SoftContract view from the create(1) service, with no
 * token branch, and reports success or failure back to that view.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.present.contract.SoftContract;

public class SoftPresent extends RxPresenter implements SoftContract.Presenter {
    private Context context;
    private SoftContract.View view;

    public SoftPresent(Context context, SoftContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestSoftInformationList(RequestNewsBean bean) {
        // The caller's RequestNewsBean is sent unchanged, and the subscription goes to
        // addSubscribe the same way the ServicePresenter2 calls do.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSoftInformationList(bean)
                , new RxSubscriber<SoftInformationBean>(context) {

                    @Override
                    protected void _onNext(SoftInformationBean bean) {
                        view.getSoftInformationSuccess(bean);

                    }

                    @Override
                    protected void _onError(String message) {
                        // Unlike ServicePresenter2, a failure reaches the view along with its
                        // message, and neither path here calls hiddenLoading.
                        view.getSoftInformationListFail(message);

                    }
                }));
    }
}
