/*
 * Keeps the search history as a list of strings stored through SharedPreferencesUtil under the key
 * "rh_search_his", with no network call. Each method reads the whole stored list, changes it in
 * memory, writes it back and then reports to the view on the calling thread.
 * RHSearchMainPresenter.requestAddKeyword updates the same key in the same way.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.present.contract.RHSearchHistoryContract;

import java.util.ArrayList;
import java.util.List;

public class RHSearchHistoryPresenter extends RxPresenter implements RHSearchHistoryContract.Presenter {

    private Context mContext;
    private RHSearchHistoryContract.View mView;

    public RHSearchHistoryPresenter(Context mContext, RHSearchHistoryContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void requestQuerySearchedList() {
        // showL and hideL are called back to back around a local read, so both have run before the
        // view receives the list.
        mView.showL();
        ArrayList<String> list = SharedPreferencesUtil.getArrayList("rh_search_his");
        mView.hideL();
        mView.requestQuerySearchedListSuccess(list);
    }

    @Override
    public void requestAddKeyword(String keyword) {
        List<String> list = SharedPreferencesUtil.getArrayList("rh_search_his");
        // Only the first equal entry is removed. The break is needed because removing from the
        // list inside a for-each would make the next iteration throw
        // ConcurrentModificationException. keyword is dereferenced, so it must be non-null
        // whenever the history has entries.
        for (String s :list){
            if (keyword.equals(s)){
                list.remove(s);
                break;
            }
        }
        // The newest keyword goes first. For example, with history [b, a, c], adding a gives [b,
        // c] and then [a, b, c]. No size limit is applied here.
        list.add(0, keyword);
        SharedPreferencesUtil.saveArrayList(list, "rh_search_his");
        mView.requestAddKeywordSuccess(list);
    }

    @Override
    public void requestCleanupSearchedList() {
        List<String> list = SharedPreferencesUtil.getArrayList("rh_search_his");
        // The cleared list is saved back under the same key, so the stored history is replaced by
        // an empty list before the view is told.
        list.clear();
        SharedPreferencesUtil.saveArrayList(list,"rh_search_his" );
        mView.requestCleanupSearchedListSuccess();
    }



}
