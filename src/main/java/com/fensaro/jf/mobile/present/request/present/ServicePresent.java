/*
 * Fetches two service-related lists for a view, demands and processes. Each method creates a
 * service with RetrofitHelper.create(1) and subscribes through RxManager.doSubscribe1 with an
 * RxSubscriber built from the stored context. The subscription is registered via the inherited
 * RxPresenter.addSubscribe. Results go to the view's matching success or failure callback.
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

public class ServicePresent extends RxPresenter implements ServiceContract.Presenter {

    private Context mContext;
    private ServiceContract.View mView;

    public ServicePresent(Context context,ServiceContract.View view ) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestDemandList() {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getDemandList(),
                        new RxSubscriber<List<DemandBean>>(mContext) {
                            @Override
                            protected void _onNext(List<DemandBean> demandBeans) {
                                // The view method takes an ArrayList, so the delivered List is
                                // cast. The call relies on the list object produced at runtime
                                // being an ArrayList.
                                mView.getDemandListSuccess((ArrayList<DemandBean>) demandBeans);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getDemandLisFail(message);
                            }
                        }));
    }

    @Override
    public void requestProcessList() {
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProcessList(),
                        new RxSubscriber<LinkedTreeMap<String,List<ProcessListBean>>>(mContext) {
                            @Override
                            protected void _onNext(LinkedTreeMap<String,List<ProcessListBean>> processListBeans) {
                                mView.getProcessListSuccess(processListBeans);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getProcessLisFail(message);
                            }
                        }));
    }

}
