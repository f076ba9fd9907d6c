/*
 * Loads the purchasing project list and sends a BU exit request. Each is one Retrofit call on the
 * token-header client, built, wrapped with doSubscribe1, given an RxSubscriber and registered
 * through addSubscribe. Each successful reply goes to the view given at construction. The two
 * differ in failure handling: a failed list request is only logged, while a failed exit request is
 * also forwarded to the view through onGetEr.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.present.contract.PurchasingListContract;

import java.util.List;

public class PurchasingListPresent extends RxPresenter implements PurchasingListContract.Presenter {
    private Context mContext;
    private PurchasingListContract.View mView;

    //我要采购请求项目列表
    public PurchasingListPresent(Context mContext, PurchasingListContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestPurchasingList() {
        // The reply is decoded as a List of PurchasingListBean and handed to onGetPurchasingList
        // as one whole list, not item by item.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getPurchasingList(), new RxSubscriber<List<PurchasingListBean>>(mContext) {
            @Override
            protected void _onNext(List<PurchasingListBean> purchasingListBean) {
                mView.onGetPurchasingList(purchasingListBean);
            }

            @Override
            protected void _onError(String message) {
                // No view callback is made here, so the view is not told that the list failed to
                // load.
                Log.d("TAG", "requestProjectProgress _onError: " + message);
            }
        }));
    }


    /**
     * 退出BU请求
     */
    @Override
    public void requestExit(String exitBu) {
        // exitBu is passed to getExitBu unchanged, and the server's reply is typed as a plain
        // String that goes straight to onGetExit.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithToken(1).getExitBu(exitBu), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String mBeanBase) {
              mView.onGetExit(mBeanBase);
            }

            @Override
            protected void _onError(String message) {
                Log.i("TAG", "_onError: "+message);
                // The message is logged first and then handed to the view, so the view can show
                // the same text that was logged.
                mView.onGetEr(message);
            }
        }));
    }

}
