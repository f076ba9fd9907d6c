/*
 * Backs the classification screen: it loads a classification list from a request bean, searches
 * classifications by type and text, and submits a compile request. All three calls use the service
 * from createWithHeaderWithToken(1) and report through ClassificationContract.View. The list and
 * search requests call showL first, but only their error paths call hideL. On success the response
 * is handed over with the indicator still up, so hiding it is left to the view's success handlers.
 * requestCompile shows no indicator at all.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCompilesBean;
import com.fensaro.jf.mobile.present.contract.ClassificationContract;

import java.util.List;

public class ClassificationPresent extends RxPresenter implements ClassificationContract.Presenter {

    private Context mContext;
    private ClassificationContract.View mView;

    public ClassificationPresent(Context context, ClassificationContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void requestClassificationList(RequestClassificationListBean requestbean) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1).getClassificationListBean(requestbean),
                new RxSubscriber<ClassificationListBean>(mContext) {
                    @Override
                    protected void _onNext(ClassificationListBean response) {
                        mView.onGetClassificationList(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error is delivered before the indicator is hidden, so onListError
                        // runs while loading is still showing.
                        mView.onListError(message);
                        mView.hideL();
                    }
                }));
    }

    @Override
    public void requestClassificationSearch(int searchType, String searchContent) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1).getClassificationSearchBeans(searchType, searchContent),
                new RxSubscriber<List<ClassificationSearchBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ClassificationSearchBean> response) {
                        mView.onGetClassificationSearchList(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.onSearchError(message);
                        mView.hideL();
                    }
                }));
    }

    @Override
    public void requestCompile(RequestCompilesBean requestCompilesBean) {
        // No showL or hideL here: the String reply goes to onCompile, a failure message goes to
        // onCompileError, and nothing else changes.
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().createWithHeaderWithToken(1).getCompileBeans(requestCompilesBean),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String response) {
                        mView.onCompile(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.onCompileError(message);
                    }
                }));
    }
}
