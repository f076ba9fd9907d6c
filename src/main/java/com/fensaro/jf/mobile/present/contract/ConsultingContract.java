/*
 * Declares the contract as a class with public nested interfaces. The Presenter requests the
 * consulting list, and the View gets the list bean or a failure.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConsultingBean;

public class ConsultingContract {
    public interface Presenter extends BasePresenter {
        // 咨询列表接口
        void requestConsultingList(RequestConsultingBean body);
    }
    public interface View extends BaseView{
        // Consulting视图
        // 回调列表数据
        void getConsultingList(ConsultingListBean data);

        /**
         * The failure callback carries no message.
         */
        void getConsultingListFailed();
    }
}
