/*
 * Declares a single-request contract: the Presenter asks for soft information with a
 * RequestNewsBean, and the View receives either a SoftInformationBean or an error message string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;

/**
 * SoftContract
 */
public interface SoftContract {
    interface Presenter extends BasePresenter {
        void requestSoftInformationList(RequestNewsBean requestNewsBean);
    }

    interface View extends BaseView {
        void getSoftInformationSuccess(SoftInformationBean softInformationBean);
        void getSoftInformationListFail(String errorMsg);
    }
}
