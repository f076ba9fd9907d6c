/*
 * Issues the network requests behind a home screen. Each request method builds a Retrofit service
 * through RetrofitHelper, then passes the returned call and an anonymous RxSubscriber to
 * RxManager.doSubscribe1. The subscription is registered through addSubscribe, inherited via
 * HomePresenter. Every subscriber forwards the decoded body unchanged to one success method of the
 * view, and the error message string to one failure method. The requests are independent of one
 * another: apart from the stored context and view they share no state and need no call order.
 */
package com.fensaro.jf.mobile.present.request.present;

import android.content.Context;

import com.fensaro.jf.mobile.base.api.net.RetrofitHelper;
import com.fensaro.jf.mobile.base.api.rx.RxManager;
import com.fensaro.jf.mobile.base.api.rx.RxPresenter;
import com.fensaro.jf.mobile.base.api.rx.RxSubscriber;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTopicCompBaseBean;
import com.fensaro.jf.mobile.present.contract.HomeContract;

public class HomePresent extends HomePresenter implements HomeContract.Presenter {

    /**
     * The same context and view are also handed to the HomePresenter constructor. The subscribers
     * below use these private copies.
     */
    private Context mContext;
    private HomeContract.View mView;

    public HomePresent(Context context,HomeContract.View view ) {
        super(context, view);
        this.mContext = context;
        this.mView = view;
    }
    /**
     * 获取城市资源条
     */
    @Override
    public void requestCityBean() {
        // Uses createWithHeader, while most requests in this class use create(1). The CityBean
        // body goes straight to getCityBeanSuccess.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().createWithHeader().getCityBean(),
                        new RxSubscriber<CityBean>(mContext) {
                            @Override
                            protected void _onNext(CityBean orderPaySucc) {
                                mView.getCityBeanSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getCityBeanFail(message);
                            }
                        }));
    }

    /**
     * 获取软件信息列表
     */
    @Override
    public void requestSoftInformationList(RequestNewsBean requestNewsBean) {
        // The caller's RequestNewsBean is passed unchanged to getSoftInformationList. Success goes
        // to getSoftInformationSuccess and failure to getSoftInformationListFail.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getSoftInformationList(requestNewsBean),
                        new RxSubscriber<SoftInformationBean>(mContext) {
                            @Override
                            protected void _onNext(SoftInformationBean orderPaySucc) {
                                mView.getSoftInformationSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getSoftInformationListFail(message);
                            }
                        }));
    }

    /**
     * 获取用户资料
     * @param code
     */
    @Override
    public void requestUserParams(String code) {
        // The only request here built with the no-argument create(). The body arrives as a raw
        // String, so any parsing is left to the view's getUserParamsSuccess.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create().getUserParams(code),
                        new RxSubscriber<String>(mContext) {
                            @Override
                            protected void _onNext(String orderPaySucc) {
                                mView.getUserParamsSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getUserParamsFail(message);
                            }
                        }));
    }

    @Override
    public void requestTopicCompBase(RequestTopicCompBaseBean requestTopicCompBaseBean) {
        // The request bean is forwarded as is and none of its fields are read here, so whatever
        // the caller passes, null included, goes straight to getTopicCompBase.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getTopicCompBase(requestTopicCompBaseBean),
                        new RxSubscriber<TopicCompBaseBean>(mContext) {
                            @Override
                            protected void _onNext(TopicCompBaseBean orderPaySucc) {
                                mView.getTopicCompBaseSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getTopicCompBaseFail(message);
                            }
                        }));
    }

    @Override
    public void requestBannerData(RequestBannerDataBean requestBannerDataBean) {
        // Success passes the BannerDataBean through unchanged, while failures are reported through
        // getBannerDataBaseFail.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getBannerData(requestBannerDataBean),
                        new RxSubscriber<BannerDataBean>(mContext) {
                            @Override
                            protected void _onNext(BannerDataBean orderPaySucc) {
                                mView.getBannerDataSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getBannerDataBaseFail(message);
                            }
                        }));
    }

    /**
     * 获取服务内容
     */
    @Override
    public void requestSolutionData(RequestSolutionBean requestSolutionBean) {
        // The service content comes from the getProjectList call with the caller's
        // RequestSolutionBean. The view receives a SolutionBean on success or the message on
        // failure.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getProjectList(requestSolutionBean),
                        new RxSubscriber<SolutionBean>(mContext) {
                            @Override
                            protected void _onNext(SolutionBean orderPaySucc) {
                                mView.getSolutionSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getSolutionBaseFail(message);
                            }
                        }));
    }

    /**
     * 获取案例列表
     */
    @Override
    public void requestCasesData(String keyword, int page, int size, String casekeyword) {
        // The caller's four values are followed by two fixed literals, so callers cannot change
        // the last two arguments to queryDwaCases. For example, requestCasesData("a", 1, 10, "b")
        // calls queryDwaCases("a", 1, 10, "b", "win_publish_time", "desc"). Page and size are not
        // range-checked here.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).queryDwaCases(keyword, page, size, casekeyword, "win_publish_time", "desc"),
                        new RxSubscriber<DwaCaseBean>(mContext) {
                            @Override
                            protected void _onNext(DwaCaseBean orderPaySucc) {
                                mView.getCasesSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getCasesFail(message);
                            }
                        }));
    }

    /**
     * 获取城市列表
     */
    @Override
    public void requestCityList() {
        // Uses the same getCityList call as CityListPresent, but no hideL call is made before the
        // result reaches the view.
        addSubscribe(
                RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(1).getCityList(),
                        new RxSubscriber<CityListBean>(mContext) {
                            @Override
                            protected void _onNext(CityListBean orderPaySucc) {
                                mView.getCityListSuccess(orderPaySucc);
                            }

                            @Override
                            protected void _onError(String message) {
                                mView.getCityListFail(message);
                            }
                        }));
    }

}
