/*
 * Contract for the Mine area: user info, head-image upload by file path, version list, purchasing
 * list, profile details and label info. Each is requested through a void Presenter method and
 * answered by View callbacks. The two record-count callbacks have default bodies, so a View
 * implementation need not handle them.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyRecordsNumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;

import java.util.List;

public interface MineContract {
    interface Presenter extends BasePresenter {

        void getUserInfo();

        void requestNewHeadImg(String filePath);

        void requestVersionList(String version);

        void requestPurchasingList();

        /**
         * 我的资料的各项用户信息
         *
         */
        void requestMyUserInfo();

        public void requestLabelUserInfo();
    }

    interface View extends BaseView {

        void getUserInfoSuccess(UserInfoBean userInfoBean);

        void getUserInfoFail(String msg);

        /**
         * Takes no data, so it signals only that the head-image change succeeded, not what the new
         * image is.
         */
        void modifyHeadImg();

        void modifyHeadImgFailed(String msg);

        void onGetVersionList(VersionBean versionBean);

        void onGetVersionFail(String msg);

        /**
         * The purchasing list has only this success callback; no failure counterpart is declared.
         */
        void onGetPurchasingList(List<PurchasingListBean> purchasingListBean);

        //用户权限获取状态
        void getMineLabelSuccess(List<UserBuList> userBuList);

        void getMineLabelFail(String msg);

        //我的资料返回
        void getMyUserInfoFail(String msg);


        void getMyUserInfoSuccess(MyUserInfoBean myUserInfoBean);

        // MinePresent's record counts: the Mine tab and Settings (MinePresenter) show none.
        default void getMyRecordsNumSuccess(MyRecordsNumBean myRecordsNumBean) {
        }

        /**
         * Because both bodies are empty, a View that does not override these methods silently
         * drops record-count results and failures.
         */
        default void getMyRecordsNumFail(String msg) {
        }
    }
}
