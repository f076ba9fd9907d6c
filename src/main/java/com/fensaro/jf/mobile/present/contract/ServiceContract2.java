/*
 * Declares the MVP contract for a project service screen. The Presenter fetches tabs,
 * deliverables, news, service rankings, records, calendars, project dynamics, progress, data
 * folders and project management data, each keyed by a project guid, another id or a request bean.
 * Every View callback but one is named onGet plus the data kind and receives the decoded list or
 * bean directly. Unlike most contracts here, this one declares no Failure callbacks.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DataTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;

import java.util.List;

public interface ServiceContract2 {
    interface Presenter extends BasePresenter {
        /**
         * The service-tab query and the news query share RequestNewsBody as their request type.
         */
        void requestServiceTabData(RequestNewsBody body);
        /**
         * Deliverables are keyed by a segment id here, while the data-tab query below takes a
         * project guid.
         */
        void requestDeliverableData(String segmentId);
        void requestDataTabData(String projectGuid);
        void requestNewsData(RequestNewsBody body);
        void requestNewsDeliverableData(RequestDeliverableBean body);
        void requestServiceDownData(RequestServiceRankBean body);
        /**
         * The View's record callbacks, onGetDataRecordData and onGetTaskDataRecordData, take no
         * arguments, so the View learns only that a call finished.
         */
        void requestRecordData(RequestRecordBean body);
        void requestTaskRecordData(RequestTaskBody body);
        /**
         * Takes the project id, unlike the bean-typed calendar query on the next line.
         */
        void requestProjectCalendar(String projectId);//项目日历
        void requestCalendarData(RequestProjectCalendarDataBean body);//我的项目日历
        /**
         * pageSize and pageStart are plain ints, and this contract enforces no bounds on them.
         */
        void requestProjectDynamic(String projectGuid,int pageSize, int pageStart);
        /**
         * year and month are plain ints with no stated base, so callers and the implementation
         * must agree whether month counts from 0 or 1.
         */
        void requestCalendarList(String projectGuid,int year, int month);//查询我的日历
        void requestProjectProgress(String projectGuid);
        /**
         * businessDataStatus travels as a string next to the guid, and folder results reach the
         * View as a List<ProjectDataFolderBean>.
         */
        void requestProjectFolderData(String projectGuid,String businessDataStatus);//业务数据文件夹查询
        void requsetProjectManage(String projectGuid);//查询合同信息
    }

    interface View extends BaseView {
        void onGetServiceTabData(List<ServiceTabSelectBean> data);
        void onGetDeliverableData(List<DeliverableBean> list);
        void onGetDataTabData(List<DataTabSelectBean> list);

        void onGetNewsData(ProjectNewsBean projectNewsBean);
        void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverable);
        void onGetServiceDownData(List<ProjectServiceListBean> data);
        void onGetDataRecordData();
        void onGetTaskDataRecordData();
        void onGetProjectCalendar(ProjectCalendarBean projectCalendarBean);//项目日历
        void onGetCalendarList(List<CalendarListBean> calendarListBean);
        void onGetProjectCalendarData(List<ProjectCalendarDataBean> projectCalendarDataBeanList);//我的项目日历
        /**
         * The dynamic feed is delivered as one ProjectDynamicBean per request rather than as a
         * list.
         */
        void onGetProjectDynamic(ProjectDynamicBean projectDynamicBean);
        void onGetProjectProcessList(List<ProjectProgressBean> projectProgressBeanList);
        void onGetProjectData(List<ProjectDataFolderBean> dataFolderBeanList);
        void onGetProjectManage(ListBean listBean);
        /**
         * Takes no arguments and is the one View member here not named onGet.
         */
        void hiddenLoading();
    }
}
