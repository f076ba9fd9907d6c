/*
 * Loads the consulting list for ConsultingContract.View. The request bean is sent through the
 * service from createWithHeaderWithToken(1), a ConsultingListBean result goes to
 * getConsultingList, and any failure goes to getConsultingListFailed. No loading indicator is
 * shown.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConsultingBean;
import com.fensaro.jf.mobile.present.contract.ConsultingContract;

public class ConsultingListPresent extends RxPresenter implements ConsultingContract.Presenter {

    private Context mContext;
    private ConsultingContract.View mView;

    /**
     * Stores the context for the subscribers and the view for the callbacks; no request starts
     * here.
     */
    public ConsultingListPresent(Context context, ConsultingContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestConsultingList(RequestConsultingBean requestConsultingBean) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(
                        RetrofitHelper.getInstance().createWithHeaderWithToken(1).getConsultingList(requestConsultingBean),
                        new RxSubscriber<ConsultingListBean>(mContext) {
                            @Override
                            protected void _onNext(ConsultingListBean response) {
                                mView.getConsultingList(response);
                            }

                            @Override
                            protected void _onError(String message) {
                                // The error message is dropped here, so the view only learns that
                                // the request failed, not why.
                                mView.getConsultingListFailed();
                            }
                        }
                )
        );
    }
}
