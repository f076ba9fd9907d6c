/*
 * Collects the app's web addresses. It holds host roots for the online, test and dev environments,
 * fixed page addresses built by adding paths to those roots, and static helpers that append an id
 * or other arguments to build detail and list pages. The active roots (ROOT_URL, USER_HOST,
 * CITY_HOST, OLD_CITY_HOST, RHSEARCH_ROOT_URL) are literal strings equal to the online set, not
 * values chosen by the flags. Most fields are compile-time constants that javac inlines into
 * callers. The exception is the tender notice fields, which call
 * SharedPreferencesUtil.getCityCode() and are evaluated once, when the class is initialized.
 */
package com.fensaro.jf.mobile.model.constant;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

public class WebConstants {

    // 网络真实开关
    public static final boolean isPre = false;
    /**
     * isPre and these flags are compile-time constants, so any branch on them is resolved when the
     * calling code is compiled, not at run time.
     */
    public static final boolean isDev = false;//开关
    public static final boolean isTest = false;//开关
    public static final boolean isRHDev = false;
    public static final boolean isRHTest = false;
    public static final boolean isZRGJ = true;


    // 正式域名host请勿抓包修改
    public static final String ROOT_URL = "https://www.portal.example/";//主站
    public static final String USER_HOST = "https://uc.portal.example/";//主站
    public static final String CITY_HOST = "https://mobile.portal.example/";//手机端
    /**
     * The same host as CITY_HOST without the trailing slash, for callers whose path already begins
     * with a slash; a path without a leading slash would run straight into the host name.
     */
    public static final String CITY_HOST_NEW = "https://mobile.portal.example";//手机端
    public static final String CITY_RH_HOST = "https://mobile.portal.example/";//手机端
    public static final String OLD_CITY_HOST = "https://m.portal.example/";//手机端
    /**
     * Holds the same value as OLD_CITY_HOST.
     */
    public static final String MJFH = "https://m.portal.example/";//手机端
    public static final String RHSEARCH_ROOT_URL = "https://caigou-api.portal.example/v1/api/";

    /**
     * Each constant here is CITY_HOST or OLD_CITY_HOST plus a page path. Those ending in = expect
     * the caller to append a value; for example, GOOD_COMP_LIST followed by a company code gives
     * the same address that getSupplierDetail builds for that code.
     */
    public static final String GOOD_COMP_LIST = CITY_HOST + "jfisv.html?compCode="; //精选软件列表，只要入参compCode即可
    public static final String GOOD_COMP_MORE = CITY_HOST + "procurement.html?active=soft"; //精选软件供应商列表更多
    public static final String PURCHASE_MORE = CITY_HOST + "procurement.html?active=need&needtype=gov"; // 政府采购更多
    /**
     * NEW_SERVICE followed by an id equals getHomeDetail(id).
     */
    public static final String NEW_SERVICE = CITY_HOST + "newServiceDetail.html?serviceid="; //新服务入口
    public static final String SERVICE_CONTRACT = CITY_HOST + "app/rule1.html"; //服务协议入口
    public static final String APPECHART = CITY_HOST + "appechart.html"; //积分入口
    public static final String HOME_MORE_MODULE = CITY_HOST + "allServices.html";
    public static final String APP_INTRODUCTION = CITY_HOST + "app/about.html";//APP介绍
    public static final String SEARCH = CITY_HOST + "procurementIndex.html?searchdialog=true"; //大索引
    public static final String SELECT_CITY = CITY_HOST + "m-index-citychoise.html"; //城市选择
    public static final String SERVICE_LIST = CITY_HOST + "mineProject.html"; //服务入口
    public static final String CONSULTATION = CITY_HOST + "mineServe.html"; //入口
    public static final String PROCUREMENT = CITY_HOST + "procurementIndex.html"; //采购主页
    public static final String DIGITAL = CITY_HOST + "digitaltransorm.html"; //数字化转型
    public static final String CONSULTATION_BUT = CITY_HOST + "appconsultationsheet.html"; //立即咨询
    public static final String CONSULTATION_BUT2 = CITY_HOST + "consultService.html"; //立即咨询
    public static final String INDUSTRY = CITY_HOST + "industryView.html"; //行业头部
    public static final String SUBJECT = CITY_HOST + "subject.html"; //专题
    public static final String INFORMATION_ACTIVITY_MORE = CITY_HOST + "articleList.html?labelCode=0011&labelName=精彩活动"; //资讯通用头部
    public static final String INFORMATION_MORE = CITY_HOST + "articleList.html?labelCode=0010&labelName=软件前沿"; //资讯通用头部
    public static final String INFORMATION = CITY_HOST + "consultDetails.html?informatinId=";
    /**
     * PRIVACY_SERVICE points at the same page as SERVICE_CONTRACT, and PRIVACY_POLICY and
     * PRIVACY_LAW share one page.
     */
    public static final String PRIVACY_SERVICE = CITY_HOST + "app/rule1.html"; //隐私服务
    public static final String PRIVACY_POLICY = CITY_HOST + "app/rule2.html"; //隐私条款
    public static final String PRIVACY_LAW = CITY_HOST + "app/rule2.html"; //隐私条款
    public static final String OLD_CITY_HOST_ONLINE = "https://m.portal.example/"; //手机端
    public static final String OLD_CITY_HOST_DEV = "https://mdev.portal.example/"; //手机端
    public static final String OLD_CITY_HOST_TEST = "https://mtest.portal.example/"; //手机端
    public static final String MINE_BUY = OLD_CITY_HOST + "mine/buy/list";

