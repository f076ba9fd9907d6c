/*
 * Loads two lists for the service screen, each in its own request: requestDemandList fetches
 * demand entries and requestProcessList fetches process entries grouped under string keys. Both
 * use the plain create client, register the subscription with addSubscribe and pass the result or
 * the error message to ServiceContract.View. The two calls share only the view and context, so
 * they can be made in either order.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProcessListBean;
import com.fensaro.jf.mobile.present.contract.ServiceContract;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class ServicePresenter extends RxPresenter implements ServiceContract.Presenter {

    private Context mContext;
    private ServiceContract.View mView;

    public ServicePresenter(Context context, ServiceContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestDemandList() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getDemandList(), new RxSubscriber<List<DemandBean>>(mContext) {
            @Override
            protected void _onNext(List<DemandBean> message) {
                // The view's callback takes an ArrayList, so the decoded List is cast before it is
                // handed over.
                mView.getDemandListSuccess((ArrayList<DemandBean>) message);
            }

            @Override
            protected void _onError(String message) {
                mView.getDemandLisFail(message);

            }
        }));
    }

    @Override
    public void requestProcessList() {
        // Gson gives the grouped result as a LinkedTreeMap, which keeps its keys in the order they
        // were read; the map goes to the view unchanged.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProcessList(), new RxSubscriber<LinkedTreeMap<String, List<ProcessListBean>>>(mContext) {
            @Override
            protected void _onNext(LinkedTreeMap<String, List<ProcessListBean>> message) {
                mView.getProcessListSuccess(message);
            }

            @Override
            protected void _onError(String message) {
                mView.getProcessLisFail(message);
            }
        }));
    }
}
