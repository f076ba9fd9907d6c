/*
 * Contract for the project list screen: paged projects, census counts, the service list, the
 * user's related business units and a project-manage lookup. All requests return void, and only
 * the paged list has a failure callback.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceListBean;

import java.util.List;

public interface ProjectListContract {
    interface Presenter extends BasePresenter {
        void requestProjectList(RequestProjectPageListBean requestProjectPageListBean);
        void requestProjectSus(RequestProjectCensusBean requestProjectCensusBean);
        void requestServiceList(RequestServiceListBean requestServiceListBean);
        void requestUserRelevanceList();
        /**
         * Takes a single string value; the View's ListBean callback for it is onGetProjectManage.
         */
        void requsetProjectManage(String value);
    }

    interface View extends BaseView {
        void onGetProjectList(ProjectPageListBean examineBean);
        /**
         * Takes no message, so the View can show only a generic error for a failed page load.
         */
        void onGetProjectListFailed();
        void onGetProjectCensus(ProjectCensusBean projectCensusBean);
        void onGetServiceList(List<ServiceListBean> serviceListBeans);
        /**
         * Related units arrive as UserBuList items, the same type MineContract uses for label
         * info.
         */
        void onGetRelevanceList(List<UserBuList> userBuLists);
        void onGetProjectManage(ListBean examineBean);
    }
}
