/*
 * Loads project, calendar, folder, news, deliverable, service and record data for a
 * ServiceContract2 view through Retrofit services and Rx subscriptions. Each request method builds
 * one call, wraps it with RxManager.doSubscribe1 and an RxSubscriber built with mContext, and
 * passes the result to addSubscribe from RxPresenter. The first seven request methods choose
 * between two endpoints. A non-empty project id goes, with the id, to the
 * createWithHeaderWithToken(1) service. A null or empty id goes to a NoAuth method on create(1)
 * that takes fewer arguments. Every callback calls hiddenLoading on success and on failure, and
 * errors are only logged, never passed to the view.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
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
import com.fensaro.jf.mobile.model.bean.api.request.RequestCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;
import com.fensaro.jf.mobile.present.contract.ServiceContract2;

import java.util.List;

/**
 * Keeps no request state of its own beyond the two constructor arguments; each subscription is
 * handed to addSubscribe from RxPresenter rather than stored here.
 */
public class ServicePresenter2 extends RxPresenter implements ServiceContract2.Presenter {

    /**
     * Passed to the constructor of every RxSubscriber this presenter creates and read nowhere else
     * in this class.
     */
    private Context mContext;
    /**
     * Set once in the constructor and never replaced or cleared here; every success callback and
     * every hiddenLoading call goes to this view.
     */
    private ServiceContract2.View mView;

