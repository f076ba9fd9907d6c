/*
 * Contract for the home page, where one Presenter issues every home-screen request and one View
 * receives every result. These cover categories, banners, albums, solutions, topics, appointments,
 * user permissions, news, schemes, suppliers, cities, engineering cases and software news. The
 * pairing is uneven: some requests have success and fail callbacks with an error message, some
 * have only a result callback, and appointment failure carries no message. Requests take a request
 * bean, a string or no argument, and the cases request takes its paging values directly.
 */
package com.fensaro.jf.mobile.present.contract;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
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

import java.util.List;

public interface HomeContract {
    interface Presenter extends BasePresenter{
        // 获取首页信息分类
        void requestCateList();

        // 获取Banner
        void requestBannerData(RequestBannerDataBean bean);

        // 获取IMgBanner
        void requestAlbumData(RequestAlbumBean bean);

        // 获取solution数据
        void requestSolutionData(RequestSolutionBean bean);

        // 获取topic数据
        void requestTopicCompBase(RequestTopicCompBaseBean bean);

        // 获取预约信息
        void requestAppointmentInfo();

        // 预约
        void requestAppointResult(AppointmentBody body);

        //获取首页用户权限
        void requestUserParams(String codes);

        // 获取首页新闻列表
        void requestNewsList(RequestHomeNewsBody body);

        // 获取方案标签
        void requestSchemeLabel();

        // 获取方案列表
        void requestSchemeList(RequestSchemeBody body);

        // 获取供应商标签
        void requestSupplierLabel();

        // 获取供应商列表
        void requestSupplierList(RequestSupplierBody body);

        //获取首页城市列表
        void requestCityList();

        //获取首页城市
        void requestCityBean();

        //获取首页-工程案例
        void requestCasesData(String cityId,int pageNum,int pageSize,String citationTagIds);

        //获取首页-软件资讯
        void requestSoftInformationList(RequestNewsBean bean);
    }

    /**
     * Categories, news, schemes and suppliers have only a result callback, so this View declares
     * no failure path for those requests.
     */
    interface View extends BaseView {
        //获取首页信息分类
        void getCateList(List<HomeCateListBean> list);

        //获取Banner
        void getBannerDataSuccess(BannerDataBean bean);

        void getBannerDataBaseFail(String errorMsg);

        //获取IMgBanner
        void getAlbumSuccess(AlbumBean bean);

        void getAlbumBaseFail(String errorMsg);

        //获取Solution数据
        void getSolutionSuccess(SolutionBean bean);

        void getSolutionBaseFail(String errorMsg);

        //获取topic数据
        void getTopicCompBaseSuccess(TopicCompBaseBean bean);

        void getTopicCompBaseFail(String errorMsg);

        //获取预约信息
        void getAppointmentInfo(List<ImgBannerBean> list);
        /**
         * Appointment info arrives as a list of ImgBannerBean, and its failure callback takes no
         * message.
         */
        void getAppointmentFailed();

        //预约回调
        void getAppointResult();

        //获取首页用户权限回调
        void getUserParamsSuccess(String s);
        /**
         * User permission results arrive as a raw string, not a bean.
         */
        void getUserParamsFail(String errorMsg);

        // 获取首页新闻列表回调
        void getHomeNewsList(HomeNewsListBean bean);

        // 获取方案标签回调
        void getSchemeLabel(List<HomeSchemeLabelBean> list);

        // 获取方案列表回调
        void getSchemeList(HomeSchemeListBean bean);

        // 获取供应商标签回调
        void getSupplierLabel(List<HomeSupplierLabelBean> list);

        // 获取供应商列表回调
        void getSupplierList(HomeSupplierListBean bean);

        //获取城市回调
        void getCityListSuccess(CityListBean bean);
        /**
         * The city list uses the same CityListBean as CityListContract, and the home city uses the
         * same CityBean as CityStationContract and HotCityContract.
         */
        void getCityListFail(String errorMsg);

        //获取首页城市回调
        void getCityBeanSuccess(CityBean bean);
        void getCityBeanFail(String errorMsg);

        //获取首页工程案例回调
        void getCasesSuccess(DwaCaseBean bean);
        /**
         * Cases are requested by city id, page number, page size and a tag-id string, and arrive
         * as one DwaCaseBean.
         */
        void getCasesFail(String errorMsg);

        //获取首页-软件资讯回调
        void getSoftInformationSuccess(SoftInformationBean bean);
        /**
         * The software news fail callback name adds List, unlike its success partner, so
         * implementers must match it exactly.
         */
        void getSoftInformationListFail(String errorMsg);
    }
}
