/*
 * Contract for a search-history screen with four void requests: top words, saved history, adding a
 * keyword and clearing history. Only the top-word request has a declared failure callback. The
 * other three declare success callbacks only, and the clear callback carries no data.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCTopWordBean;

import java.util.List;

public interface KCSearchHistoryContract {

    interface Presenter extends BasePresenter {
        void requestQueryTopWordSearchList();

        void requestQuerySearchedList();

        void requestAddKeyword(String keyword);

        void requestCleanupSearchedList();
    }

    interface View extends BaseView {
        void requestQueryTopWordSearchListSuccess(List<KCTopWordBean> data);

        void requestQueryTopWordSearchListFail(String errorMsg);

        void requestQuerySearchedListSuccess(List<String> data);

        void requestAddKeywordSuccess(List<String> data);

        void requestCleanupSearchedListSuccess();
    }

}
