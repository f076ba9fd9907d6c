/*
 * Contract for a profile-completion form. It requests an SMS code, checks an image verification
 * code, uploads a file, searches enterprises, loads one enterprise's info and commits the binding.
 * Every Presenter method returns void and is answered through a success/failure pair on the View,
 * and each failure carries a message string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CompleteUserInfoResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchTypeResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UploadFileResponse;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindUserBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.model.bean.api.request.SearchTypeBean;

public interface PerfectBuyContract {

    interface Presenter extends BasePresenter {
        void checkCode(RequestResultVerificationImageBean requestResultVerificationImageBean);

        void commit(RequestBindUserBean requestBindUserBean);

        void getCode(RequestSmsBean requestSmsBean);

        /**
         * The upload is identified only by a file name string, and its result arrives as an
         * UploadFileResponse.
         */
        void uploadFile(String fileName);

        /**
         * Enterprise info is looked up by a plain string value, while the list search wraps its
         * keyword in a SearchTypeBean.
         */
        void requestEnterpriseInfo(String value);

        void requestSearchEnterpriseList(SearchTypeBean keyword);
    }

    interface View extends BaseView {
        /**
         * A successful SMS request yields only a uuid string, not the code itself.
         */
        void getPhoneCodeSuccess(String uuid);

        void getPhoneCodeFail(String msg);

        /**
         * The result is a Boolean, so a completed check can still report false. That case is
         * separate from checkCodeFail, which carries a message instead.
         */
        void checkCodeSuccess(Boolean success);

        void checkCodeFail(String msg);

        void commitSuccess(CompleteUserInfoResponse completeUserInfoResponse);

        void commitFail(String msg);

        void uploadSuccess(UploadFileResponse uploadFileResponse);

        void uploadFail(String msg);

        void getEnterpriseListSuccess(SearchTypeResponse searchTypeResponse);

        void getEnterpriseListFail(String msg);

        void getEnterpriseInfoSuccess(EnterpriseInfoBean enterpriseInfoBean);

        void getEnterpriseInfoFail(String msg);
    }
}
