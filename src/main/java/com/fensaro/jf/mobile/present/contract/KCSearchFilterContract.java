/*
 * Contract for a search-filter screen that loads only the menu list. Its single void request is
 * answered either by the success callback with the menu beans or by the failure callback with a
 * message.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuBean;

import java.util.List;

public interface KCSearchFilterContract {
    interface Presenter extends BasePresenter{
        void requestKCMenuData();
    }

    interface View extends BaseView{
        void onGetKCMenuDataSuccess(List<KCMenuBean> data);
        void onGetKCMenuDataFailed(String msg);
    }
}