    /**
     * Built from OLD_CITY_HOST, so it equals PUBLISH_BUY_ONLINE; the TEST and DEV variants differ
     * only in host.
     */
    public static final String PUBLISH_BUY = OLD_CITY_HOST + "pages/qp/qp.html?source=MTabbar#/?VNK=edf87b9d";
    /**
     * These order-page addresses differ only in the tab parameter; every one has role=0 and
     * isFromMine=1.
     */
    public static final String QUOTATION = OLD_CITY_HOST + "pages/my-order/?role=0&tab=3&isFromMine=1"; //报价
    public static final String DEMAND_COMB = OLD_CITY_HOST + "pages/my-order/?role=0&tab=2&isFromMine=1"; //组合视图
    public static final String PROJECT_IMPLEMENTATION = OLD_CITY_HOST + "pages/my-order/?role=0&tab=6&isFromMine=1"; //项目实施
    public static final String CUSTODY = OLD_CITY_HOST + "pages/my-order/?role=0&tab=5&isFromMine=1"; //对账托管
    public static final String DELIVERY = OLD_CITY_HOST + "pages/my-order/?role=0&tab=7&isFromMine=1"; //交付验收
    public static final String DEMAND_MORE = OLD_CITY_HOST + "pages/my-order/?role=0&tab=0&isFromMine=1"; // 需求大厅
    public static final String PUBLISH_BUY_ONLINE = "https://m.portal.example/pages/qp/qp.html?source=MTabbar#/?VNK=edf87b9d";
    public static final String PUBLISH_BUY_TEST = "https://mtest.portal.example/pages/qp/qp.html?source=MTabbar#/?VNK=edf87b9d";
    public static final String PUBLISH_BUY_DEV = "https://mdev.portal.example/pages/qp/qp.html?source=MTabbar#/?VNK=edf87b9d";
    public static final String FEEDBACK = OLD_CITY_HOST + "pages/feedback/?msgPipe=21&source=null"; // 投诉建议


