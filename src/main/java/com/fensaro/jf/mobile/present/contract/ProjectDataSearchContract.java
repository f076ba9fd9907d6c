/*
 * Contract for a project data search: one request bean goes in, and one ProjectDataSearchBean
 * comes back through the View. The contract declares no failure callback, so the View has no
 * declared way to hear of an error.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectDataSearchBean;

public interface ProjectDataSearchContract {

    interface Presenter extends BasePresenter{
        public void requestProjectDataSearch(RequestProjectDataSearchBean requestProjectDataSearchBean);
    }

    interface View extends BaseView{
        public void onGetProjectDataSearch(ProjectDataSearchBean projectDataSearchBean);
    }
}
