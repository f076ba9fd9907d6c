/*
 * Declares a two-request contract for demand and process lists, with a Success and a Fail callback
 * for each in the View.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProcessListBean;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public interface ServiceContract {
    interface Presenter extends BasePresenter {
        void requestDemandList();
        void requestProcessList();
    }

    interface View extends BaseView {

        void getDemandListSuccess(ArrayList<DemandBean> data);
        void getDemandLisFail(String errorMsg);

        /**
         * The process list arrives as a Gson LinkedTreeMap, which iterates in insertion order and
         * maps each string key to a list of ProcessListBean.
         */
        void getProcessListSuccess(LinkedTreeMap<String, List<ProcessListBean>> changeList);
        void getProcessLisFail(String errorMsg);
    }
}
