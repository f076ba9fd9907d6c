/*
 * Contract between a knowledge-community main screen and its presenter. Every Presenter method
 * returns void, so results reach the screen only through View callbacks. Each of the three
 * requests (menu, recently browsed, information list) has its own success callback and its own
 * failure callback, and every failure callback carries a message string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC3_MenuBean;

import java.util.List;

public interface KCMainContract {

    interface Presenter extends BasePresenter{
        public void requestKCMenuData();
        public void getKCRecentlyBrowse();
        /**
         * 获取资讯列表
         */
        public void requestSoftInformationList(RequestNewsBean requestNewsBean);

    }

    interface View extends BaseView{
        public void onGetKCMenuDataFinish(List<KCMenuBean> list);
        public void onGetKCMenuDataFailed(String msg);
        /**
         * Recently browsed items arrive as the adapter-level KC3_MenuBean type, not as the
         * KCMenuBean type that the menu callback uses.
         */
        public void onGetKCRecentlyBrowseFinish(List<KC3_MenuBean> list);
        public void onGetKCRecentlyBrowseFailed(String msg);
        void getSoftInformationListFail(String msg);
        void getSoftInformationSuccess(SoftInformationBean data);
    }
}