    public static final String HOT = CITY_HOST+"procurement.html?serviceName=";
    public static final String TENDER_NEWS_MORE_400 = CITY_HOST+"notice.html?type=0";
    /**
     * Unlike the constants above, these call SharedPreferencesUtil.getCityCode() in their
     * initializers, so they are not compile-time constants. The city code is read once, when
     * WebConstants is first initialized (on the first read of a non-constant field or the first
     * call of a static method), and a city chosen later does not change them. String concatenation
     * turns whatever value comes back, null included, into text. The five fields differ only in
     * the code parameter.
     */
    public static final String TENDER_BUY_INFO_MORE_100 = CITY_HOST+"notice_list.html?code=100&cityCode="+ SharedPreferencesUtil.getCityCode();
    public static final String TENDER_BUY_INFO_MORE_200 = CITY_HOST+"notice_list.html?code=200&cityCode="+ SharedPreferencesUtil.getCityCode();
    public static final String TENDER_BUY_RESULT_MORE_300= CITY_HOST+"notice_list.html?code=300&cityCode="+ SharedPreferencesUtil.getCityCode();
    public static final String TENDER_BUY_RESULT_MORE_500 = CITY_HOST+"notice_list.html?code=500&cityCode="+ SharedPreferencesUtil.getCityCode();
    public static final String TENDER_BUY_RESULT_MORE_400 = CITY_HOST+"notice_list.html?code=400&cityCode="+ SharedPreferencesUtil.getCityCode();
    public static final String PURCHASE_DETAIL_BID_SOURCE_1 = CITY_HOST + "gov_purchase_detail.html?id=";
    public static final String PURCHASE_DETAIL_BID_SOURCE_NOT_1 = CITY_HOST + "agentDetail.html?id=";


    /**
     * getBuyInfoHost and getBuyResultHost differ only in winBu; for id 42 this one gives CITY_HOST
     * followed by notice_detail.html?id=42&winBu=false.
     */
    public static String getBuyInfoHost(int id) {
        return CITY_HOST + "notice_detail.html?id=" + id + "&winBu=false";
    }

    public static String getBuyResultHost(int id) {
        return CITY_HOST + "notice_detail.html?id=" + id + "&winBu=true";
    }

    /**
     * Builds exactly the same address as getBuyResultHost for the same id.
     */
    public static String getLastDealHost(int id) {
        return CITY_HOST + "notice_detail.html?id=" + id + "&winBu=true";
    }

    //---------------------------------------------------------------------

    public static final String INTERCONNECTION = "https://bbs.portal.example/forum.php"; //互联
    /**
     * Per-environment host sets. The active roots at the top of the class equal the online values
     * here, and CITY_HOST_NEW equals CITY_HOST_ONLINE_NEW.
     */
    public static final String CITY_HOST_ONLINE = "https://mobile.portal.example/";//手机端
    public static final String CITY_HOST_TEST = "https://mobile-test.portal.example/";
    public static final String CITY_HOST_DEV = "https://mobile-dev.portal.example/";
    public static final String CITY_HOST_ONLINE_NEW = "https://mobile.portal.example";//手机端
    public static final String CITY_HOST_TEST_NEW = "https://mobile-test.portal.example";
    public static final String CITY_HOST_DEV_NEW = "https://mobile-dev.portal.example";
    // 生产
    public static final String INTERCONNECTION_ONLINE = "https://bbs.portal.example/forum.php"; //互联
    public static final String ROOT_URL_ONLINE = "https://www.portal.example/";//主站
    public static final String USER_HOST_ONLINE = "https://uc.portal.example/";//主站
    // 测试
    public static final String INTERCONNECTION_TEST = "https://bbstest.portal.example/forum.php"; //互联
    public static final String ROOT_URL_TEST = "https://test.portal.example/";//主站
    public static final String USER_HOST_TEST = "https://uc-test.portal.example/";//主站
    // 开发
    public static final String INTERCONNECTION_DEV = "https://bbsdev.portal.example/forum.php"; //互联
    public static final String ROOT_URL_DEV = "https://dev.portal.example/";//主站
    public static final String USER_HOST_DEV = "https://uc-dev.portal.example/";//主站



    public static final String RHSEARCH_ROOT_URL_ONLINE = "https://caigou-api.portal.example/v1/api/";
    public static final String RHSEARCH_ROOT_URL_TEST = "https://caigou-api-test.portal.example/v1/api/";
    public static final String RHSEARCH_ROOT_URL_DEV = "https://caigou-api-dev.portal.example/v1/api/";


    public static String getdeskUrlU(String userInfo) {
        // userInfo goes in verbatim right after the ?, so it must already be a query string of
        // name=value pairs with any encoding applied; for userInfo a=1 the result ends
        // ?a=1&c_owner_group=127011. A null argument becomes the text null.
        String udeskUrlU = "https://im.portal.example/im_client/?" + userInfo + "&c_owner_group=127011";
        return udeskUrlU;
    }

