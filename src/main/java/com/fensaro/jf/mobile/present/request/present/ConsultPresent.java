/*
 * Loads the service list for the consult screen. requestServiceList sends the request bean through
 * the service from create(1) and passes the resulting list to ConsultContract.View, or passes the
 * error message to getServiceListFail. No loading indicator is used.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceBean;
import com.fensaro.jf.mobile.present.contract.ConsultContract;

import java.util.ArrayList;
import java.util.List;

public class ConsultPresent extends RxPresenter implements ConsultContract.Presenter {

    private Context mContext;
    private ConsultContract.View mView;

    public ConsultPresent(Context context, ConsultContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestServiceList(RequestServiceBean requestServiceBean) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(
                        RetrofitHelper.getInstance().create(1).getServiceBeanList(requestServiceBean),
                        new RxSubscriber<List<ServiceBean>>(mContext) {
                            @Override
                            protected void _onNext(List<ServiceBean> response) {
                                // The view's method takes an ArrayList, so the List reply is cast
                                // to ArrayList before being passed on.
                                mView.getServiceListSuccess((ArrayList<ServiceBean>) response);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getServiceListFail(message);
                            }
                        }
                )
        );
    }

}
