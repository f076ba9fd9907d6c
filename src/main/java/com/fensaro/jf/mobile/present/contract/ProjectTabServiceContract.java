/*
 * Contract for a news list: a RequestNewsBody goes in, and a single ProjectNewsBean comes back
 * through onGetNewsData. No failure callback is declared.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;

public interface ProjectTabServiceContract {
    interface Presenter extends BasePresenter {
        public void requestNewsData(RequestNewsBody requestNewsBody);
    }

    interface View extends BaseView {
        public void onGetNewsData(ProjectNewsBean projectNewsBeans);
    }

}
