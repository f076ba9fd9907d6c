/*
 * Fetches the progress entries for one id through the token-bearing service and passes the
 * resulting list to onGetRiskProgressList. The id goes to the service unchecked. A failure is only
 * written to the debug log, so the view gets no callback when the request fails.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProgressDevResponse;
import com.fensaro.jf.mobile.present.contract.ProgressDevContract;

import java.util.List;

public class ProgressDevPresent extends RxPresenter implements ProgressDevContract.Presenter {
    private Context mContext;

    private ProgressDevContract.View mView;

    public ProgressDevPresent(Context mContext, ProgressDevContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    @Override
    public void requestRiskProgressDev(String id) {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getRiskProgressDevList(id), new RxSubscriber<List<ProgressDevResponse>>(mContext) {
                    @Override
                    protected void _onNext(List<ProgressDevResponse> progressDevResponses) {
                        mView.onGetRiskProgressList(progressDevResponses);
                    }

                    @Override
                    protected void _onError(String error) {
                        // Nothing tells the view that the request ended; any loading indicator on
                        // the screen has to be ended elsewhere.
                        Log.d("TAG", "requestProjectProgress _onError: " + error);
                    }
                })
        );

    }
}
