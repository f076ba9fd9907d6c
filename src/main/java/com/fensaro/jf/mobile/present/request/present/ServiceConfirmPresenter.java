/*
 * Submits a service confirmation: requestConfirm posts the bean through the client from
 * createWithHeaderWithToken and, on success, only calls onGetSubmit on the
 * ServiceConfirmContract.View, discarding the server's string. Errors are handled here instead of
 * in the view, and the stored Context is used for the toast.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConfirmBean;
import com.fensaro.jf.mobile.present.contract.ServiceConfirmContract;

public class ServiceConfirmPresenter extends RxPresenter implements ServiceConfirmContract.Presenter {

    private Context mContext;
    private ServiceConfirmContract.View mView;

    /**
     * The context is used both by each RxSubscriber and by the failure toast.
     */
    public ServiceConfirmPresenter(Context context, ServiceConfirmContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestConfirm(RequestConfirmBean requestConfirmBean) {
        // addSubscribe registers the subscription with RxPresenter, together with any other
        // requests this presenter starts.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).submitConfirm(requestConfirmBean), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String message) {
                mView.onGetSubmit();
            }

            @Override
            protected void _onError(String message) {
                // On failure this logs and shows a short message, and the view receives no callback.
                Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
