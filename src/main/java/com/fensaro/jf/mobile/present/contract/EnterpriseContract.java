/*
 * Contract for saving, loading and searching enterprise records. Each of the three requests has a
 * success and a fail callback in the View, and every fail callback takes a string result. A
 * successful save reports an id string, the same type requestEnterpriseInfo takes.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchItemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSaveEnterpriseBean;

public interface EnterpriseContract {
    interface Presenter extends BasePresenter{
        // 提交企业信息
        void requestSaveEnterpriseInfo(RequestSaveEnterpriseBean requestBody);

        // 获取企业详细信息
        void requestEnterpriseInfo(String id);

        // 获取企业列表(用于绑定企业选择操作)
        void requestSearchEnterpriseList(String text);
    }

    interface View extends BaseView{
        // 保存企业信息回调
        void saveEnterpriseInfoSuccess(String id);
        void saveEnterpriseInfoFail(String result);

        // 获取企业信息回调
        void getEnterpriseInfoSuccess(EnterpriseInfoBean bean);
        void getEnterpriseInfoFail(String result);

        // 获取企业列表回调
        void getEnterpriseListSuccess(SearchItemBean bean);
        void getEnterpriseListFail(String result);
    }
}
