/*
 * Contract for query, add and clear on saved search keywords, the same operations as
 * KCSearchHistoryContract minus the top-word list. Each operation declares only a success
 * callback, so no failure callback exists here.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;

import java.util.List;

public interface RHSearchHistoryContract {

    interface Presenter extends BasePresenter {

        void requestQuerySearchedList();

        void requestAddKeyword(String keyword);

        void requestCleanupSearchedList();
    }

    interface View extends BaseView {
        void requestQuerySearchedListSuccess(List<String> data);

        void requestAddKeywordSuccess(List<String> data);

        void requestCleanupSearchedListSuccess();

    }

}
