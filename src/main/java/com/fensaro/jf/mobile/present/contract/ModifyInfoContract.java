/*
 * Contract for changing the nickname: success passes a nick string back to the View, and failure
 * passes a message.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;

public interface ModifyInfoContract {
    interface Presenter extends BasePresenter {

        void modifyNick(String nick);

    }

    interface View extends BaseView {

        void modifyNickSuccess(String nick);

        void modifyNickFailed(String msg);

    }
}
