/*
 * Retrofit endpoint declarations for the app's REST backends, together with the base-address and
 * result-code constants that callers use with them. Each method's annotations give the HTTP verb
 * and a relative path, and its parameters become a JSON body (@Body), URL query pairs (@Query),
 * multipart parts (@Part/@PartMap) or a full target address (@Url). Most methods return an RxJava
 * 1 Observable of HttpResult<T>, where T is the bean the reply is parsed into; getSmsCode returns
 * a Retrofit Call instead. Several paths are shared: seven methods post to "search/main/" with
 * different request beans and PageModel element types, three call "search/card/" and two call
 * "search/detail/". In each shared case the reply is parsed into the type the chosen method
 * declares.
 */
package com.fensaro.jf.mobile.base.api;

import com.fensaro.jf.mobile.model.bean.api.getinfo.AlbumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BiddingInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BudgetUnitAuditStatusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationSearchBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CompleteUserInfoResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DataTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ExpertInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.FixedDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GetOBSPathBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GoodCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GoodCompBaseCategoryBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeCateListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeNewsListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ImgBannerBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ItemDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCTopWordBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.LoginResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MineCityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ModifyHeadBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MonthNewDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyRecordsNumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewDealOrderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NoticeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OutDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OutMainShowBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PageModel;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProcessListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProgressDevResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSchedule;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataType;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHApplyDemandBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSchemeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHCaseSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHInstanceTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHProductBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHPurchaserBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHSupplierSizeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RegisterAndLoginResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchItemBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchTypeResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SubmitPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TodayDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UnitNameDimBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UploadFileResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VerificationImageResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.model.bean.api.request.AppointmentBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAlbumBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAnsweringBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindUserBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestChangeProblemStatusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCityCodeBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCompilesBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConfirmBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConsultingBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDelProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestFollowListMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestGoodCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestGoodCompBaseCategoryBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestHomeNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean1;
import com.fensaro.jf.mobile.model.bean.api.request.RequestLoginBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestMainShowBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestModifyNickBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNoticeBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestOutBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestPicBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemStyleBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectScheduleBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHCaseSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHDemandBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHProductListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHPurchaserListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHRelatedCountBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSolutionListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRHSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSaveEnterpriseBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSchemeBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsLoginBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSolutionBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSupplierBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSupplierSizeBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTopicCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestVerificationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.SearchTypeBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC3_MenuBean;
import com.google.gson.internal.LinkedTreeMap;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface Apis {
    /**
     * Retrofit requires a base URL that ends with "/". Relative paths such as "cas/app/login" are
     * then appended after it. Paths starting with "/", such as "/prt-portal/budget/unit/existBu",
     * resolve from the host root and drop any path segment of the base. That makes no difference
     * here, because this constant has no path after the host.
     */
    String ROOT_URL    = "https://www.procure.example/";
    /**
     * Like every field declared in an interface, this is implicitly public static final. As a
     * compile-time constant String, its value is copied into each class that reads it, so changing
     * it means recompiling those callers, not just this file.
     */
    String ROOT_URL_IMG="";
    String ROOT_URL_DOWN="";
    //新接口地址
    String ROOT_URL_NEW= "https://rest.procure.example/";
    /**
     * ROOT_URL_NEW holds the same text as ROOT_URL_NEW_ONLINE, so code built on either constant
     * reaches the same host today. They are still two constants, so editing one does not change
     * the other, and switching between hosts means changing the value (or the constant referenced)
     * in the code that builds the Retrofit instance.
     */
    String ROOT_URL_NEW_DEV = "https://rest-dev.procure.example/";
    /**
     * Matches ROOT_URL_NEW character for character. Because interface constants are inlined into
     * callers, both must be kept in step by hand if one is edited, or callers of each will
     * diverge.
     */
    String ROOT_URL_NEW_ONLINE = "https://rest.procure.example/";
    /**
     * One of the three environment variants beside DEV and ONLINE. Like the others it ends with
     * "/", which Retrofit needs before it can append relative paths such as
     * "prt-service/app/project/pageList".
     */
    String ROOT_URL_NEW_TEST = "https://rest-test.procure.example/";
    //采购带参搜索接口地址
    String RHSEARCH_ROOT_URL="https://search-api.procure.example/v1/api/";
    String UP_LOAD_FILE = "";
    //socket
    String WESOCKET_ROOT_URL = "http://192.168.10.7:9051/";

    /**
     * An int, unlike the String result codes below. A String code of the same digits is not equal
     * to it through equals, and it cannot be compared with them without a conversion. Code that
     * checks it has to work with a numeric value.
     */
    int LOGOUT = 701;
    // 项目响应结果校验
    String REQUEST_OK = "0000";
    /**
     * Result codes are compared as Strings, so formats do not cross over. For example,
     * "1".equals(REQUEST_OK) is false, because REQUEST_OK is "0000". A reply that uses this older
     * code passes only a check written against REQUEST_OK_OLD.
     */
    String REQUEST_OK_OLD = "1";
    /**
     * "0" and "0000" are different Strings: REQUEST_OK.equals(REQUEST_OK_NEW) is false, though
     * parsing both as integers would give 0 for each. A success check must therefore compare
     * against the constant that matches the endpoint family it called, or accept several
     * constants.
     */
    String REQUEST_OK_NEW = "0";
    /**
     * Held as a String, so it matches a textual code field in the reply body through equals. It
     * cannot be compared directly with an int status such as the one Retrofit's Response.code()
     * returns.
     */
    String TOKEN_INVALID = "401";


    //上传文件
    @Multipart
    @POST("prt-portal/system/file/commonUpload")
    Observable<HttpResult<UploadFileResponse>> uploadFile(
            @Part MultipartBody.Part file
    );
    /**
     * Multipart request carrying a single file part, sent to the address the caller gives. The
     * reply is read as HttpResult<String>, so any structured data in it arrives as raw text.
     */
    @Multipart
    @PUT
    Observable<HttpResult<String>> uploadPics(
            @Url String url,
            @Part MultipartBody.Part file
    );
    @Multipart
    @POST("prt-service/app/user/uploadProfilePhoto")
    Observable<HttpResult<ModifyHeadBean>> uploadHeadFile(
            @Part MultipartBody.Part file
    );
    //修改用户信息
    @POST("prt-service/app/user/modifyUserInfo")
    Observable<HttpResult<String>> modifyNick(
            @Body RequestModifyNickBean requestModifyNickBean
    );


    //登录
    @POST("cas/app/login")
    Observable<HttpResult<LoginResponseBean>> login(
            @Body RequestLoginBean requestBody
    );

    //注册
    @POST("cmm-portal/user/app/smsRegisterAndLogin")
    Observable<HttpResult<RegisterAndLoginResponse>> registerAndLogin(
            @Body RequestSmsLoginBean requestBody
    );
    //通过手机登录
    @POST("cas/app/smsLogin")
    Observable<HttpResult<LoginResponseBean>> smsLogin(
            @Body RequestSmsLoginBean requestBody
    );
    //提交绑定
    @POST("prt-portal/budget/unit/submitBind")
    Observable<HttpResult<CompleteUserInfoResponse>> submitBind(
            @Body RequestBindUserBean requestBody
    );


    //获取短信验证码
    @Multipart
    @POST("cas/sms/getSmsCode")
    Call<HttpResult<String>> getSmsCode(@PartMap Map<String, RequestBody> requestMap);
    //获取短信验证码
    @GET("cmm-portal/sms/sendSms")
    Observable<HttpResult<String>> getMsgCode(@Query("telephone") String telephone, @Query("validateCode") String validateCode, @Query("token") String token, @Query("type") String type);
    //服务列表
    @POST("prt-portal/serviceInfo/serviceList")
    Observable<HttpResult<SolutionBean>> getProjectList(
            @Body RequestSolutionBean requestBody
    );

    //城市站列表
    @GET("prt-portal/budget/unit/cityStationList")
    Observable<HttpResult<CityStationBean>> getCityStationList(

    );
    // 判断单位是否存在
    @GET("/prt-portal/budget/unit/existBu")
    Observable<HttpResult<String>> getExitBu(
            @Query("buid")String buid
    );
    //获取个人详细信息
    @POST("/cmm-portal/user/getUserInfo")
    Observable<HttpResult<UserInfoBean>> getUserInfo();

    //发出预约
    @POST("prt-citystation/appointment/saveAppointmentRecord")
    Observable<HttpResult<String>> getAppointResult(
            @Body AppointmentBody body
    );
    //是否有预约 意向解决方案
    @GET("prt-citystation/showSolution/queryShowSolutionAppointListNew")
    Observable<HttpResult<List<ImgBannerBean>>> getAppointInfo();
    //是否有预约 意向解决方案
    @GET("prt-citystation/showSolution/queryShowSolutionAppointListNoLogin")
    Observable<HttpResult<List<ImgBannerBean>>> getAppointInfoNoLogin();


    // 首页顶部banner数据
    @POST("prt-portal/banner/data")
    Observable<HttpResult<BannerDataBean>> getBannerData(@Body RequestBannerDataBean requestBody);

    // 获取需求数据
    @POST("prt-citystation/workMarket/getRequestData")
    Observable<HttpResult<OutDataBean>> getRequestData(@Body RequestOutBean requestBody);


    //获取专题企业
    @POST("prt-portal/compBaseInfo/getTopicCompBase")
    Observable<HttpResult<TopicCompBaseBean>> getTopicCompBase(
            @Body RequestTopicCompBaseBean requestBody
    );
    /**
     * 问题跟踪消息列表
     */
    @POST("prt-citystation/question/queryFollowListByQuestion")
    Observable<HttpResult<ProblemsAllMsgBean>> createFollowMag(
            @Body RequestFollowListMsgBean requestBody
    );
    /**
     * 创建消息
     */
    @POST("prt-citystation/question/message/create")
    Observable<HttpResult<String>> createMag(
            @Body RequestCreateMsgBean requestBody
    );
    /**
     * 创建问题
     */
    @POST("prt-citystation/question/createProjectQuestionInfo")
    Observable<HttpResult<String>> createProblem(@Body RequestCreateProblemBean requestBody
    );
    /**
     * 问题单位
     */
    @POST("prt-citystation/question/questionSegmentlist")
    Observable<HttpResult<List<ProblemUnitBean>>> getProblemLinkList(
            @Body RequestProblemStyleBean  requestBody
    );
    /**
     * 问题样式
     */
    @POST("prt-citystation/question/questionTypeList")
    Observable<HttpResult<List<ProblemUnitBean>>> getProblemTypeList(
            @Body RequestProblemStyleBean  requestBody
       );

    /**
     * 查询案例列表
     * pageNum 当前页码
     * projectName 案例名称
     */
    @GET("prt-portal/cases/queryDwaCases")
    Observable<HttpResult<DwaCaseBean>> queryDwaCases(
            @Query("location")String location,
            @Query("pageNum")int pageNum,
            @Query("pageSize")int pageSize,
            @Query("projectName")String projectName,
            @Query("sortBy")String sortBy,
            @Query("order")String order

    );
    /**
     * 问题列表
     */
    @POST("prt-citystation/question/list")
    Observable<HttpResult<ProblemListBean>> getProblemList(
            @Body RequestProblemList requestBody
              );
    /**
     * 风险问题列表
     */
    @POST("prt-citystation/question/risk/list")
    Observable<HttpResult<ProblemListBean>> getRiskProblemList(
            @Body RequestProblemList requestBody
    );
    /**
     * 获取临时上传地址
     */
    @POST("cmm-portal/obs/getTempUploadUrl")
    Observable<HttpResult<GetOBSPathBean>> getOBSPath(
            @Body RequestPicBean requestBody
    );
    /**
     * 删除问题
     */
    @POST("prt-citystation/question/del")
    Observable<HttpResult<String>> delProblem(
            @Body RequestDelProblemBean requestBody
    );
    /**
     * 更改问题状态
     */
    @POST("prt-citystation/question/changeStatus")
    Observable<HttpResult<String>> changeProblemStatus(
           @Body RequestChangeProblemStatusBean requestBody
    );
    /**
     * 问题详情
     */
    @GET("prt-citystation/question/detail")
    Observable<HttpResult<ProblemDetailBean>> getProblemsDetailData(
            @Query("questionId")String questionId,
            @Query("recordId")String recordId
    );
    //用户回答
    @POST("prt-citystation/question/message/createUserAnswering")
    Observable<HttpResult<String>>getUserAnsweringData(
            @Body RequestAnsweringBean requestBody
    );

    /**
     * 顶部滚动详情消息
     */
    @POST("zcs-portal/notice/getNoticeList")
    Observable<HttpResult<List<NoticeBean>>> getNoticeList(
            @Body RequestNoticeBean requestBody
    );

    /**
     * The RequestServiceRankBean is serialized by the converter registered on the Retrofit
     * instance and sent as the whole request body. The reply's data is read as a List of
     * ProjectServiceListBean. With the RxJava call adapter, nothing is sent until the Observable
     * is subscribed, and each new subscription sends the request again.
     */
    @POST("prt-citystation/consultation/queryServiceByCtg")
    Observable<HttpResult<List<ProjectServiceListBean>>> getServiceDownList(
            @Body RequestServiceRankBean requestBody);
    /**
     * Takes the same RequestNewsBody type that getProjectNewsList posts to
     * "prt-citystation/app/service/projectLatestInfo/V2". Any field added to or renamed in that
     * class changes the JSON sent to both endpoints, so both servers must accept the new shape.
     */
    @POST("prt-citystation/consultation/serviceSelectList")
    Observable<HttpResult<List<ServiceTabSelectBean>>> getServiceTabList(
            @Body RequestNewsBody requestNewsBody);

    //条目数据接口
    @GET("zcs-portal/notice/getItemData")
    Observable<HttpResult<ItemDataBean>> getItemData(
            @Query("year") int year,
            @Query("code") String code
    );
    //本日数据接口
    @GET("zcs-portal/notice/getTodayData")
    Observable<HttpResult<TodayDataBean>> getTodayData(
            @Query("code") String code
    );
    /**
     * 获取我的提问和我的回答的数量
     */
    @GET("prt-citystation/consultation/getMyRecordsNum")
    Observable<HttpResult<MyRecordsNumBean>> getMyRecordsNum(
    );

    /*获取城市站用户的基本信息*/
    @POST("prt-citystation/user/info")
    Observable<HttpResult<MyUserInfoBean>> getMyUserInfo(
    );

    /**
     * 城市列表
     */
    @POST("pur-codefly/city/list")
    Observable<HttpResult<CityListBean>> getCityList(
    );
    /**
     * 城市百科列表
     */
    @GET("prt-citystation/app/ugc/catalogList")
    Observable<HttpResult<List<HomeCateListBean>>> getCateLogData(

    );
    /**
     * 获取行业interior列表里的解决方案列表
     */
    @POST("prt-citystation/showSolution/list")
    Observable<HttpResult<HomeSchemeListBean>> getSchemeListData(
            @Body RequestSchemeBody requestBody
    );
    /**
     * 获取行业interior列表里的解决方案标签
     */
    @GET("prt-citystation/showSolution/lableList")
    Observable<HttpResult<List<HomeSchemeLabelBean>>> getSchemeLabelData(
    );
    /**
     * 获取行业interior列表里的供应商里案例
     */
    @POST("prt-citystation/app/ugc/caseList")
    Observable<HttpResult<HomeSupplierListBean>> getSupplierListData(@Body RequestSupplierBody requestBody);
    /**
     * 获取行业interior列表里的供应商标签
     */
    @GET("prt-citystation/app/ugc/industryTypeList")
    Observable<HttpResult<List<HomeSupplierLabelBean>>> getSupplierLabelData(
    );
    /**
     * 获取行业interior首页动态列表
     */
    @POST("prt-citystation/app/ugc/professorList")
    Observable<HttpResult<HomeNewsListBean>> getNewsListData(@Body RequestHomeNewsBody requestBody);
    /**
     * 项目资料
     */
    @POST("prt-citystation/app/service/latestAttachBySegmentId")
    Observable<HttpResult<NewsDeliverableBean>>getNewsDeliverableList(
            @Body RequestDeliverableBean requestBody );
    /**
     * 项目案例干货
     */
    @GET("prt-citystation/app/service/queryAllAttachBySegmentId")
    Observable<HttpResult<List<DeliverableBean>>>getDeliverableList(
            @Query("segmentId") String segmentId);
    /**
     * 我要从事哪些需求
     */
    @GET("prt-citystation/app/service/demandList")
    Observable<HttpResult<List<DemandBean>>>getDemandList(
    );
    /**
     * 单位成员列表
     */
    @POST("prt-component/purchase/unit/queryIsvDepartmentMember")
    Observable<HttpResult<ClassificationListBean>>getClassificationListBean(
            @Body RequestClassificationListBean classificationListBean
    );
    /**
     * 按名称搜索单位成员
     * @param buid
     * @param name
     * @return
     */
    @GET("prt-component/purchase/unit/searchMemberByName")
    Observable<HttpResult<List<ClassificationSearchBean>>>getClassificationSearchBeans(
            @Query("buid") int buid,
            @Query("name") String name
    );
    /**
     * 修改单位成员
     */
    @POST("prt-citystation/purchase/unit/modifyMember")
    Observable<HttpResult<String>>getCompileBeans(
            @Body RequestCompilesBean compilesBean
    );
    /**
     * 添加记录
     */
    @POST("prt-citystation/consultation/addRecord")
    Observable<HttpResult<String>>getAddRecordData(
            @Body RequestRecordBean compilesBean
    );
    /**
     * 项目列表
     */
    @POST("prt-service/app/project/pageList")
    Observable<HttpResult<ProjectPageListBean>>getProjectList(
            @Body RequestProjectPageListBean requestBody
    );
    //根据用户查询关联的采购单位或者服务商信息
    @GET("prt-service/app/project/userPurchaseUnitInfo")
    Observable<HttpResult<ProjectTypeBean>> getProjectType();
    /**
     * 进度明细
     */
    @POST("prt-service/app/project/progressDetail")
    Observable<HttpResult<ProjectSchedule>>getProgressDetail(
            @Body RequestProjectScheduleBean requestBody

    );
    /**
     * 进度明细（无权限）
     */
    @POST("prt-service/app/project/progressDetailNoAuth")
    Observable<HttpResult<ProjectSchedule>>getProgressDetailNoAuth(
            @Body RequestProjectScheduleBean requestBody

    );
    /**
     * 获取本月新增供应商数量
     */
    @POST("prt-sup/settleIn/queryCurrentMonthSupInfoTotal")
    Observable<HttpResult<MonthNewDataBean>>getMonthNewData(
            @Query("cityCode")String cityCode
    );
    /**
     * 资料服务选择列表
     */

    @GET("prt-service/app/project/dataFolderServiceSelectList")
    Observable<HttpResult<List<DataTabSelectBean>>>getDataTabList(
            @Query("projectId")String projectId

            );


    /**
     * 新闻列表
     */
    @POST("pur-codefly/article/informationList")
    Observable<HttpResult<SoftInformationBean>> getSoftInformationList(@Body RequestNewsBean requestBody);

    /**
     * 产品搜索类型
     * @param graph_id
     * @param keyword
     * @return
     */
    @GET("search/input_box/")
    Observable<HttpResult<RHInstanceTypeBean>> getHitType(
            @Query("graph_id") String graph_id,
            @Query("keyword") String keyword);

    /**
     * 供应商列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHSupplierBean>>> getSupplierList(
            @Body RequestRHSupplierListBean body);

    /**
     * 供应商卡片
     * @param graph_id
     * @param keyword
     * @param instance_type
     * @return
     */
    @GET("search/card/")
    Observable<HttpResult<RHSupplierBean>> getSupplierCard(
            @Query("graph_id") String graph_id,
            @Query("keyword") String keyword,
            @Query("instance_type") String instance_type);

    /**
     * 供应商详情
     * @param graph_id
     * @param keyword
     * @param instance_type
     * @param uuid
     * @return
     */
    @GET("search/detail/")
    Observable<HttpResult<RHSupplierBean>> getSupplierDetail(
            @Query("graph_id") String graph_id,
            @Query("keyword") String keyword,
            @Query("instance_type") String instance_type,
            @Query("uuid") String uuid);

    /**
     * 供应商列表页面，所有分类数量数据
     * @param body
     * @return
     */
    @POST("search/show_keywords_aggregation/")
    Observable<HttpResult<RHSupplierSizeBean>> getSupplierSize(
            @Body RequestSupplierSizeBean body);

    /**
     * 解决方案列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHSolutionBean>>> getSolutionList(
            @Body RequestRHSolutionListBean body);

    /**
     * 产品卡片
     * @param graph_id
     * @param keyword
     * @param instance_type
     * @return
     */
    @GET("search/card/")
    Observable<HttpResult<RHProductBean>> getProductCard(
            @Query("graph_id") String graph_id,
            @Query("keyword") String keyword,
            @Query("instance_type") String instance_type);

    /**
     * 相关数据联想
     * @param body
     * @return
     */
    @POST("search/main_info_count/")
    Observable<HttpResult<RHRelatedCountBean>> getRelatedCount(
            @Body RequestRHRelatedCountBean body);

    /**
     * 卡片页相关产品
     * @param graph_id
     * @param uuid
     * @param keyword
     * @param instance_type
     * @param is_abstract
     * @return
     */
    @GET("search/related_product/")
    Observable<HttpResult<List<RHProductBean>>> getProductListForHit(
            @Query("graph_id") String graph_id,
            @Query("uuid") String uuid,
            @Query("keyword") String keyword,
            @Query("instance_type") String instance_type,
            @Query("is_abstract") boolean is_abstract);

    /**
     * 联想页最下方相关产品列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHProductBean>>> getProductListForHitBottom(
            @Body RequestRHProductListBean body);

    /**
     * 采购单位列表页相关案例列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHCaseBean>>> getCaseList(
            @Body RequestRHCaseListBean body);

    /**
     * 采购单位列表页相关案例的解决方案列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHCaseSchemeBean>>> getCaseSchemeList(
            @Body RequestRHCaseSchemeListBean body);

    /**
     * 采购单位列表页相关案例的供应商列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHCaseSupplierBean>>> getCaseSupplierList(
            @Body RequestRHCaseSupplierListBean body);

    /**
     * 采购单位详情
     * @param graph_id
     * @param keyword
     * @param instance_type
     * @param uuid
     * @return
     */
    @GET("search/detail/")
    Observable<HttpResult<RHPurchaserBean>> getPurchaserDetail(
            @Query("graph_id") String graph_id,
            @Query("keyword") String keyword,
            @Query("instance_type") String instance_type,
            @Query("uuid") String uuid);

    /**
     * 采购单位卡片
     * @param graph_id
     * @param keyword
     * @param instance_type
     * @return
     */
    @GET("search/card/")
    Observable<HttpResult<RHPurchaserBean>> getPurchaserCard(
            @Query("graph_id") String graph_id,
            @Query("keyword") String keyword,
            @Query("instance_type") String instance_type);

    /**
     * 采购单位列表
     * @param body
     * @return
     */
    @POST("search/main/")
    Observable<HttpResult<PageModel<RHPurchaserBean>>> getPurchaserList(
            @Body RequestRHPurchaserListBean body);

    /**
     * 申请需求
     * @param body
     * @return
     */
    @POST("adviser/")
    Observable<HttpResult<RHApplyDemandBean>> applySearchDemand(@Body RequestRHDemandBean body);

    @GET("purapi/api/platform/getNewAllCityTree")
    Observable<HttpResult<CityBean>> getNewAllCityTree(@Query("containCityCode") String containCityCode);
    /**
     * 选择城市
     */
    @GET("purapi/api/platform/getMainSiteCityTree")
    Observable<HttpResult<CityBean>> getCityBean(
    );
    /**
     * 选择城市
     */
    @GET("purapi/api/platform/getNewAllCityTree")
    Observable<HttpResult<CityBean>> getHomeCity(@Query("containCityCode") String containCityCode);

    //我的城市
    @GET("/pur-codefly/location/queryAllCityTree")
    Observable<HttpResult<ArrayList<MineCityBean>>> getMineCityData();

    //自动登录
    @GET("cmm-portal/thirdPartyBinding/autoLogin")
    Observable<HttpResult<BindResponseBean>> autoLogin(
            @Query("thirdPartyId") String thirdPartyId,
            @Query("code") String code,
            @Query("thirdPartyType") String thirdPartyType
    );
    //绑定
    @GET("cmm-portal/thirdPartyBinding/bind")
    Observable<HttpResult<BindResponseBean>> bind(
            @Query("mobile") String mobile,
            @Query("thirdPartyId") String thirdPartyId,
            @Query("smsCode") String smsCode,
            @Query("thirdPartyType") String thirdPartyType
    );
    //选择相册
    @POST("pur-codefly/entry/list")
    Observable<HttpResult<AlbumBean>> getAlbumList(
            @Body RequestAlbumBean requestBody
    );
    //知识社区全部菜单
    @GET("pur-codefly/article/listLabelsByArtcileType")
    Observable<HttpResult<KCMenuList>> getAllKcMenuData();
    //首页公告
    @POST("prt-portal/biddingData/pagingListForBiddingInfo")
    Observable<HttpResult<BiddingInfoBean>> getBiddingInfoList(
            @Body RequestCityCodeBean requestBody
    );
    //采购单位审核状态
    @GET("prt-portal/budget/unit/getBudgetUnitAuditStatus")
    Observable<HttpResult<BudgetUnitAuditStatusBean>> getBudgetUnitAuditStatus();
    //项目日历列表数据
    @POST("prt-service/app/project/projectCalendarListData")
    Observable<HttpResult<List<CalendarListBean>>> getCalendarList(
            @Body RequestCalendarBean requestBody
    );
    // 查询项目日历列表数据（无权限）
    @GET("prt-service/app/project/projectCalendarListDataNoAuth")
    Observable<HttpResult<List<CalendarListBean>>> getCalendarListNoAuth(
            @Query("year") int year,
            @Query("month") int month
    );
    //咨询记录
    @POST("prt-cmm-consulation/consult/myConsulationList")
    Observable<HttpResult<ConsultingListBean>> getConsultingList(
            @Body RequestConsultingBean requestBody
    );
    //问题与调度列表
    @POST("prt-citystation/question/queryQuestionAndSchedulingList")
    Observable<HttpResult<ProblemsDispatchListBean>> getDispatchListData(
            @Body RequestDispatchBean requestBody
    );
    //问题筛选条件
    @GET("prt-citystation/question/queryQuesFilterItemInfo")
    Observable<HttpResult<ProjectDispatchScreenBean>> getDispatchScreenData(
            @Query("projectId") String projectId
    );
    //企业基本信息
    @GET("jfhrm/buinfo/baseinfoV2")
    Observable<HttpResult<EnterpriseInfoBean>> getEnterpriseInfo(
            @Query("compId") String compId
    );
    //相关专家
    @GET("prt-citystation/expinfo/getExpertInfoByJfId")
    Observable<HttpResult<ExpertInfoBean>> getExpertInfoByJfId(
            @Query("jfId") String jfId
    );
    //字典查询
    @POST("prt-citystation/friendlyLink/getFixedDataByCityCode")
    Observable<HttpResult<FixedDataBean>> getFixedDataBean(
            @Query("cityCode") String cityCode
    );
    //优质企业分类
    @POST("prt-citystation/isv/queryCompBaseCategory")
    Observable<HttpResult<List<GoodCompBaseCategoryBean>>> getGoodCompBaseCategoryList(
            @Body RequestGoodCompBaseCategoryBean requestBody
    );
    //优质企业列表
    @POST("prt-citystation/isv/queryGoodCompBase")
    Observable<HttpResult<List<GoodCompBaseBean>>> getGoodCompBaseList(
            @Body RequestGoodCompBaseBean requestBody
    );
    // 知识采区热门搜索词
    @GET("pur-codefly/kcsearch/getHotArticleInfoList")
    Observable<HttpResult<List<KCTopWordBean>>> getHotArticleInfoList();
    //获取最近浏览
    @GET("pur-codefly/article/recentlyBrowse")
    Observable<HttpResult<List<KC3_MenuBean>>> getKCRecentBrowse();
    //根据服务查询问题环节
    @GET("prt-citystation/question/queryProjectQueSegBySid")
    Observable<HttpResult<List<ProblemUnitBean>>> getLinkList(
            @Query("serviceId") String serviceId
    );
    //需求大厅展示数据
    @POST("prt-zportal/demand/hall/mainshow")
    Observable<HttpResult<OutMainShowBean>> getMainShowBean(
            @Body RequestMainShowBean requestBody
    );
    // 新订单提示
    @GET("zcs-portal/notice/getNewDealOrder")
    Observable<HttpResult<List<NewDealOrderBean>>> getNewDealOrderList(
            @Query("cityCode") String cityCode,
            @Query("shieldPurchaseWayList") int shieldPurchaseWayList
    );
    //流程列表
    @GET("prt-citystation/app/service/processList")
    Observable<HttpResult<LinkedTreeMap<String, List<ProcessListBean>>>> getProcessList();
    //项目日历
    @GET("prt-service/app/project/calendar")
    Observable<HttpResult<ProjectCalendarBean>> getProjectCalendar(
            @Query("projectId") String projectId
    );
    //项目日历数据
    @POST("prt-service/app/project/calendarData")
    Observable<HttpResult<List<ProjectCalendarDataBean>>> getProjectCalendarData(
            @Body RequestProjectCalendarDataBean requestBody
    );
    // 查询项目日历数据（无权限）
    @GET("prt-service/app/project/calendarDataNoAuth")
    Observable<HttpResult<List<ProjectCalendarDataBean>>> getProjectCalendarDataNoAuth(
            @Query("taskDate") String taskDate
    );
    // 查询项目日历（无权限）
    @GET("prt-service/app/project/calendarNoAuth")
    Observable<HttpResult<ProjectCalendarBean>> getProjectCalendarNoAuth();
    //大数据
    @POST("prt-service/app/project/projectCensus")
    Observable<HttpResult<ProjectCensusBean>> getProjectCensus(
            @Body RequestProjectCensusBean requestBody
    );
    //项目数据文件夹列表
    @GET("prt-service/app/project/v2/dataFolderList")
    Observable<HttpResult<List<ProjectDataFolderBean>>> getProjectDataFolderList(
            @Query("projectId") String projectId,
            @Query("serviceId") String serviceId
    );
    //  项目数据文件夹列表（无权限）
    @GET("prt-service/app/project/v2/dataFolderListNoAuth")
    Observable<HttpResult<List<ProjectDataFolderBean>>> getProjectDataFolderListNoAuth();
    // 查询项目数据搜索列表
    @POST("prt-service/app/project/dataSearchList")
    Observable<HttpResult<ProjectDataSearchBean>> getProjectDataListBySearch(
            @Body RequestProjectDataSearchBean requestBody
    );
    // 查询项目数据搜索列表（无权限）
    @POST("prt-service/app/project/dataSearchListNoAuth")
    Observable<HttpResult<ProjectDataSearchBean>> getProjectDataListBySearchNoAuth(
            @Body RequestProjectDataSearchBean requestBody
    );
    // 项目动态列表查询
    @POST("prt-service/app/dynamic/pageList")
    Observable<HttpResult<ProjectDynamicBean>> getProjectDynamic(
            @Body RequestProjectDynamicBean requestBody
    );
    // 项目动态列表查询（无权限）
    @POST("prt-service/app/dynamic/pageListNoAuth")
    Observable<HttpResult<ProjectDynamicBean>> getProjectDynamicNoAuth(
            @Body RequestProjectDynamicBean requestBody
    );
    // 项目管理查询
    @GET("prt-service/app/project/projectManage")
    Observable<HttpResult<ListBean>> getProjectManage(
            @Query("projectId") String projectId
    );
    // 项目管理查询（无权限）
    @GET("prt-service/app/project/projectManageNoAuth")
    Observable<HttpResult<ListBean>> getProjectManageNoAuth();
    //项目最新动态
    @POST("prt-citystation/app/service/projectLatestInfo/V2")
    Observable<HttpResult<ProjectNewsBean>> getProjectNewsList(
            @Body RequestNewsBody requestBody
    );
    // 项目进度查询
    @GET("prt-service/app/project/progress")
    Observable<HttpResult<List<ProjectProgressBean>>> getProjectProgress(
            @Query("projectId") String projectId
    );
    // 项目进度查询（无权限）
    @GET("prt-service/app/project/progressNoAuth")
    Observable<HttpResult<List<ProjectProgressBean>>> getProjectProgressNoAuth();
    //我的采购单位
    @GET("prt-portal/budget/unit/list")
    Observable<HttpResult<List<PurchasingListBean>>> getPurchasingList();
    //  项目进度风险查询
    @GET("prt-service/app/project/riskList")
    Observable<HttpResult<List<ProgressDevResponse>>> getRiskProgressDevList(
            @Query("projectId") String projectId
    );
    //企业搜索
    @GET("jfhrm/buinfo/searchInfoV2")
    Observable<HttpResult<SearchItemBean>> getSearchEnterpriseList(
            @Query("word") String word
    );
    //知识社区搜索结果
    @POST("pur-codefly/kcsearch/queryDwaArticle")
    Observable<HttpResult<DwaArticleBean>> getSearchResultList(
            @Body RequestKCResultBean requestBody
    );
    //知识社区搜索结果
    @POST("pur-codefly/kcsearch/queryDwaArticle")
    Observable<HttpResult<DwaArticleBean>> getSearchResultList1(
            @Body RequestKCResultBean1 requestBody
    );
    //环节数据搜索列表
    @POST("prt-service/app/project/segmentDataSearchList")
    Observable<HttpResult<ProjectSegmentDataSearchBean>> getSegmentDataListBySearch(
            @Body RequestProjectSegmentDataSearchBean requestBody
    );
    //环节数据类型列表
    @GET("prt-service/app/project/dataTypeList")
    Observable<HttpResult<List<ProjectSegmentDataType>>> getSegmentDataType(
            @Query("segmentId") String segmentId,
            @Query("serviceId") int serviceId
    );
    //城市站服务列表
    @POST("prt-citystation/service/serviceList")
    Observable<HttpResult<List<ServiceBean>>> getServiceBeanList(
            @Body RequestServiceBean requestBody
    );
    //项目服务选择列表
    @POST("prt-service/app/project/serviceSelectList")
    Observable<HttpResult<List<ServiceListBean>>> getServiceList(
            @Body RequestServiceListBean requestBody
    );
    //添加任务记录
    @POST("prt-citystation/app/service/addTaskRecord")
    Observable<HttpResult<String>> getTaskRecordData(
            @Body RequestTaskBody requestBody
    );
    //单位查询
    @GET("/pur-codefly/budget/unit/v2/getUnitList")
    Observable<HttpResult<List<UnitNameDimBean>>> getUnitData(
            @Query("unitName") String unitName
    );
    //用户关联单位列表
    @GET("prt-service/app/user/buList")
    Observable<HttpResult<List<UserBuList>>> getUserLabelList();
    //客服用户参数
    @POST("commonapi/service/getUdeskImUserParamsString")
    Observable<HttpResult<String>> getUserParams(
            @Query("jfid") String jfid
    );
    //用户关联项目企业列表
    @GET("prt-service/app/project/compList")
    Observable<HttpResult<List<UserBuList>>> getUserRelevanceProjectList();
    //验证码校验
    @POST("cmm-portal/captcha/check/verification/result")
    Observable<HttpResult<String>> getVerificationCode(
            @Body RequestVerificationBean requestBody
    );
    //获取验证码图片
    @POST("cmm-portal/captcha/get/verification/image")
    Observable<HttpResult<VerificationImageResponse>> getVerificationImage(
            @Body RequestVerificationImageBean requestBody
    );
    //最新版本信息
    @GET("prt-citystation/app/service/queryNewestAppInfo")
    Observable<HttpResult<VersionBean>> getVersionData(
            @Query("appClientType") String appClientType
    );
    //验证码校验
    @POST("cmm-portal/captcha/check/verification/result")
    Observable<HttpResult<Boolean>> resultVerificationImage(
            @Body RequestResultVerificationImageBean requestBody
    );
    //保存企业补充信息
    @POST("jfhrm/enterprisesupplement/save")
    Observable<HttpResult<String>> saveEnterprise(
            @Body RequestSaveEnterpriseBean requestBody
    );
    //搜索方式
    @POST("prt-portal/search/searchByType")
    Observable<HttpResult<SearchTypeResponse>> searchByType(
            @Body SearchTypeBean searchTypeBean
    );
    //发送短信验证码
    @GET("cmm-portal/sms/sendSms")
    Observable<HttpResult<String>> sendSms(
            @Query("telephone") String telephone,
            @Query("validateCode") String validateCode,
            @Query("type") String type,
            @Query("token") String token
    );
    //提交绑定(登录后)
    @POST("prt-portal/budget/unit/submitBindForLogin")
    Observable<HttpResult<SubmitPurchasingBean>> submitAddPurchasing(
            @Body RequestPurchasingBean requestBody
    );
    //  项目需求表确认
    @POST("prt-service/app/project/service/confirm")
    Observable<HttpResult<String>> submitConfirm(
            @Body RequestConfirmBean requestBody
    );

}
