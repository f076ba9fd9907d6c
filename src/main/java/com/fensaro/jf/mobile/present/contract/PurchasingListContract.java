/*
 * Contract for the purchasing list and for leaving an enterprise. requestExit takes an enterprise
 * code and is answered by onGetExit with a raw string. onGetEr takes a message string.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;

import java.util.List;

public interface PurchasingListContract {
    interface Presenter extends BasePresenter{
        public void requestPurchasingList();
        void requestExit(String enterpriseCode);
    }

    interface View extends BaseView{
        public void onGetPurchasingList(List<PurchasingListBean> purchasingListBean);
        public void onGetEr(String msg);
        void onGetExit(String data);
    }
}
