/*
 * Loads three data sets for a KCMainContract.View, each through its own Retrofit call registered
 * with addSubscribe: the full menu list, the recently browsed entries and a soft-information list.
 * Each request has its own success and failure callbacks on the view. The only state the requests
 * share is mContext and mView.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.present.contract.KCMainContract;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC3_MenuBean;

import java.util.List;

public class KCMainPresenter extends RxPresenter implements KCMainContract.Presenter {
    private Context mContext;
    private KCMainContract.View mView;

    public KCMainPresenter(Context mContext, KCMainContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestKCMenuData() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                .create(1).getAllKcMenuData(), new RxSubscriber<KCMenuList>(mContext) {
            @Override
            protected void _onNext(KCMenuList kcMenuList) {
                // A null body is reported as a failure with a fixed message rather than as a
                // success, so onGetKCMenuDataFinish only receives the list taken from a non-null
                // KCMenuList.
                if (kcMenuList == null){
                    mView.onGetKCMenuDataFailed("三级类别查询接口无数据！");
                }else{
                    mView.onGetKCMenuDataFinish(kcMenuList.getList());
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.onGetKCMenuDataFailed(errorMsg);
            }
        }));
    }

    /**
     * The only request in this class built with createWithHeaderWithToken(1).
     */
    @Override
    public void getKCRecentlyBrowse() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                .createWithHeaderWithToken(1).getKCRecentBrowse(), new RxSubscriber<List<KC3_MenuBean>>(mContext) {
            @Override
            protected void _onNext(List<KC3_MenuBean> kc3_menuBeans) {
                // The result may be null: it is logged as a true/false flag and then passed
                // unchanged to onGetKCRecentlyBrowseFinish, so the view has to accept a null list.
                Log.d("TAG", "_onNext getKCRecentlyBrowse: " + (kc3_menuBeans == null));
                mView.onGetKCRecentlyBrowseFinish(kc3_menuBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.onGetKCRecentlyBrowseFailed(errorMsg);
            }
        }));
    }

    /**
     * Same request as HomePresenter.requestSoftInformationList, reported to this view's
     * getSoftInformationSuccess or getSoftInformationListFail.
     */
    @Override
    public void requestSoftInformationList(RequestNewsBean bean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSoftInformationList(bean), new RxSubscriber<SoftInformationBean>(mContext){
            @Override
            protected void _onNext(SoftInformationBean softInformationBean) {
                mView.getSoftInformationSuccess(softInformationBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getSoftInformationListFail(errorMsg);
            }
        }));
    }
}
