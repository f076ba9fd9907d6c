/*
 * Declares a subset of ServiceContract2: the same service-tab, deliverable, news,
 * news-deliverable, service-ranking, record and task-record calls, with identically named View
 * callbacks. It leaves out the data-tab, calendar, dynamic, progress, folder and project-manage
 * queries. The two contracts are separate types, so an implementation of one does not satisfy the
 * other.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;

import java.util.List;

public interface TabProjectContract {
    interface Presenter extends BasePresenter {
        void requestServiceTabData(RequestNewsBody body);
        /**
         * Same String signature as requestDeliverableData in ServiceContract2, but the parameter
         * is named sourceSystem here and segmentId there, so check which value callers actually
         * pass.
         */
        void requestDeliverableData(String sourceSystem);

        void requestNewsData(RequestNewsBody body);
        void requestNewsDeliverableData(RequestDeliverableBean body);
        void requestServiceDownData(RequestServiceRankBean body);
        void requestRecordData(RequestRecordBean body);
        void requestTaskRecordData(RequestTaskBody body);
    }

    interface View extends BaseView {
        void onGetServiceTabData(List<ServiceTabSelectBean> data);
        void onGetDeliverableData(List<DeliverableBean> list);

        void onGetNewsData(ProjectNewsBean projectNewsBean);
        void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverable);
        void onGetServiceDownData(List<ProjectServiceListBean> data);
        /**
         * As in ServiceContract2, both record callbacks take no data, so the View only learns that
         * a submission ended.
         */
        void onGetDataRecordData();
        void onGetTaskDataRecordData();
    }
}
