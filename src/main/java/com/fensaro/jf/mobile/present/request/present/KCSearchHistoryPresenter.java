/*
 * Keeps a keyword history through SharedPreferencesUtil under the key "kc_search_his" and fetches
 * a hot-word list from the server. The three history methods are synchronous: query only reads the
 * list, while add and cleanup read it, change it, save it and then notify the view. Only the
 * hot-word request is asynchronous and registered with addSubscribe.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCTopWordBean;
import com.fensaro.jf.mobile.present.contract.KCSearchHistoryContract;

import java.util.ArrayList;
import java.util.List;

public class KCSearchHistoryPresenter extends RxPresenter implements KCSearchHistoryContract.Presenter {
    private Context mContext;
    private KCSearchHistoryContract.View mView;

    public KCSearchHistoryPresenter(Context mContext, KCSearchHistoryContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    @Override
    public void requestQuerySearchedList() {
        // The loading indicator wraps a synchronous read, so it is shown and hidden before the
        // list reaches the view.
        mView.showL();
        ArrayList<String> mList= SharedPreferencesUtil.getArrayList("kc_search_his");
        mView.hideL();
        mView.requestQuerySearchedListSuccess(mList);
    }

    @Override
    public void requestAddKeyword(String keyword) {
        List<String> list= SharedPreferencesUtil.getArrayList("kc_search_his");
        // The break right after remove exits the for-each loop before its iterator advances;
        // continuing would throw ConcurrentModificationException. keyword must be non-null, or
        // equals throws.
        for (String item:list){
            if(keyword.equals(item)){
                list.remove(item);
                break;
            }
        }
        // Example: with 8 stored items a to h, adding x gives [x, a, …, h], size 9, and remove(8)
        // drops h. Adding c instead removes c first, so it moves to the front and the size stays
        // 8.
        list.add(0,keyword);
        if(list.size()>8){
            list.remove(8);
        }
        SharedPreferencesUtil.saveArrayList(list, "kc_search_his");
        mView.requestAddKeywordSuccess(list);
    }

    @Override
    public void requestCleanupSearchedList() {
        List<String> list= SharedPreferencesUtil.getArrayList("kc_search_his");
        list.clear();
        SharedPreferencesUtil.saveArrayList(list, "kc_search_his");
        mView.requestCleanupSearchedListSuccess();
    }

    @Override
    public void requestQueryTopWordSearchList() {
        mView.showL();
        // hideL runs in both callbacks, so the loading state ends however the request finishes.
        // This request uses doSubscribe2, not doSubscribe1.
        addSubscribe(RxManager.getInstance().doSubscribe2(RetrofitHelper.getInstance()
                .create(1).getHotArticleInfoList(), new RxSubscriber<List<KCTopWordBean>>(mContext) {

            @Override
            protected void _onNext(List<KCTopWordBean> topWordBeans) {
                mView.hideL();
                mView.requestQueryTopWordSearchListSuccess(topWordBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.hideL();
                mView.requestQueryTopWordSearchListFail(errorMsg);
            }
        }));
    }
}
