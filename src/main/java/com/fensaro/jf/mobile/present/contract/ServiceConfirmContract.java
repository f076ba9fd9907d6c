/*
 * Declares a one-call contract: the Presenter sends a RequestConfirmBean, and the View's
 * onGetSubmit takes no data, so it can only signal completion.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConfirmBean;

public interface ServiceConfirmContract {
    interface Presenter extends BasePresenter {
        void requestConfirm(RequestConfirmBean requestConfirmBean);
    }

    interface View extends BaseView {
        void onGetSubmit();
    }
}
