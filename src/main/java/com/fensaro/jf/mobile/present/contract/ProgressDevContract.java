/*
 * Contract for a risk's progress history: the presenter is given a risk id string, and the View
 * receives a list of ProgressDevResponse entries. No failure callback is declared.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProgressDevResponse;

import java.util.List;

public interface ProgressDevContract {

    interface Presenter extends BasePresenter{
        public void requestRiskProgressDev(String riskId);
    }

    interface View extends BaseView{
        public void onGetRiskProgressList(List<ProgressDevResponse> data);
    }
}