    //外包异地待审核企业需求详情
    public static String getOutSoftEnterpriseUrl(int id) {
        // Built on the main-site root ROOT_URL rather than a mobile host; the int id is appended
        // in decimal, so id 7 gives a path ending shareDetail?orderId=7&flag=mobile&shareFrom=qq.
        return ROOT_URL + "jfm/wx/menu/hotreq/shareDetail?orderId=" + id + "&flag=mobile&shareFrom=qq";
    }

    //外包异地待审核个人需求详情
    public static String getOutSoftPersonUrl(String id) {
        // Built on OLD_CITY_HOST, and the String id goes in as given, with no encoding.
        return OLD_CITY_HOST + "pages/z-req/reqDetail?orderid=" + id;
    }

    //外包异地后装
    public static String getOutPersonUrl(long id) {
        // Takes a long, so ids beyond the int range are appended whole.
        return CITY_HOST + "sourcingDetails.html?reqNo=" + id;
    }

    //首页详情
    public static String getHomeDetail(String id) {
        return CITY_HOST + "newServiceDetail.html?serviceid=" + id;
    }

    //项目案例详情
    public static String getCaseDetail(String id) {
        return CITY_HOST + "indexCaseDetail.html?projectCode=" + id;
    }

    //供应商详情
    public static String getSupplierDetail(String id) {
        return CITY_HOST + "jfisv.html?compCode=" + id;
    }

    //方案详情
    public static String getSolutionDetail(String id,int sourceType) {
        // sourceType is appended as a decimal int, so getSolutionDetail("abc", 2) ends
        // scheme-detail.html?originIdSec=abc&originSource=2; getRHSolutionDetail uses a different
        // page and parameter.
        return CITY_HOST + "scheme-detail.html?originIdSec=" + id+"&originSource="+sourceType;
    }

    //专辑详情
    public static String getAlbumDetail(String id) {
        return CITY_HOST + "entryDetails.html?entryId=" + id;
    }

    //知识列表
    public static String getKnowledgeList(String codeList, String name, String catalogCode) {
        // The three arguments are joined as given with no URL encoding, so values must already be
        // encoded for a query string; a null argument becomes the text null.
        return CITY_HOST + "columnPage.html?relatedLabel=" + codeList + "&relatedName=" + name + "&channelId=" +catalogCode;
    }

    //知识详情
    public static String getKnowledgeDetail(String id, String index) {
        // index is a String and is appended as given to currentOpenCatalogueIndex.
        return CITY_HOST + "app/knowledgeDetails.html?knowledgeId=" + id + "&currentOpenCatalogueIndex=" + index;
    }

    //供应商详情
    public static String getRHSupplierDetail(String id) {
        // Produces the same address as getSupplierDetail for the same id.
        return CITY_HOST + "jfisv.html?compCode=" + id;
    }

    //方案详情
    public static String getRHSolutionDetail(String id) {
        return CITY_HOST + "programmeDetail.html?solutionCode=" + id;
    }

    //项目案列详情
    public static String getRHCaseDetail(String id) {
        // Produces the same address as getCaseDetail for the same id.
        return CITY_HOST + "indexCaseDetail.html?projectCode=" + id;
    }

    //问题列表
    public static String getSchemeDetail(String id) {
        return CITY_HOST + "schemeShow.html?code=" + id;
    }

    //服务商列表
    public static String getSuppliersDetail(String id) {
        return CITY_HOST + "caseShowDetails.html?caseId=" + id;
    }

    //专家主页
    public static String getNewsDetail(String id) {
        return CITY_HOST + "expertsHomeDetails.html?expertId=" + id;
    }

    //预约
    public static String getAppointment() {
        // Ends with ? so a caller can append name=value pairs directly; getCollectionList and
        // getLikeList follow the same pattern.
        return CITY_HOST + "mySubscribe.html?";
    }

    //收藏
    public static String getCollectionList() {
        return CITY_HOST + "mineCollect.html?";
    }

    //喜欢
    public static String getLikeList() {
        return CITY_HOST + "mineLike.html?";
    }

    public static String getManagerUrl() {
        // A fixed address on the same host as OLD_CITY_HOST_ONLINE, written out in full rather
        // than built from OLD_CITY_HOST.
        return "https://m.portal.example/pages/contact-us/";
    }
}
