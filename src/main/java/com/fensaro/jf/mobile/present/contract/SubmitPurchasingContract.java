/*
 * Declares the MVP contract for submitting a purchasing request. The Presenter loads cities, looks
 * up units by organisation name and sends the request. It also declares the same phone-code,
 * image-check and user-info calls, with the same parameter types, as RegisterContract.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MineCityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SubmitPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UnitNameDimBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;

import java.util.ArrayList;
import java.util.List;

public interface SubmitPurchasingContract {
    interface Presenter extends BasePresenter {
        /**
         * Takes no arguments; city results reach the View as an ArrayList<MineCityBean>.
         */
        void getCiyData();

        void getUnit(String orgName);

        void requestAddPurchasing(RequestPurchasingBean requestPurchasingBean);

        void getPhoneCode(RequestSmsBean requestSmsBean);
        void checkCode(RequestResultVerificationImageBean checkCode);
        void getUserInfo();
    }

    interface View extends BaseView {
        void getCitySuccess(ArrayList<MineCityBean> cityList);

        void getUnitSuccess(List<UnitNameDimBean> unitList);

        void submitSuccess(SubmitPurchasingBean unitList);

        /**
         * Unlike the other failure callbacks here, it takes no message, so a submit failure
         * reaches the View without a reason.
         */
        void submitFailed();

        void getUserInfoSuccess(UserInfoBean bean);

        void getPhoneCodeSuccess(String phoneCode);

        void getPhoneCodeFail(String errorMsg);

        void checkCodeSuccess(Boolean isCanPostPrameters);

        void checkCodeFail(String errorMsg);
    }
}
