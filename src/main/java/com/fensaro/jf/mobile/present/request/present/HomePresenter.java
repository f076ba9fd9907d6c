/*
 * Fetches the data sets a HomeContract.View shows and forwards each result or error message to
 * that view. The data sets are appointments, cities, categories, scheme and supplier labels and
 * lists, news, banners, solutions, albums and cases. Every request method follows the same path:
 * it takes a service from the RetrofitHelper singleton, passes that service's call and a new
 * RxSubscriber bound to mContext to RxManager.doSubscribe1, and registers the result with
 * addSubscribe inherited from RxPresenter. The two fields set in the constructor are the only
 * shared state, and no method relies on another having run first.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;
import android.util.Log;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.AlbumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeCateListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeNewsListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ImgBannerBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.request.AppointmentBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAlbumBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestHomeNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSchemeBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSupplierBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTopicCompBaseBean;
import com.fensaro.jf.mobile.present.contract.HomeContract;

import java.util.List;

public class HomePresenter extends RxPresenter implements HomeContract.Presenter {
    /**
     * Handed to every RxSubscriber created here, and read by requestAppointmentInfo to get the
     * login flag.
     */
    private Context mContext;
    /**
     * Receives every success and failure callback. The subscribers call it after the response
     * arrives, so it must still be usable by then.
     */
    private HomeContract.View mView;


    /**
     * Stores both arguments as given, with no null checks; a null view would only fail later,
     * inside a callback.
     */
    public HomePresenter(Context mContext, HomeContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    /**
     * Posts the body with the service from createWithHeaderWithTokenAndUserAgent(1). On success it
     * calls getAppointResult() and does not pass on the returned string. On failure it only logs
     * the message, so the view gets no callback for an error.
     */
    @Override
    public void requestAppointResult(AppointmentBody body) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithTokenAndUserAgent(1).getAppointResult(body), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String s) {
                mView.getAppointResult();
            }

            @Override
            protected void _onError(String errorMsg) {
                Log.i("------",errorMsg);
            }
        }));
    }

    /**
     * Picks the endpoint from the login flag that SharedPreferencesUtil reads through mContext. If
     * the flag is set, it calls getAppointInfo on the createWithHeaderWithTokenAndUserAgent(1)
     * service; otherwise it calls getAppointInfoNoLogin on create(1). Both branches report to the
     * same two view methods, so the view cannot tell which endpoint answered. The flag is read
     * once per call, so a change in login state takes effect on the next call.
     */
    @Override
    public void requestAppointmentInfo() {
        if (SharedPreferencesUtil.getIsLogin(mContext)) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeaderWithTokenAndUserAgent(1).getAppointInfo(), new RxSubscriber<List<ImgBannerBean>>(mContext) {
                @Override
                protected void _onNext(List<ImgBannerBean> dailyActivityListBeans) {
                    mView.getAppointmentInfo(dailyActivityListBeans);
                }

                @Override
                protected void _onError(String errorMsg) {
                    mView.getAppointmentFailed();
                }
            }));
        } else {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getAppointInfoNoLogin(), new RxSubscriber<List<ImgBannerBean>>(mContext) {
                @Override
                protected void _onNext(List<ImgBannerBean> dailyActivityListBeans) {
                    mView.getAppointmentInfo(dailyActivityListBeans);
                }

                @Override
                protected void _onError(String errorMsg) {
                    mView.getAppointmentFailed();
                }
            }));
        }
    }

    /**
     * The only request in this class built with createWithHeader(); HotCityPresent.requestCityBean
     * makes the same call.
     */
    @Override
    public void requestCityBean() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader().getCityBean(), new RxSubscriber<CityBean>(mContext) {
            @Override
            protected void _onNext(CityBean cityBean) {
                mView.getCityBeanSuccess(cityBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityBeanFail(errorMsg);
            }
        }));
    }

    /**
     * Loads the city list from create(1) and passes the bean or the error message straight to the
     * view.
     */
    @Override
    public void requestCityList() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getCityList(), new RxSubscriber<CityListBean>(mContext) {
            @Override
            protected void _onNext(CityListBean cityListBean) {
                mView.getCityListSuccess(cityListBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    /**
     * Errors here go to getCityListFail, the callback requestCityList also uses.
     * requestSchemeLabel through requestNewsList do the same, so a change to that view method
     * affects all six of these requests.
     */
    @Override
    public void requestCateList() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getCateLogData(), new RxSubscriber<List<HomeCateListBean>>(mContext) {
            @Override
            protected void _onNext(List<HomeCateListBean> headerBeansList) {
                mView.getCateList(headerBeansList);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    @Override
    public void requestSchemeLabel() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSchemeLabelData(), new RxSubscriber<List<HomeSchemeLabelBean>>(mContext) {
            @Override
            protected void _onNext(List<HomeSchemeLabelBean> schemeLabelBeans) {
                mView.getSchemeLabel(schemeLabelBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    @Override
    public void requestSupplierLabel() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSupplierLabelData(), new RxSubscriber<List<HomeSupplierLabelBean>>(mContext) {
            @Override
            protected void _onNext(List<HomeSupplierLabelBean> schemeLabelBeans) {
                mView.getSupplierLabel(schemeLabelBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    /**
     * The caller-built body is sent unchanged; no paging or filter value inside it is checked or
     * adjusted here.
     */
    @Override
    public void requestSchemeList(RequestSchemeBody body) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSchemeListData(body), new RxSubscriber<HomeSchemeListBean>(mContext) {
            @Override
            protected void _onNext(HomeSchemeListBean dailyActivityListBeans) {
                mView.getSchemeList(dailyActivityListBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    @Override
    public void requestSupplierList(RequestSupplierBody body) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSupplierListData(body), new RxSubscriber<HomeSupplierListBean>(mContext) {
            @Override
            protected void _onNext(HomeSupplierListBean dailyActivityListBeans) {
                mView.getSupplierList(dailyActivityListBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    @Override
    public void requestNewsList(RequestHomeNewsBody body) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getNewsListData(body), new RxSubscriber<HomeNewsListBean>(mContext) {
            @Override
            protected void _onNext(HomeNewsListBean dailyActivityListBeans) {
                mView.getHomeNewsList(dailyActivityListBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCityListFail(errorMsg);
            }
        }));
    }

    /**
     * 获取软件资讯列表
     * @param bean
     */
    @Override
    public void requestSoftInformationList(RequestNewsBean bean) {
        // Makes the same request as KCMainPresenter.requestSoftInformationList. Failures go to
        // getSoftInformationListFail, not to the shared getCityListFail handler.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSoftInformationList(bean), new RxSubscriber<SoftInformationBean>(mContext){
            @Override
            protected void _onNext(SoftInformationBean softInformationBean) {
                mView.getSoftInformationSuccess(softInformationBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getSoftInformationListFail(errorMsg);
            }
        }));
    }

    /**
     * The only request here built with create() and no argument. The String parameter goes
     * straight to getUserParams, and the raw String response is forwarded without parsing.
     */
    @Override
    public void requestUserParams(String params) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create().getUserParams(params), new RxSubscriber<String>(mContext){
            @Override
            protected void _onNext(String userParamsBeans) {
                mView.getUserParamsSuccess(userParamsBeans);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getUserParamsFail(errorMsg);
            }
        }));
    }


    /**
     * Sends the bean to getTopicCompBase on create(1); success and failure each map to their own
     * view method.
     */
    @Override
    public void requestTopicCompBase(RequestTopicCompBaseBean bean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getTopicCompBase(bean), new RxSubscriber<TopicCompBaseBean>(mContext){
            @Override
            protected void _onNext(TopicCompBaseBean topicCompBaseBean) {
                mView.getTopicCompBaseSuccess(topicCompBaseBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getTopicCompBaseFail(errorMsg);
            }
        }));
    }

    /**
     * Logs the bean through its toString, or the error message, under the tag "TAG" before
     * notifying the view; the logging does not change the result.
     */
    @Override
    public void requestBannerData(RequestBannerDataBean bean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getBannerData(bean), new RxSubscriber<BannerDataBean>(mContext){
            @Override
            protected void _onNext(BannerDataBean bannerDataBean) {
                Log.i("TAG","bannerDataBean: "+bannerDataBean);
                mView.getBannerDataSuccess(bannerDataBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                Log.i("TAG","bannerDataBeans: "+errorMsg);
                mView.getBannerDataBaseFail(errorMsg);
            }
        }));
    }

    /**
     * Calls getProjectList on create(1) and reports the SolutionBean to getSolutionSuccess, or the
     * message to getSolutionBaseFail.
     */
    @Override
    public void requestSolutionData(RequestSolutionBean bean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProjectList(bean), new RxSubscriber<SolutionBean>(mContext){
            @Override
            protected void _onNext(SolutionBean solutionBean) {
                mView.getSolutionSuccess(solutionBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getSolutionBaseFail(errorMsg);
            }
        }));
    }

    /**
     * Same shape as requestBannerData: logs the AlbumBean or the error under "TAG", then calls
     * getAlbumSuccess or getAlbumBaseFail.
     */
    @Override
    public void requestAlbumData(RequestAlbumBean bean) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getAlbumList(bean), new RxSubscriber<AlbumBean>(mContext){
            @Override
            protected void _onNext(AlbumBean albumBean) {
                Log.i("TAG","albumBean: "+albumBean);
                mView.getAlbumSuccess(albumBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                Log.i("TAG","albumBeans: "+errorMsg);
                mView.getAlbumBaseFail(errorMsg);
            }
        }));
    }

    /**
     * Passes key, pageIndex, pageSize and queryGroup to queryDwaCases in that order, then appends
     * two fixed arguments, "win_publish_time" and "desc", that callers cannot change. For example,
     * requestCasesData("pump", 1, 10, g) sends ("pump", 1, 10, g, "win_publish_time", "desc").
     * pageIndex and pageSize are not range-checked.
     */
    @Override
    public void requestCasesData(String key,int pageIndex,int pageSize,String queryGroup) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).queryDwaCases(key,pageIndex,pageSize,queryGroup,"win_publish_time","desc"), new RxSubscriber<DwaCaseBean>(mContext){
            @Override
            protected void _onNext(DwaCaseBean dwaCaseBean) {
                mView.getCasesSuccess(dwaCaseBean);
            }

            @Override
            protected void _onError(String errorMsg) {
                mView.getCasesFail(errorMsg);
            }
        }));
    }
}
