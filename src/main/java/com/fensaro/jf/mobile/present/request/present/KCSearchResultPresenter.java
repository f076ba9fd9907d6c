/*
 * Runs the knowledge-search screen's two result queries and keeps its local search-keyword
 * history. Both query methods show the view's loading indicator, send a request bean to a search
 * endpoint and then hide the indicator before passing on the result or error. requestAddKeyword
 * makes no network call. It rewrites the stored history list and hands the new list to the view.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean1;
import com.fensaro.jf.mobile.present.contract.KCSearchResultContract;

import java.util.List;

public class KCSearchResultPresenter extends RxPresenter implements   KCSearchResultContract.Presenter {

    private   KCSearchResultContract.View mView;
    private Context mContext;

    public   KCSearchResultPresenter(Context context,   KCSearchResultContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void requestQueryResult(RequestKCResultBean data) {

        // The indicator is shown before subscribing, and both callbacks call hideL, so it closes
        // whether the request succeeds or fails.
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().create(1).getSearchResultList(data), new RxSubscriber<DwaArticleBean>(mContext) {
            @Override
            protected void _onNext(DwaArticleBean bean) {
                mView.hideL();
                mView.requestQueryResultSuccess(bean);

            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryResultFail(message);
            }

        }));

    }

    @Override
    public void requestQueryResult1(RequestKCResultBean1 data) {

        // This follows the same flow as requestQueryResult, with RequestKCResultBean1,
        // getSearchResultList1 and requestQueryResultSuccess1. Failures go to the same
        // requestQueryResultFail, so that callback alone does not show which query failed.
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance().create(1).getSearchResultList1(data), new RxSubscriber<DwaArticleBean>(mContext) {
            @Override
            protected void _onNext(DwaArticleBean bean) {
                mView.hideL();
                mView.requestQueryResultSuccess1(bean);

            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.requestQueryResultFail(message);
            }

        }));

    }

    @Override
    public void requestAddKeyword(String data) {

        // The history is read under the key kc_search_his, and the same key is written back below,
        // so the two must stay identical.
        List<String> hisList = (List<String>) SharedPreferencesUtil.getArrayList("kc_search_his");

        //进行去重
        for (String area : hisList) {
            // data must be non-null because equals is called on it. The break stops the for-each
            // right after the removal, so iteration never continues over the changed list, which
            // would throw a ConcurrentModificationException.
            if (data.equals(area)) {
                hisList.remove(area);
                break;
            }
        }
        // The newest keyword goes to index 0. For example, [a, b, c] plus "b" gives [b, a, c], and
        // plus "d" gives [d, a, b, c]. No length limit is applied here.
        hisList.add(0, data);

        SharedPreferencesUtil.saveArrayList(hisList, "kc_search_his");

        // The view receives the same list object that was just saved.
        mView.requestAddKeywordSuccess(hisList);

    }


}