    /**
     * Only stores the two references; no network call starts until one of the request methods is
     * invoked.
     */
    public ServicePresenter2(Context context, ServiceContract2.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void requestProjectProgress(String projectId) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both send the call
        // to getProjectProgressNoAuth, which takes no id at all.
        if (!TextUtils.isEmpty(projectId)) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .createWithHeaderWithToken(1).getProjectProgress(projectId), new RxSubscriber<List<ProjectProgressBean>>(mContext) {
                @Override
                protected void _onNext(List<ProjectProgressBean> projectProgressBeans) {
                    // Logs the whole list through toString before the view is touched.
                    Log.d("TAG", "requestProjectProgress _onNext: " + projectProgressBeans.toString());
                    // hiddenLoading runs before the data is handed over, and again on error, so
                    // the view's loading state is cleared whichever way the call ends.
                    mView.hiddenLoading();
                    mView.onGetProjectProcessList(projectProgressBeans);
                }

                @Override
                protected void _onError(String message) {
                    Log.d("TAG", "requestProjectProgress _onError: " + message);
                    // The error message is not passed to the view; it only goes to the log, so the
                    // view sees the loading state end with no data callback.
                    mView.hiddenLoading();
                }
            }));
        } else {
            // Same callback bodies as the branch above; only the service (create(1)) and the
            // endpoint differ, so a change to result handling has to be made in both subscribers.
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .create(1).getProjectProgressNoAuth(), new RxSubscriber<List<ProjectProgressBean>>(mContext) {
                @Override
                protected void _onNext(List<ProjectProgressBean> projectProgressBeans) {
                    Log.d("TAG", "requestProjectProgress 2 _onNext: " + projectProgressBeans.toString());
                    mView.hiddenLoading();
                    mView.onGetProjectProcessList(projectProgressBeans);
                }

                @Override
                protected void _onError(String message) {
                    Log.d("TAG", "requestProjectProgress 2 _onError: " + message);
                    mView.hiddenLoading();
                }
            }));
        }
    }

    @Override
    public void requestProjectCalendar(String projectId) {
        // Same empty-id split as requestProjectProgress; both branches deliver a single
        // ProjectCalendarBean, not a list, to onGetProjectCalendar.
        if (!TextUtils.isEmpty(projectId)) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .createWithHeaderWithToken(1).getProjectCalendar(projectId), new RxSubscriber<ProjectCalendarBean>(mContext) {
                @Override
                protected void _onNext(ProjectCalendarBean projectCalendarBean) {
                    Log.d("TAG", "requestProjectCalendar 1 _onNext: requestProjectCalendar" + projectCalendarBean.toString());
                    mView.hiddenLoading();
                    mView.onGetProjectCalendar(projectCalendarBean);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requestProjectCalendar 1 _onError: requestProjectCalendar" + message);
                }
            }));
        } else {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .create(1).getProjectCalendarNoAuth(), new RxSubscriber<ProjectCalendarBean>(mContext) {
                @Override
                protected void _onNext(ProjectCalendarBean projectCalendarBean) {
                    Log.d("TAG", "requestProjectCalendar 2 _onNext: requestProjectCalendar no" + projectCalendarBean.toString());
                    mView.hiddenLoading();
                    mView.onGetProjectCalendar(projectCalendarBean);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requestProjectCalendar 2 _onError: requestProjectCalendar no" + message);
                }
            }));
        }
    }

    @Override
    public void requestCalendarData(RequestProjectCalendarDataBean requestProjectCalendarDataBean) {
        // The bean itself must be non-null because getProjectId is called on it without a check;
        // only its project id decides which branch runs.
        if (!TextUtils.isEmpty(requestProjectCalendarDataBean.getProjectId())) {
            // On this branch the whole request bean is posted to the token endpoint.
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .createWithHeaderWithToken(1).getProjectCalendarData(requestProjectCalendarDataBean), new RxSubscriber<List<ProjectCalendarDataBean>>(mContext) {
                @Override
                protected void _onNext(List<ProjectCalendarDataBean> projectCalendarDataBeans) {
                    Log.d("TAG", "requestCalendarData 1 _onNext: " + projectCalendarDataBeans.toString());
                    mView.hiddenLoading();
                    mView.onGetProjectCalendarData(projectCalendarDataBeans);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requestCalendarData 1 _onError: " + message);
                }
            }));
        } else {
            // The NoAuth endpoint receives only getTaskDate(); every other field of the request
            // bean, including the empty project id, is dropped on this path.
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                            .create(1).getProjectCalendarDataNoAuth(requestProjectCalendarDataBean.getTaskDate())
                    , new RxSubscriber<List<ProjectCalendarDataBean>>(mContext) {
                        @Override
                        protected void _onNext(List<ProjectCalendarDataBean> projectCalendarDataBeans) {
                            Log.d("TAG", "requestCalendarData 2 _onNext: " + projectCalendarDataBeans.toString());
                            mView.hiddenLoading();
                            mView.onGetProjectCalendarData(projectCalendarDataBeans);
                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hiddenLoading();
                            Log.d("TAG", "requestCalendarData 2 _onError: " + message);
                        }
                    }));
        }
    }

    @Override
    public void requestProjectFolderData(String projectId, String parentId) {
        // On the NoAuth branch the parentId argument is not used at all, so that request cannot
        // name a parent folder.
        if (!TextUtils.isEmpty(projectId)) {
            // parentId is forwarded without any empty or null check, next to the project id.
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .createWithHeaderWithToken(1).getProjectDataFolderList(projectId, parentId), new RxSubscriber<List<ProjectDataFolderBean>>(mContext) {
                @Override
                protected void _onNext(List<ProjectDataFolderBean> projectDataFolderBeans) {
                    Log.d("TAG", "requestProjectFolderData 1 _onNext: " + projectDataFolderBeans.toString());
                    mView.hiddenLoading();
                    mView.onGetProjectData(projectDataFolderBeans);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requestProjectFolderData 1 _onError: " + message);
                }
            }));
        } else {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .create(1).getProjectDataFolderListNoAuth(), new RxSubscriber<List<ProjectDataFolderBean>>(mContext) {
                @Override
                protected void _onNext(List<ProjectDataFolderBean> projectDataFolderBeans) {
                    Log.d("TAG", "requestProjectFolderData 2 _onNext: " + projectDataFolderBeans.toString());
                    mView.hiddenLoading();
                    mView.onGetProjectData(projectDataFolderBeans);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requestProjectFolderData 2 _onError: " + message);
                }
            }));
        }
    }

    /**
     * Both branches deliver one ListBean rather than a list, and neither branch logs on success.
     */
    @Override
    public void requsetProjectManage(String projectId) {
        if (!TextUtils.isEmpty(projectId)) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .createWithHeaderWithToken(1).getProjectManage(projectId), new RxSubscriber<ListBean>(mContext) {
                @Override
                protected void _onNext(ListBean listBean) {
                    mView.hiddenLoading();
                    mView.onGetProjectManage(listBean);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requsetProjectManage 1 _onError: " + message);
                }
            }));
        } else {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                    .create(1).getProjectManageNoAuth(), new RxSubscriber<ListBean>(mContext) {
                @Override
                protected void _onNext(ListBean listBean) {
                    mView.hiddenLoading();
                    mView.onGetProjectManage(listBean);
                }

                @Override
                protected void _onError(String message) {
                    mView.hiddenLoading();
                    Log.d("TAG", "requsetProjectManage 2 _onError: " + message);
                }
            }));
        }
    }

    @Override
    public void requestCalendarList(String projectId, int year, int month) {
        // The token branch packs year, month and project id into a RequestCalendarBean, while the
        // NoAuth branch passes year and month as separate arguments. For example, an empty id with
        // month 5 ends up calling getCalendarListNoAuth(year, 5).
        if (!TextUtils.isEmpty(projectId)) {
            // A new bean is built for each call, so separate requests never share request state.
            RequestCalendarBean requestCalendarBean = new RequestCalendarBean();
            requestCalendarBean.setYear(year);
            requestCalendarBean.setMonth(month);
            requestCalendarBean.setProjectId(projectId);
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                            .createWithHeaderWithToken(1).getCalendarList(requestCalendarBean)
                    , new RxSubscriber<List<CalendarListBean>>(mContext) {
                        @Override
                        protected void _onNext(List<CalendarListBean> calendarListBeans) {
                            // Only the NoAuth branch below logs the list on success; this branch
                            // hands it straight to the view.
                            mView.hiddenLoading();
                            mView.onGetCalendarList(calendarListBeans);
                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hiddenLoading();
                            Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                        }
                    }));
        } else {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                            .create(1).getCalendarListNoAuth(year, month)
                    , new RxSubscriber<List<CalendarListBean>>(mContext) {
                        @Override
                        protected void _onNext(List<CalendarListBean> calendarListBeans) {
                            Log.d("TAG", "requestProjectProgress _onNext: " + calendarListBeans.toString());
                            mView.hiddenLoading();
                            mView.onGetCalendarList(calendarListBeans);
                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hiddenLoading();
                            Log.d("TAG", "requestProjectProgress _onError: " + message);
                        }
                    }));
        }
    }

    @Override
    public void requestProjectDynamic(String projectId, int pageSize, int pageStart) {
        if (!TextUtils.isEmpty(projectId)) {
            RequestProjectDynamicBean requestProjectDynamicBean = new RequestProjectDynamicBean();
            requestProjectDynamicBean.setPageStart(pageStart);
            requestProjectDynamicBean.setPageSize(pageSize);
            requestProjectDynamicBean.setProjectId(projectId);
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                            .createWithHeaderWithToken(1).getProjectDynamic(requestProjectDynamicBean)
                    , new RxSubscriber<ProjectDynamicBean>(mContext) {
                        @Override
                        protected void _onNext(ProjectDynamicBean projectDynamicBeans) {
                            // Both branches deliver a single ProjectDynamicBean to
                            // onGetProjectDynamic.
                            mView.hiddenLoading();
                            mView.onGetProjectDynamic(projectDynamicBeans);
                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hiddenLoading();
                            Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                        }
                    }));
        } else {
            // The same paging values are copied, but setProjectId is never called on this path, so
            // this code leaves the bean's project id unset.
            RequestProjectDynamicBean requestProjectDynamicBean = new RequestProjectDynamicBean();
            requestProjectDynamicBean.setPageStart(pageStart);
            requestProjectDynamicBean.setPageSize(pageSize);
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                            .create(1).getProjectDynamicNoAuth(requestProjectDynamicBean)
                    , new RxSubscriber<ProjectDynamicBean>(mContext) {
                        @Override
                        protected void _onNext(ProjectDynamicBean projectDynamicBeans) {
                            mView.hiddenLoading();
                            mView.onGetProjectDynamic(projectDynamicBeans);
                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hiddenLoading();
                            Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                        }
                    }));
        }
    }

    @Override
    public void requestNewsData(RequestNewsBody requestNewsBody) {
        // From here on there is no empty-id branch: every request uses the
        // createWithHeaderWithToken(1) service, and the caller's body is forwarded as built.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getProjectNewsList(requestNewsBody)
                , new RxSubscriber<ProjectNewsBean>(mContext) {
                    @Override
                    protected void _onNext(ProjectNewsBean projectNewsBean) {
                        mView.hiddenLoading();
                        mView.onGetNewsData(projectNewsBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));

    }

    /**
     * segmentId is forwarded as is, even when it is null or empty. Unlike the earlier methods, an
     * empty id does not switch endpoints.
     */
    @Override
    public void requestDeliverableData(String segmentId) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getDeliverableList(segmentId)
                , new RxSubscriber<List<DeliverableBean>>(mContext) {
                    @Override
                    protected void _onNext(List<DeliverableBean> deliverableBeans) {
                        mView.hiddenLoading();
                        mView.onGetDeliverableData(deliverableBeans);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));

    }

    /**
     * Takes a whole request bean, unlike the bare segment id of requestDeliverableData, and
     * receives one NewsDeliverableBean rather than a list.
     */
    @Override
    public void requestNewsDeliverableData(RequestDeliverableBean requestDeliverableBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getNewsDeliverableList(requestDeliverableBean)
                , new RxSubscriber<NewsDeliverableBean>(mContext) {
                    @Override
                    protected void _onNext(NewsDeliverableBean newsDeliverableBean) {
                        mView.hiddenLoading();
                        mView.onGetNewsDeliverableData(newsDeliverableBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    @Override
    public void requestServiceTabData(RequestNewsBody requestNewsBody) {
        // Posts the same RequestNewsBody type that requestNewsData uses, but to getServiceTabList,
        // and returns a list of ServiceTabSelectBean.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getServiceTabList(requestNewsBody)
                , new RxSubscriber<List<ServiceTabSelectBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ServiceTabSelectBean> bean) {
                        mView.hiddenLoading();
                        mView.onGetServiceTabData(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    @Override
    public void requestServiceDownData(RequestServiceRankBean requestServiceRankBean) {
        // The RequestServiceRankBean is forwarded unchanged, and results reach
        // onGetServiceDownData as a list of ProjectServiceListBean.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getServiceDownList(requestServiceRankBean)
                , new RxSubscriber<List<ProjectServiceListBean>>(mContext) {
                    @Override
                    protected void _onNext(List<ProjectServiceListBean> bean) {
                        mView.hiddenLoading();
                        mView.onGetServiceDownData(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    @Override
    public void requestDataTabData(String projectId) {
        // projectId goes straight through with no empty check, unlike the project methods above,
        // so an empty id is still sent to getDataTabList on the token service.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getDataTabList(projectId)
                , new RxSubscriber<List<DataTabSelectBean>>(mContext) {
                    @Override
                    protected void _onNext(List<DataTabSelectBean> bean) {
                        mView.hiddenLoading();
                        mView.onGetDataTabData(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * The String body returned on success is discarded and onGetDataRecordData takes no argument,
     * so the view learns only that the record call finished, not what it returned.
     */
    @Override
    public void requestRecordData(RequestRecordBean requestRecordBean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getAddRecordData(requestRecordBean)
                , new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String bean) {
                        mView.hiddenLoading();
                        mView.onGetDataRecordData();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }

    /**
     * Works like requestRecordData for task records: the String response is dropped,
     * onGetTaskDataRecordData only signals completion, and a failure leaves the view with nothing
     * but hiddenLoading.
     */
    @Override
    public void requestTaskRecordData(RequestTaskBody requestTaskBody) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .createWithHeaderWithToken(1).getTaskRecordData(requestTaskBody)
                , new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String bean) {
                        mView.hiddenLoading();
                        mView.onGetTaskDataRecordData();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hiddenLoading();
                        Log.d("TAG", "requestProjectProgressDetail _onError: " + message);
                    }
                }));
    }
}
