/*
 * Pairs a presenter that asks for favorite status with a view that receives either a boolean
 * result or a failure message.
 */
package com.fensaro.jf.mobile.base.api.request.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;

public interface EventDetailListContract {

    interface Presenter extends BasePresenter{
        void requestFavorite();
    }

    interface View extends BaseView{

        void getFavoriteSuccess(boolean isExits);
        void getFavoriteFail(String message);
    }
}
