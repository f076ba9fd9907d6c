/*
 * Loads the full KC menu list through create(1) on each call and hands it to a
 * KCSearchFilterContract.View, registering the request with addSubscribe.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuList;
import com.fensaro.jf.mobile.present.contract.KCSearchFilterContract;

public class KCSearchFilterPresenter extends RxPresenter implements KCSearchFilterContract.Presenter {
    private Context mContext;
    private KCSearchFilterContract.View mView;

    public KCSearchFilterPresenter(Context mContext, KCSearchFilterContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    /**
     * Same request and null handling as KCMainPresenter.requestKCMenuData, but success goes to
     * onGetKCMenuDataSuccess. A null response or any error ends in onGetKCMenuDataFailed, and a
     * null response carries a fixed message.
     */
    @Override
    public void requestKCMenuData() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                .create(1).getAllKcMenuData(), new RxSubscriber<KCMenuList>(mContext) {

            @Override
            protected void _onNext(KCMenuList kcMenuList) {
                if (kcMenuList == null){
                    mView.onGetKCMenuDataFailed("三级类别查询接口无数据！");
                }else{
                    mView.onGetKCMenuDataSuccess(kcMenuList.getList());
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.onGetKCMenuDataFailed(errorMsg);
            }
        }));
    }
}
