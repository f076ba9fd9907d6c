/*
 * Talks to the service-market and order-dispatch back end and keeps local copies of what it
 * returns for the UI. Each tryX method hands a task object built with this manager to an App
 * executor and returns at once. Each static requestX or postX method does a blocking HTTP call and
 * checks the HTTP status and the body's result code, both against 200. On success it writes
 * greenDAO tables or KeyValueStore entries and posts an EventBus event, so screens react to events
 * instead of return values. The loadX and getX readers then serve that cached data synchronously,
 * and the onEventMainThread handlers chain several refreshes together.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.Activities;
import com.fensaro.jf.mobile.model.ActivitiesDao;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.Business;
import com.fensaro.jf.mobile.model.BusinessDao;
import com.fensaro.jf.mobile.model.Classify;
import com.fensaro.jf.mobile.model.ClassifyDao;
import com.fensaro.jf.mobile.model.MarketCube;
import com.fensaro.jf.mobile.model.Province;
import com.fensaro.jf.mobile.model.ProvinceDao;
import com.fensaro.jf.mobile.model.Service;
import com.fensaro.jf.mobile.model.ServiceDao;
import com.fensaro.jf.mobile.model.ServiceProvider;
import com.fensaro.jf.mobile.model.ServiceProviderDao;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProvinceListTask;
import unnamed.DutyStatusTask;
import unnamed.UpdateDutyStatusTask;
import unnamed.BusinessCountTask;
import unnamed.DispatchTimeOutTask;
import unnamed.ActivitiesListTask;
import unnamed.PostRecordDispatchTask;
import unnamed.PostRecordSearchActionTask;
import unnamed.ServiceMarketAdsTask;
import unnamed.ServiceListTask;
import unnamed.ServiceProviderListTask;
import unnamed.AllClassifyTask;
import unnamed.HotSearchTask;
import unnamed.RecomServiceListTask;
import unnamed.RecomShopListTask;
import unnamed.ServiceMarketCubeTask;
import unnamed.BusinessListTask;
import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.BusinessCountEvent;
import unnamed.AllClassifyEvent;
import unnamed.DutyStatusEvent2;
import unnamed.ServiceAdsRefreshEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.ProvinceListEvent;
import unnamed.RecomServiceEvent;
import unnamed.RecomShopEvent;
import unnamed.DayChangedEvent;
import unnamed.ActivitiesEvent;
import unnamed.CubeEvent;
import unnamed.HotSearchEvent;
import unnamed.ServiceProviderListEvent;
import unnamed.ServiceListEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

// 服务超市、配单管理类
public class ShopManager extends BaseManager {
    // 最近搜索
    public static final String MARKET_SEARCH_RECENTLY = "market_search_recently";
    // 热门搜索
    public static final String MARKET_SEARCH_HOT = "market_search_hot";
    // 商家的服务排序方式
    public static final String SERVICE_VOLUME_DESC = "serviceVolume,desc";// 销量倒序
    /**
     * Sort values are "field,direction" strings passed through as the "sort" request parameter;
     * postRecordSearchAction maps them to numeric order codes.
     */
    public static final String SERVICE_PRICE_DESC = "servicePrice,desc";// 价格倒序
    public static final String SERVICE_PRICE_ASC = "servicePrice,asc";// 价格正序
    public static final String SERVICE_GOODRATE_DESC = "goodRate,desc";// 评分倒序
    public static final String SERVICE_PROVIDER_VOLUME_DESC = "volume,desc";// 商家销量倒序
    public static final String COMPONENTURL_MYSERVICES = "myServices";// 我的服务
    public static final String COMPONENTURL_SEARCH_SERVICE = "searchService";// 找服务
    public static final String COMPONENTURL_MYBUSINESS = "myBusiness";// 我的生意
    // 声明一个单例
    private static ShopManager instance;
    // 最近搜索最大记录条数
    private int recentMaxCount = 10;

    /**
     * Returns whatever the last constructor call stored, so it is null until a ShopManager has
     * been created, and updateRecentlyData depends on that.
     */
    public static ShopManager getInstance() {
        return instance;// 单例
    }

    /**
     * Every construction overwrites the shared instance, so only one ShopManager should be created
     * for getInstance to stay consistent.
     */
    public ShopManager() {
        super();
        instance = this;
    }

    /**
     * 获取省份
     */
    public void tryRequestProvinceList() {
        // Builds a ProvinceListTask around this manager and submits it to the shared thread pool,
        // so the caller never waits on the network.
        App.getThreadPool().execute(new ProvinceListTask(this));
    }

    /**
     * 服务超市获取省份列表
     */
    public static void requestProvinceList(ShopManager shopManager) {
        // Blocking GET; success ends with a ProvinceListEvent, but any failure is only logged and
        // no event is posted, so listeners cannot tell a failure from a request still in flight.
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getProvinceListUrl());
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestProvinceList url:" + request);
                Logger.d("ShopManager.requestProvinceList body:" + response);
                Logger.d("ShopManager.requestProvinceList code:" + responseCode);
            }
            // The transport status is checked before the body is parsed, so an error page is never
            // handed to JSONObject.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            // optInt yields 0 when "resultcode" is missing, which also fails the 200 check and
            // lands in the catch.
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            // Response shape: data.list holds entries of three kinds, told apart by their type
            // field: hot cities, provinces (each with a nested "citys" array) and anything else,
            // which is stored unchanged.
            JSONObject jodata = jo.optJSONObject("data");
            JSONArray joArrayList = jodata.optJSONArray("list");
            for (int i = 0; i < joArrayList.length(); i++) {
                JSONObject subjo = joArrayList.getJSONObject(i);
                Province province = JsonParser.parseData(subjo.toString(), Province.class);
                String type = province.getType();
                // Hot entries and provinces are both attached to the root code "cn" and start
                // unselected, which is what the loadHot and loadAll queries later filter on by
                // type.
                if (Province.TYPE_HOT.equals(type)) {
                    province.setBelongCode("cn");
                    province.setIsSelected(false);
                } else if (Province.TYPE_PROVINCE.equals(type)) {
                    province.setBelongCode("cn");
                    province.setIsSelected(false);
                    // Each city is parented to its province's dictcode, so
                    // loadCity1List(province.getDictcode()) finds it; for example, cities of a
                    // province with dictcode "P1" are saved with belongCode "P1".
                    JSONArray joCityList = subjo.optJSONArray("citys");
                    for (int j = 0; j < joCityList.length(); j++) {
                        Province city = JsonParser.parseData(joCityList.optString(j), Province.class);
                        city.setBelongCode(province.getDictcode());
                        city.setIsSelected(false);
                        // insertOrReplace overwrites rows by key; nothing is deleted first, so
                        // rows from earlier downloads that are absent now stay in the table.
                        shopManager.getProvinceDao().insertOrReplace(city);
                    }
                }
                // The entry itself is written after its cities, with the fields set above; entries
                // of any other type reach this line untouched.
                shopManager.getProvinceDao().insertOrReplace(province);
            }
            EventBus.getDefault().post(new ProvinceListEvent());
        } catch (Exception e) {
            Logger.e("ShopManager.requestProvinceList error", e);
        }
    }

    /**
     * Fetches the DAO from the shared session on every call rather than caching it, so all
     * province reads and writes go through KeyValueStore's session.
     */
    public ProvinceDao getProvinceDao() {
        return KeyValueStore.getInstance().getDaoSession().getProvinceDao();
    }

    /**
     * 获取热门城市列表1
     */
    public List<Province> loadHot1ProvinceList() {
        // Returns only hot-type rows, sorted ascending by dictcode; the list is empty until
        // requestProvinceList has stored data.
        return getProvinceDao().queryBuilder().where(ProvinceDao.Properties.Type.eq(Province.TYPE_HOT))
                .orderAsc(ProvinceDao.Properties.Dictcode).list();
    }

    /**
     * 获取热门城市列表2（列表1的副本）
     */
    public List<Province> loadHot2ProvinceList() {
        // The query runs twice, once for sizing and once for iterating; the clones let a second
        // picker change selection flags without touching the objects in list 1.
        List<Province> province2loadHotList = new ArrayList<>(loadHot1ProvinceList().size());
        for (Province p : loadHot1ProvinceList()) {
            try {
                // An entry whose clone throws is logged and left out, so the copy can be shorter
                // than the source list.
                province2loadHotList.add((Province) p.clone());
            } catch (CloneNotSupportedException e) {
                Logger.e("ShopManager.loadHot2ProvinceList error", e);
            }
        }
        return province2loadHotList;
    }

    /**
     * 获取所有省份列表1
     */
    public List<Province> loadAll1ProvinceList() {
        // Same query shape as the hot list but for province-type rows, which requestProvinceList
        // parented to "cn".
        return getProvinceDao().queryBuilder().where(ProvinceDao.Properties.Type.eq(Province.TYPE_PROVINCE))
                .orderAsc(ProvinceDao.Properties.Dictcode).list();
    }

    /**
     * 获取所有省份列表2（列表1的副本）
     */
    public List<Province> loadAll2ProvinceList() {
        // Copies the province list element by element with clone, on the same terms as
        // loadHot2ProvinceList.
        List<Province> province2loadAllList = new ArrayList<>(loadAll1ProvinceList().size());
        for (Province p : loadAll1ProvinceList()) {
            try {
                province2loadAllList.add((Province) p.clone());
            } catch (CloneNotSupportedException e) {
                Logger.e("ShopManager.loadAll2ProvinceList error", e);
            }
        }
        return province2loadAllList;
    }

    /**
     * 获取省份下的城市列表1
     */
    public List<Province> loadCity1List(String keyWord) {
        // keyWord must be a province dictcode; it matches the belongCode given to cities in
        // requestProvinceList, and an unknown code yields an empty list.
        return getProvinceDao().queryBuilder().where(ProvinceDao.Properties.Type.eq(Province.TYPE_CITY),
                ProvinceDao.Properties.BelongCode.eq(keyWord)).orderAsc(ProvinceDao.Properties.Dictcode).list();
    }

    /**
     * 获取省份下的城市列表2（列表1的副本）
     */
    public List<Province> loadCity2List(String keyWord) {
        // Clone-based copy of the city list for the same province code, with the same
        // skip-on-failure rule as the other copy methods.
        List<Province> province2onList = new ArrayList<>(loadCity1List(keyWord).size());
        for (Province p : loadCity1List(keyWord)) {
            try {
                province2onList.add((Province) p.clone());
            } catch (CloneNotSupportedException e) {
                Logger.e("ShopManager.loadCity2List error", e);
            }
        }
        return province2onList;
    }

    /**
     * 获取服务列表
     */
    public void tryRequestServiceList(final Map<String, String> paramemters, final int pre_pNum, final boolean clearSelected) {
        // Submits a ServiceListTask carrying the filter map, page number and clear flag to the
        // pool; the results arrive later as a ServiceListEvent.
        App.getThreadPool().execute(new ServiceListTask(this, paramemters, pre_pNum, clearSelected));
    }

    /**
     * 服务超市服务列表
     */
    public void requestServiceList(Map<String, String> paramemters, int pre_pNum, boolean clearSelected) {
        // Blocking multipart POST; every outcome ends in exactly one ServiceListEvent, success or
        // fail, and both carry pre_pNum so the listener can tell which page answered.
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getServiceListUrl());
            // A null or empty filter map sends only the fixed parts added after this block.
            if (paramemters != null && !paramemters.isEmpty()) {
                Set keySet = paramemters.keySet();
                for (Object aKeySet : keySet) {
                    String key = (String) aKeySet;
                    // Null and empty values are normalised to "" so each key is still sent, while
                    // the special cases below only fire for non-empty values.
                    String value = TextUtils.isEmpty(paramemters.get(key)) ? "" : paramemters.get(key);
                    // "locs" holds a province dictcode; its Chinese name is added as "locsName"
                    // from the local province table, so that table must already hold the code, or
                    // the null row throws and the fail event is posted.
                    if (key.equals("locs") && !TextUtils.isEmpty(value)) {
                        request.part("locsName", getProvinceDao().load(value).getCnname());
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.requestServiceList paramemters:locsName===" + getProvinceDao().load(value).getCnname());
                        }
                    } else if (key.equals("vipL") && !TextUtils.isEmpty(value)) {
                        // "vipL" codes are turned into display names by getVipLevelName; for
                        // example "20" adds vipLname "旗舰店".
                        request.part("vipLname", getVipLevelName(value));
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.requestServiceList paramemters:vipLname===" + getVipLevelName(value));
                        }
                    } else if ((key.equals("cat1") || key.equals("cat2") || key.equals("cat3")) && !TextUtils.isEmpty(value)) {
                        // Builds "parent,child" category names: if the selected category's
                        // belongCode finds a row, its name comes first; otherwise only the
                        // category's own name is sent.
                        StringBuilder stringBuilder = new StringBuilder();
                        // Two loads by key: the selected category, then its parent via belongCode.
                        // A first-level category's belongCode "0" normally finds no row, so it
                        // appears alone.
                        Classify classify = getClassifyDao().load(getClassifyDao().load(value).getBelongCode());
                        if (classify != null) {
                            stringBuilder.append(classify.getCatName()).append(",");
                        }
                        // The selected category is loaded a second time here for its own name; a
                        // code missing from the classify table throws and ends in the fail event.
                        stringBuilder.append(getClassifyDao().load(value).getCatName());
                        request.part("prodAndCatName", stringBuilder.toString());
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.requestServiceList paramemters:prodAndCatName===" + stringBuilder.toString());
                        }
                    }
                    // The raw key and value are always sent as well, so the derived name parts are
                    // extra to the original filter, not a replacement.
                    request.part(key, value);
                    if (AppConfig.isDebug()) {
                        Logger.d("ShopManager.requestServiceList paramemters:" + key + "===" + value);
                    }
                }
            }
            // Page number, the logged-in user's person id and the device IMEI are appended to
            // every request whatever the filters are.
            request.part("pNum", pre_pNum);
            // Needs a logged-in user; if getCurrentLoginUser returns null the call throws and the
            // fail event is posted.
            request.part("jfId", JSecurityManager.getCurrentLoginUser().getPersonId());
            request.part("uniqueId", DeviceManager.getIMEI());
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestServiceList code:" + responseCode);
                Logger.d("ShopManager.requestServiceList url:" + request);
                Logger.d("ShopManager.requestServiceList body:" + response);
                Logger.d("ShopManager.requestServiceList paramemters:pNum===" + pre_pNum);
                Logger.d("ShopManager.requestServiceList paramemters:jfId===" + JSecurityManager.getCurrentLoginUser().getPersonId());
                Logger.d("ShopManager.requestServiceList paramemters:uniqueId===" + DeviceManager.getIMEI());
            }
            // Status checks come after the debug logging so the raw body is logged even for failed
            // calls.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code = " + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // data.list is parsed into Service objects; the list is passed to listeners directly
            // and is not written to any table.
            List<Service> serviceList = JsonParser.parseListData(joData.optString("list"), Service.class);
            // clearSelected is carried through only on success, and the fail event sets just the
            // page number.
            EventBus.getDefault().post(ServiceListEvent.success(serviceList).setpNum(pre_pNum).setNeedClearSelected(
                    clearSelected));
        } catch (Exception e) {
            Logger.e("ShopManager.requestServiceList error", e);
            // The fail event lets the UI stop loading for that page; the exception itself is only
            // logged.
            EventBus.getDefault().post(ServiceListEvent.fail().setpNum(pre_pNum));
        }
    }

    /**
     * Maps server VIP level codes to display names; any code other than "10", "15", "20" or "30"
     * gives "其他".
     */
    private static String getVipLevelName(String vipLevel) {
        String vipLevelName = "其他";
        // A string switch calls hashCode on its argument, so vipLevel must not be null; the
        // callers only pass non-empty values.
        switch (vipLevel) {
            case "10":
                vipLevelName = "品牌合作店";
                break;
            case "15":
                vipLevelName = "品牌专营店";
                break;
            case "20":
                vipLevelName = "旗舰店";
                break;
            case "30":
                vipLevelName = "专卖店";
                break;
        }
        return vipLevelName;
    }

    /**
     * 获取服务商家列表
     */
    public void tryRequestServiceProviderList(final Map<String, String> paramemters, final int pre_pNum, final boolean clearSelected) {
        // Provider-list counterpart of tryRequestServiceList, submitting a ServiceProviderListTask
        // with the same three arguments.
        App.getThreadPool().execute(new ServiceProviderListTask(this, paramemters, pre_pNum, clearSelected));
    }

    /**
     * 服务超市商家列表
     */
    public void requestServiceProviderList(Map<String, String> paramemters, int pre_pNum, boolean clearSelected) {
        try {
            // Repeats the filter expansion of requestServiceList against the provider-list URL,
            // with the same locsName, vipLname and prodAndCatName rules and the same need for
            // matching local province and classify rows.
            HttpRequest request = HttpRequest.post(AppConfig.getServiceProviderListUrl());
            if (paramemters != null && !paramemters.isEmpty()) {
                Set keySet = paramemters.keySet();
                for (Object aKeySet : keySet) {
                    String key = (String) aKeySet;
                    String value = TextUtils.isEmpty(paramemters.get(key)) ? "" : paramemters.get(key);
                    // As in the service list, a non-empty "locs" code that is missing from the
                    // province table makes load return null and sends the request into the fail
                    // path.
                    if (key.equals("locs") && !TextUtils.isEmpty(value)) {
                        request.part("locsName", getProvinceDao().load(value).getCnname());
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.requestServiceProviderList paramemters:locsName===" + getProvinceDao().load(value).getCnname());
                        }
                    } else if (key.equals("vipL") && !TextUtils.isEmpty(value)) {
                        request.part("vipLname", getVipLevelName(value));
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.requestServiceProviderList paramemters:vipLname===" + getVipLevelName(value));
                        }
                    } else if ((key.equals("cat1") || key.equals("cat2") || key.equals("cat3")) && !TextUtils.isEmpty(value)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Parent lookup through belongCode; the joined name uses "," between
                        // parent and child, as in the service list.
                        Classify classify = getClassifyDao().load(getClassifyDao().load(value).getBelongCode());
                        if (classify != null) {
                            stringBuilder.append(classify.getCatName()).append(",");
                        }
                        stringBuilder.append(getClassifyDao().load(value).getCatName());
                        request.part("prodAndCatName", stringBuilder.toString());
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.requestServiceProviderList paramemters:prodAndCatName===" + stringBuilder.toString());
                        }
                    }
                    // The original filter pair is sent after any derived part, so the server gets
                    // both forms.
                    request.part(key, value);
                    if (AppConfig.isDebug()) {
                        Logger.d("ShopManager.requestServiceProviderList paramemters:" + key + "===" + value);
                    }
                }
            }
            // The fixed trailing parts match the service list: page number, person id and IMEI.
            request.part("pNum", pre_pNum);
            request.part("jfId", JSecurityManager.getCurrentLoginUser().getPersonId());
            request.part("uniqueId", DeviceManager.getIMEI());
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestServiceProviderList url:" + request);
                Logger.d("ShopManager.requestServiceProviderList code:" + responseCode);
                Logger.d("ShopManager.requestServiceProviderList body:" + response);
                Logger.d("ShopManager.requestServiceProviderList paramemters:pNum===" + pre_pNum);
                Logger.d("ShopManager.requestServiceProviderList paramemters:jfId===" + JSecurityManager.getCurrentLoginUser().getPersonId());
                Logger.d("ShopManager.requestServiceProviderList paramemters:uniqueId===" + DeviceManager.getIMEI());
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            List<ServiceProvider> serviceProviderList = JsonParser.parseListData(
                    joData.optString("list"), ServiceProvider.class);
            // Success carries the parsed providers, the page number and the clear flag; nothing is
            // cached locally.
            EventBus.getDefault().post(ServiceProviderListEvent.success(serviceProviderList).setpNum(pre_pNum)
                    .setNeedClearSelected(clearSelected));
        } catch (Exception e) {
            Logger.e("ShopManager.requestServiceProviderList error", e);
            // The failure event again carries only the page number.
            EventBus.getDefault().post(ServiceProviderListEvent.fail().setpNum(pre_pNum));
        }
    }

    /**
     * 获取全部分类
     */
    public void tryRequestAllClassify() {
        // Submits an AllClassifyTask to the pool; completion is signalled by AllClassifyEvent.
        App.getThreadPool().execute(new AllClassifyTask(this));
    }

    /**
     * 服务超市获取全部分类
     */
    public static void requestAllClassify(ShopManager shopManager) {
        try {
            // Blocking GET of the whole category tree; on success the local classify table is
            // rebuilt from scratch.
            HttpRequest request = HttpRequest.get(AppConfig.getAllClassifyUrl());
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestAllClassify url:" + request);
                Logger.d("ShopManager.requestAllClassify body:" + response);
                Logger.d("ShopManager.requestAllClassify code:" + responseCode);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // data.items holds first-level categories, each with "hots" and "more" arrays of
            // second-level ones; getJSONArray throws if either array is absent.
            JSONArray joArrayList = joData.optJSONArray("items");
            // The table is cleared before parsing, so categories dropped by the server disappear,
            // unlike the province table.
            shopManager.getClassifyDao().deleteAll();
            for (int i = 0; i < joArrayList.length(); i++) {
                JSONObject subjo = joArrayList.getJSONObject(i);
                Classify classify = JsonParser.parseData(subjo.toString(), Classify.class);
                // First-level rows get isFirst true and the sentinel parent "0";
                // loadFirstClassifyList finds them by the isFirst flag alone.
                classify.setIsFirst(true);
                classify.setBelongCode("0");
                JSONArray joTopArrayList = subjo.getJSONArray("hots");
                for (int m = 0; m < joTopArrayList.length(); m++) {
                    Classify CTop = JsonParser.parseData(joTopArrayList.get(m).toString(), Classify.class);
                    CTop.setIsFirst(false);
                    // Children point at their parent's catCode, which is the key the right-hand
                    // panel queries use.
                    CTop.setBelongCode(classify.getCatCode());
                    // The isTop flag splits a first-level category's children: "hots" rows get
                    // true, "more" rows get false, and the two loadRight queries rely on that.
                    CTop.setIsTop(true);
                    shopManager.getClassifyDao().insertOrReplace(CTop);
                }
                JSONArray joMoreArrayList = subjo.getJSONArray("more");
                for (int j = 0; j < joMoreArrayList.length(); j++) {
                    Classify CMore = JsonParser.parseData(joMoreArrayList.get(j).toString(), Classify.class);
                    CMore.setIsFirst(false);
                    // Rows from "more" are stored with isTop false, so loadRightMoreClassifyList
                    // can find them.
                    CMore.setIsTop(false);
                    CMore.setBelongCode(classify.getCatCode());
                    shopManager.getClassifyDao().insertOrReplace(CMore);
                }
                // The parent row is written last, after all its children.
                shopManager.getClassifyDao().insertOrReplace(classify);
            }
            // The success event is posted only after every item has been stored.
            EventBus.getDefault().post(AllClassifyEvent.success());
        } catch (Exception e) {
            Logger.e("ShopManager.requestAllClassify error", e);
            // On failure listeners get a fail event; any rows written before the error stay in the
            // table.
            EventBus.getDefault().post(AllClassifyEvent.fail());
        }
    }

    /**
     * Same per-call lookup from the KeyValueStore session as getProvinceDao.
     */
    public ClassifyDao getClassifyDao() {
        return KeyValueStore.getInstance().getDaoSession().getClassifyDao();
    }

    /**
     * 获取全部一级分类列表
     */
    public List<Classify> loadFirstClassifyList() {
        // First-level categories sorted by catCode; positions in this list are the indexes the
        // loadSelectedRight methods expect.
        return getClassifyDao().queryBuilder().where(ClassifyDao.Properties.IsFirst.eq(true))
                .orderAsc(ClassifyDao.Properties.CatCode).list();
    }

    /**
     * 通过一级分类位置获取选中数据分类 (热门)
     */
    public List<Classify> loadSelectedRightHotClassifyList(int firstSelected) {
        // firstSelected is an index into loadFirstClassifyList and must be below its size; an
        // empty table returns an empty list instead of failing. The list query runs twice here.
        return loadFirstClassifyList().size() > 0 ? loadRightHotClassifyList(loadFirstClassifyList()
                .get(firstSelected).getCatCode()) : new ArrayList<Classify>();
    }

    /**
     * 通过一级分类id获取右边分类 (热门)
     */
    public List<Classify> loadRightHotClassifyList(String keyWord) {
        // Children of the given first-level catCode that came from the "hots" array.
        return getClassifyDao().queryBuilder().where(ClassifyDao.Properties.IsFirst.eq(false),
                ClassifyDao.Properties.IsTop.eq(true), ClassifyDao.Properties.BelongCode.eq(keyWord)).list();
    }

    /**
     * 通过一级分类id获取右边分类 (更多)
     */
    public List<Classify> loadRightMoreClassifyList(String keyWord) {
        // Children of the given first-level catCode that came from the "more" array.
        return getClassifyDao().queryBuilder().where(ClassifyDao.Properties.IsFirst.eq(false),
                ClassifyDao.Properties.IsTop.eq(false), ClassifyDao.Properties.BelongCode.eq(keyWord)).list();
    }

    /**
     * 通过一级分类位置获取选中数据分类 (更多)
     */
    public List<Classify> loadSelectedRightMoreClassifyList(int firstSelected) {
        // Same index contract as the hot variant: index 2 reads the third first-level category, by
        // catCode order, and returns its "more" children.
        return loadFirstClassifyList().size() > 0 ? loadRightMoreClassifyList(loadFirstClassifyList().get(
                firstSelected).getCatCode()) : new ArrayList<Classify>();
    }

    /**
     * 判断是否有全部分类的数据
     */
    public boolean hasFirstClassify() {
        // True once requestAllClassify has stored at least one first-level category; it runs the
        // full query to find out.
        return loadFirstClassifyList().size() > 0;
    }

    /**
     * 获取热门搜索
     */
    public void tryRequestHotSearch() {
        // Submits a HotSearchTask; the result arrives as HotSearchEvent and is read back with
        // getSearchTextList(MARKET_SEARCH_HOT).
        App.getThreadPool().execute(new HotSearchTask(this));
    }

    /**
     * 服务超市获取热门搜索
     */
    public static void requestHotSearch(ShopManager shopManager) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getMarketHotSearchUrl());
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestHotSearch url:" + request);
                Logger.d("ShopManager.requestHotSearch body:" + response);
                Logger.d("ShopManager.requestHotSearch code:" + responseCode);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // data.list is stored verbatim as a JSON string under the hot-search key, replacing
            // the previous value.
            KeyValueStore.getInstance().updateKV(MARKET_SEARCH_HOT, joData.optString("list"));
            EventBus.getDefault().post(HotSearchEvent.success());
        } catch (Exception e) {
            Logger.e("ShopManager.requestHotSearch error", e);
            EventBus.getDefault().post(HotSearchEvent.fail());
        }
    }

    /**
     * 获取保存的搜索记录
     */
    public List<String> getSearchTextList(String searchType) {
        List<String> searchTextList;
        try {
            if (false) {
                // 解析方法不声明 JSONException，此处保证下面的 catch 可编译
                throw (JSONException) null;
            }
            // searchType is a KeyValueStore key, normally MARKET_SEARCH_RECENTLY or
            // MARKET_SEARCH_HOT.
            String searchTextListStr = KeyValueStore.getInstance().getV(searchType);
            // A missing or empty stored value gives a new empty list; callers may change the
            // returned list.
            if (!TextUtils.isEmpty(searchTextListStr)) {
                searchTextList = JsonParser.parseListData(searchTextListStr, String.class);
            } else {
                searchTextList = new ArrayList<>();
            }
        } catch (JSONException e) {
            Logger.e("ShopManager.getSearchTextList error", e);
            // A parse failure degrades to an empty list rather than passing the exception to the
            // caller.
            searchTextList = new ArrayList<>();
        }
        return searchTextList;
    }

    /**
     * Static DAO accessors so the static request methods can reach the tables without the manager
     * argument.
     */
    private static ServiceDao getServiceDao2() {
        return KeyValueStore.getInstance().getDaoSession().getServiceDao();
    }

    private static ServiceProviderDao getServiceProviderDao2() {
        return KeyValueStore.getInstance().getDaoSession().getServiceProviderDao();
    }

    /**
     * Returns the cached first page of recommended services, written by requestRecomServiceList.
     */
    public List<Service> getRecomServiceList() {
        return getServiceDao2().loadAll();
    }

    /**
     * Returns the cached first page of recommended shops, written by requestRecomShopList.
     */
    public List<ServiceProvider> getRecomShopList() {
        return getServiceProviderDao2().loadAll();
    }

    /**
     * 获取推荐服务列表
     */
    public void tryRequestRecomServiceList(final int pageNum) {
        // Submits a RecomServiceListTask for the given page to the pool.
        App.getThreadPool().execute(new RecomServiceListTask(this, pageNum));
    }

    public static void requestRecomServiceList(ShopManager shopManager, int pageNum) {
        try {
            // pageNum goes into the URL built by AppConfig; page 1 has a caching side effect the
            // later pages do not.
            HttpRequest request = HttpRequest.get(AppConfig.getRecomServiceListUrl(pageNum));
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestRecomServiceList url:" + request);
                Logger.d("ShopManager.requestRecomServiceList code:" + responseCode);
                Logger.d("ShopManager.requestRecomServiceList body:" + response);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // Only page 1 replaces the local table, so the cache always holds the first page;
            // later pages reach listeners only through the event.
            if (pageNum == 1) {
                // The table is cleared before inserting, so services missing from the new first
                // page are dropped.
                getServiceDao2().deleteAll();
                getServiceDao2().insertOrReplaceInTx(JsonParser.parseListData(joData.optString("list"), Service.class));
            }
            // The list is parsed again for the event, so listeners get different objects from the
            // ones just stored.
            List<Service> recomList = JsonParser.parseListData(joData.optString("list"), Service.class);
            // The event carries the page number through setUpName so listeners can choose between
            // replacing and appending.
            EventBus.getDefault().post(RecomServiceEvent.success(recomList).setUpName(pageNum));
        } catch (Exception e) {
            Logger.e("ShopManager.requestRecomServiceList error", e);
            // The failure event carries no page number.
            EventBus.getDefault().post(RecomServiceEvent.fail());
        }
    }

    /**
     * 获取推荐商家列表
     */
    public void tryRequestRecomShopList(final int pageNum) {
        // Submits a RecomShopListTask for the given page to the pool.
        App.getThreadPool().execute(new RecomShopListTask(this, pageNum));
    }

    public static void requestRecomShopList(ShopManager shopManager, int pageNum) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getRecomShopListUrl(pageNum));
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestRecomShopList url:" + request);
                Logger.d("ShopManager.requestRecomShopList code:" + responseCode);
                Logger.d("ShopManager.requestRecomShopList body:" + response);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            // Same page-1-only caching rule as the recommended services, applied to the service
            // provider table.
            if (pageNum == 1) {
                getServiceProviderDao2().deleteAll();
                getServiceProviderDao2().insertOrReplaceInTx(JsonParser.parseListData(jo.optJSONObject("data").optString("list"), ServiceProvider.class));
            }
            // The event list is parsed separately from the cached copy, and the page number is
            // attached with setUpNum.
            List<ServiceProvider> recomList = JsonParser.parseListData(jo.optJSONObject("data").optString("list"), ServiceProvider.class);
            EventBus.getDefault().post(RecomShopEvent.success(recomList).setUpNum(pageNum));
        } catch (Exception e) {
            Logger.e("ShopManager.requestRecomShopList error", e);
            EventBus.getDefault().post(RecomShopEvent.fail());
        }
    }

    /**
     * Values passed as opraType to postRecordDispatch, recording what happened to a dispatch
     * prompt.
     */
    public static final int DISPATCH_PUPUP = 1;
    public static final int DISPATCH_CLICK_YES = 2;
    public static final int DISPATCH_CLICK_NO = 3;
    public static final int DISPATCH_CLICK_OVERTIME = 4;

    /**
     * 提交配单反馈
     */
    public void tryPostRecordDispatch(final long jfId, final String orderId, final int opraType) {
        // Submits a PostRecordDispatchTask to the pool; nothing reports back, success or failure.
        App.getThreadPool().execute(new PostRecordDispatchTask(this, jfId, orderId, opraType));
    }

    /**
     * 服务超市提交配单反馈
     */
    public static void postRecordDispatch(ShopManager shopManager, long jfId, String orderId, int opraType) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getPostRecordDispatchUrl());
            request.part("jfId", jfId);
            // orderId reaches this method Base64-encoded and is decoded before sending.
            request.part("orderId", StringUtils.decodeBase64(orderId));
            request.part("opraType", opraType);
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.postRecordDispatch url:" + request);
                Logger.d("ShopManager.postRecordDispatch code:" + responseCode);
                Logger.d("ShopManager.postRecordDispatch body:" + response);
                Logger.d("ShopManager.postRecordDispatch paramas.jfId:" + jfId);
                Logger.d("ShopManager.postRecordDispatch paramas.orderId:" + StringUtils.decodeBase64(orderId));
                Logger.d("ShopManager.postRecordDispatch paramas.opraType:" + opraType);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            // This endpoint's result code is read from "resultCode" in camel case, unlike the
            // "resultcode" key the fetch methods read.
            int resultCode = jo.optInt("resultCode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultCode=" + resultCode);
            }
        } catch (Exception e) {
            // Failures are only logged and no event is posted, so callers get no signal either
            // way.
            Logger.e("ShopManager.postRecordDispatch error", e);
        }
    }

    /**
     * 提交找服务搜索点击记录
     */
    public void tryPostRecordSearchAction(final Map<String, String> paramemters, final String destType, final String destId,
            final String source_mobile, final String searchId, final int desIndex) {
        App.getThreadPool().execute(new PostRecordSearchActionTask(this, paramemters, destType, destId, source_mobile, searchId, desIndex));
    }

    /**
     * 服务超市提交找服务搜索点击记录
     */
    public static void postRecordSearchAction(ShopManager shopManager, Map<String, String> paramemters, String destType, String destId,
            String source_mobile, String searchId, int desIndex) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getPostRecordSearchActionUrl());
            // Starts at "1", the default overall order, and is changed only by a recognised "sort"
            // value.
            String orderCode = "1";// 排序条件，默认综合
            // A null map sends no filter parts and no orderCode, only the fixed parts after this
            // block.
            if (paramemters != null) {
                Set keySet = paramemters.keySet();
                for (Object aKeySet : keySet) {
                    String key = (String) aKeySet;
                    String value = TextUtils.isEmpty(paramemters.get(key)) ? "" : paramemters.get(key);
                    // The user's search text is sent under the server's name "keywords".
                    if (key.equals("searchText")) {
                        request.part("keywords", value);
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.postRecordSearchAction paramemters:keywords==" + value);
                        }
                    } else if (key.equals("prodLine") && !TextUtils.isEmpty(paramemters.get("prodAndCatName"))) {
                        request.part("catCode", value);
                        request.part("catName", paramemters.get("prodAndCatName"));
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.postRecordSearchAction paramemters:catCode==" + value);
                            Logger.d("ShopManager.postRecordSearchAction paramemters:catName==" + paramemters.get("prodAndCatName"));
                        }
                    } else if (key.equals("prodLine") || key.equals("cat1") || key.equals("cat2") || key.equals("cat3")) {
                        StringBuilder catName = new StringBuilder();
                        StringBuilder catCode = new StringBuilder();
                        // The value must exist in the classify table; its belongCode is then
                        // loaded as the parent, and a missing parent row leaves only the child's
                        // own name and code.
                        Classify classify = shopManager.getClassifyDao().load(shopManager.getClassifyDao().load(value).getBelongCode());
                        // "-" is the separator here, while the list requests join names with ",".
                        if (classify != null) {
                            catName.append(classify.getCatName()).append("-");
                            catCode.append(classify.getCatCode()).append("-");
                        }
                        catName.append(shopManager.getClassifyDao().load(value).getCatName());
                        // The code is always appended, so with no parent row catCode is just the
                        // value itself.
                        catCode.append(value);
                        request.part("catName", catName.toString());
                        request.part("catCode", catCode.toString());
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.postRecordSearchAction paramemters:catName==" + catName.toString());
                            Logger.d("ShopManager.postRecordSearchAction paramemters:catCode==" + catCode);
                        }
                    } else if (key.equals("sort")) {
                        // String switch mapping sort strings to order codes; a value not listed
                        // keeps the current orderCode, which is "1" unless an earlier case changed
                        // it.
                        switch (value) {
                            case "":// 默认 --综合
                                orderCode = "1";
                                break;
                            case SERVICE_GOODRATE_DESC:
                                orderCode = "2";
                                break;
                            case SERVICE_PROVIDER_VOLUME_DESC:
                                // Sales-volume sort is code "3" for shop results and "6"
                                // otherwise, so "volume,desc" with destType "service" sends "6",
                                // like "serviceVolume,desc".
                                if ("shop".equals(destType)) {
                                    orderCode = "3";
                                } else {
                                    orderCode = "6";
                                }
                                break;
                            case SERVICE_VOLUME_DESC:
                                orderCode = "6";
                                break;
                            case SERVICE_PRICE_DESC:// 价格降序
                                orderCode = "4_1";
                                break;
                            case SERVICE_PRICE_ASC:// 价格升序
                                orderCode = "4_2";
                                break;
                        }
                    } else if (key.equals("gtPrice")) {
                        // The price range bounds are renamed for this endpoint: gtPrice becomes
                        // priceOrder_begin and ltPrice becomes priceOrder_end.
                        request.part("priceOrder_begin", value);
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.postRecordSearchAction paramemters:priceOrder_begin==" + value);
                        }
                    } else if (key.equals("ltPrice")) {
                        request.part("priceOrder_end", value);
                        if (AppConfig.isDebug()) {
                            Logger.d("ShopManager.postRecordSearchAction paramemters:priceOrder_end==" + value);
                        }
                    } else if (key.equals("locs")) {
                        // A location is sent only when non-empty, as its Chinese name from the
                        // province table plus the raw code.
                        if (!TextUtils.isEmpty(value)) {
                            request.part("locName", shopManager.getProvinceDao().load(value).getCnname());
                            request.part("locCode", value);
                            if (AppConfig.isDebug()) {
                                Logger.d("ShopManager.postRecordSearchAction paramemters:locName==" + shopManager.getProvinceDao().load(value).getCnname());
                                Logger.d("ShopManager.postRecordSearchAction paramemters:locCode==" + value);
                            }
                        }
                    }
                }
                // Sent once after the loop, so the last sort value seen wins, and it is sent only
                // when a map was given.
                request.part("orderCode", orderCode);
                if (AppConfig.isDebug()) {
                    Logger.d("ShopManager.postRecordSearchAction paramemters:orderCode==" + orderCode);
                }
            }
            // User, device and destination parts are added whatever the map holds; the two
            // optional fields after them are skipped when empty.
            request.part("jfId", JSecurityManager.getCurrentLoginUser().getPersonId());
            request.part("uniqueId", DeviceManager.getIMEI());
            request.part("destType", destType);
            request.part("destId", destId);
            if (!TextUtils.isEmpty(source_mobile)) {
                request.part("source_mobile", source_mobile);
            }
            if (!TextUtils.isEmpty(searchId)) {
                request.part("searchId", searchId);
            }
            // desIndex arrives zero-based and is sent one-based: a tap on the first result, index
            // 0, is reported as 1.
            request.part("desIndex", ++desIndex);
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.postRecordSearchAction paramemters:jfId==" + JSecurityManager.getCurrentLoginUser().getPersonId());
                Logger.d("ShopManager.postRecordSearchAction paramemters:uniqueId==" + DeviceManager.getIMEI());
                Logger.d("ShopManager.postRecordSearchAction paramemters:destType==" + destType);
                Logger.d("ShopManager.postRecordSearchAction paramemters:destId==" + destId);
                Logger.d("ShopManager.postRecordSearchAction paramemters:source_mobile==" + source_mobile);
                Logger.d("ShopManager.postRecordSearchAction paramemters:searchId==" + searchId);
                // The pre-decrement undoes the earlier increment so the log shows the caller's
                // original index.
                Logger.d("ShopManager.postRecordSearchAction paramemters:desIndex==" + --desIndex);
                Logger.d("ShopManager.postRecordSearchAction paramemters url:" + request);
                Logger.d("ShopManager.postRecordSearchAction paramemters code:" + responseCode);
                Logger.d("ShopManager.postRecordSearchAction paramemters body:" + response);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code =" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            // Uses the camel-case "resultCode" key, like postRecordDispatch, and also reports
            // nothing back to callers.
            int resultCode = jo.optInt("resultCode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultCode =" + resultCode);
            }
        } catch (Exception e) {
            Logger.e("ShopManager.postRecordSearchAction error", e);
        }
    }

    /**
     * Candidate values for the optional source_mobile part of postRecordSearchAction.
     */
    public static final String SOURCE_MOBILE_ONE = "1";
    public static final String SOURCE_MOBILE_TWO = "2";

    /**
     * 获取服务超市的广告轮播
     */
    public void tryRequestServiceMarketCube() {
        // Submits a ServiceMarketCubeTask; completion is signalled by CubeEvent.
        App.getThreadPool().execute(new ServiceMarketCubeTask(this));
    }

    /**
     * 服务超市获取广告轮播图
     */
    public static void requestServiceMarketCube(ShopManager shopManager) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getServiceMarketCubeUrl());
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestServiceMarketCube url:" + request);
                Logger.d("ShopManager.requestServiceMarketCube body:" + response);
                Logger.d("ShopManager.requestServiceMarketCube code:" + responseCode);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // data.lines is stored raw under this instance's cubeCacheKey, so the argument must be
            // the same manager that reads it back.
            KeyValueStore.getInstance().updateKV(shopManager.cubeCacheKey, joData.optString("lines"));
            EventBus.getDefault().post(CubeEvent.success());
        } catch (Exception e) {
            Logger.e("ShopManager.requestServiceMarketCube error", e);
            // On failure the previously cached cube data is kept.
            EventBus.getDefault().post(CubeEvent.fail());
        }
    }

    /**
     * 获取所有广告轮播图
     */
    public List<List<MarketCube>> getAllServiceMarketCubeList() {
        // Always returns a list, empty when nothing is cached or the cached text fails to parse.
        List<List<MarketCube>> allCubeList = new ArrayList<>();
        // Reads the raw string stored by requestServiceMarketCube under the same key.
        String allCubeStr = KeyValueStore.getInstance().getV(cubeCacheKey);
        if (!TextUtils.isEmpty(allCubeStr)) {
            try {
                // The cached value is an array of arrays: for example, [[a,b],[c]] becomes two
                // inner lists of two and one MarketCube.
                JSONArray ja = new JSONArray(allCubeStr);
                for (int i = 0; i < ja.length(); i++) {
                    // Each element is re-read as a string and parsed into one row of cubes, in
                    // order.
                    List<MarketCube> subCubeList = JsonParser.parseListData(ja.optString(i), MarketCube.class);
                    allCubeList.add(subCubeList);
                }
            } catch (JSONException e) {
                // A parse error keeps the rows added so far and drops the rest.
                Logger.e("ShopManager.getAllServiceMarketCubeList error", e);
            }
        }
        // Callers should expect possibly partial data after a parse error rather than an
        // exception.
        return allCubeList;
    }

    /**
     * 保存最近搜索
     */
    public void updateRecentlyData(String paramemter) {
        // 先获取之前保存的最近搜索
        List<String> paramemters = ShopManager.getInstance().getSearchTextList(MARKET_SEARCH_RECENTLY);
        // 已存在则先移除
        int index = paramemters.indexOf(paramemter);
        // Removing an existing copy first means a repeated search moves to the end instead of
        // being stored twice.
        if (index != -1) {
            paramemters.remove(paramemter);
        }

        // The newest entry is always last; while fewer than recentMaxCount, 10, are stored it is
        // just appended.
        if (paramemters.size() < recentMaxCount) {// 未达到上限，直接添加
            paramemters.add(paramemter);
            KeyValueStore.getInstance().updateKV(MARKET_SEARCH_RECENTLY, JsonParser.listStringToJsArray(paramemters));
        } else {// 如果已经存满数据
            // When full, the oldest entry at index 0 is dropped first: with 10 stored and a new
            // term, the list stays at 10 with the term at the end.
            paramemters.remove(0);
            paramemters.add(paramemter);
            KeyValueStore.getInstance().updateKV(MARKET_SEARCH_RECENTLY, JsonParser.listStringToJsArray(paramemters));
        }
    }

    /**
     * KeyValueStore keys: ads, business counts, and the duty fields written by requestDutyStatus.
     */
    public static final String KEY_SERVICE_AD = "serviceAd";
    public static final String KEY_TOTAL_BUSINESS = "totalBusiness";
    public static final String KEY_TODAY_BUSINESS = "todayBusiness";

    /**
     * Each duty key holds one field of the last successful duty-status response, stored as a
     * string.
     */
    public static final String KEY_DUTY_HASAUTH = "dutyHasAuth";
    public static final String KEY_DUTY_STATUS = "dutyStatus";
    public static final String KEY_DUTY_CONTEXT = "dutyContext";
    public static final String KEY_DUTY_ISSHOW = "dutyIsShow";
    public static final String KEY_DUTY_WARN = "dutyWarn";
    public static final String KEY_DUTY_WORKTIME = "dutyWorkTime";
    public static final String KEY_DUTY_RESTTIME = "dutyRestTime";
    public static final String KEY_DUTY_RECODE_WARN_TIME = "dutyWarnTime";

    // 值班状态取服务器的数据
    public static final String DUTY_STATUS_OFF = "0";
    /**
     * Duty status codes as sent by the server; "4" has no constant.
     */
    public static final String DUTY_STATUS_ON = "1";
    public static final String DUTY_STATUS_REST = "2";
    public static final String DUTY_STATUS_CANNOT_DUTY_ON = "3";
    public static final String DUTY_STATUS_TIMEOUT = "5";
    /**
     * Compared with the stored hasAuth value and shares the "1" value with DUTY_STATUS_ON, though
     * the two are used for different fields.
     */
    public static final String DUTY_STATUS_HAS_AUTH = "1";

    /**
     * 获取值班状态
     */
    public void tryRequestDutyStatus() {
        // Duty-status work goes to App's single executor rather than the shared pool.
        App.getSingleExecutor().execute(new DutyStatusTask(this));
    }

    /**
     * 获取值班状态
     */
    public static void requestDutyStatus(ShopManager shopManager) {
        try {
            String url = AppConfig.getInitDutyStatusUrl();
            HttpRequest request = HttpRequest.get(url);
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestDutyStatus url:" + url);
                Logger.d("ShopManager.requestDutyStatus code:" + responseCode);
                Logger.d("ShopManager.requestDutyStatus body:" + response);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            // getInt, unlike the optInt used elsewhere, throws when "resultcode" is missing, which
            // also ends in the catch below.
            int resultCode = jo.getInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // Numbers and booleans are stored as strings, so "1" in KEY_DUTY_HASAUTH means
            // authorised, as isHasDutyAuth checks.
            KeyValueStore.getInstance().updateKV(KEY_DUTY_HASAUTH, "" + joData.optInt("hasAuth"));
            KeyValueStore.getInstance().updateKV(KEY_DUTY_STATUS, "" + joData.optInt("status"));
            KeyValueStore.getInstance().updateKV(KEY_DUTY_CONTEXT, joData.optString("context"));
            // optBoolean yields false when isShow is absent, so the stored value is "true" or
            // "false".
            KeyValueStore.getInstance().updateKV(KEY_DUTY_ISSHOW, "" + joData.optBoolean("isShow"));
            KeyValueStore.getInstance().updateKV(KEY_DUTY_WARN, joData.optString("warn"));
            KeyValueStore.getInstance().updateKV(KEY_DUTY_WORKTIME, joData.optString("workTime"));
            KeyValueStore.getInstance().updateKV(KEY_DUTY_RESTTIME, joData.optString("restTime"));
            // The event repeats the status string just stored so listeners need not read it back.
            EventBus.getDefault().post(
                    DutyStatusEvent2.success().setDutyStatus("" + joData.optInt("status")).silence(true).showDialog(true));
        } catch (Exception e) {
            Logger.e("ShopManager.requestDutyStatus error", e);
            // Any failure resets hasAuth to "0", so isHasDutyAuth becomes false until a later
            // request succeeds.
            KeyValueStore.getInstance().updateKV(KEY_DUTY_HASAUTH, "0");
            EventBus.getDefault().post(DutyStatusEvent2.fail().silence(true));
        }
    }

    /**
     * 切换值班状态
     */
    public void tryUpdateDutyStatus(String status, boolean isFromSystemAlertPageSwitch) {
        // Status changes run on the same single executor as the status fetch.
        App.getSingleExecutor().execute(new UpdateDutyStatusTask(this, status, isFromSystemAlertPageSwitch));
    }

    /**
     * 检查是否有值班权限
     */
    public boolean isHasDutyAuth() {
        // Reads only the cached value, so it reflects the last requestDutyStatus and is false
        // before any has run.
        return DUTY_STATUS_HAS_AUTH.equals(KeyValueStore.getInstance().getV(KEY_DUTY_HASAUTH));
    }

    /**
     * 获取服务市场的推荐数据
     */
    public void tryRequestServiceMarketActivitiesList() {
        // Submits an ActivitiesListTask to the pool; success is signalled by ActivitiesEvent.
        App.getThreadPool().execute(new ActivitiesListTask(this));
    }

    /**
     * 服务市场获取活动(服务市场推荐)
     */
    public static void requestServiceMarketActivitiesList(ShopManager shopManager) {
        try {
            String url = AppConfig.getServiceMarketActivitiesUrl();
            HttpRequest request = HttpRequest.get(url);
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestServiceMarketActivitiesList url:" + request);
                Logger.d("ShopManager.requestServiceMarketActivitiesList code:" + responseCode);
                Logger.d("ShopManager.requestServiceMarketActivitiesList body:" + response);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code=" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            int resultCode = jo.optInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("resultcode=" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // optLong gives 0 when deadlineTime is absent, which makes showActivities false.
            long deadlineTime = joData.optLong("deadlineTime");
            // The activities table is replaced wholesale on each successful fetch.
            getActivitiesDao2().deleteAll();
            getActivitiesDao2().insertOrReplaceInTx(JsonParser.parseListData(joData.optString("list"), Activities.class));
            // The deadline is stored as decimal text and read back by
            // getServiceMarketActivitiesDeadline.
            KeyValueStore.getInstance().updateKV(shopManager.activitiesDeadlineKey, "" + deadlineTime);
            // Listeners get only a bare event and then read loadAllActivities and showActivities.
            EventBus.getDefault().post(new ActivitiesEvent());
        } catch (Exception e) {
            // Failures only log, and the cached activities and deadline stay as they were.
            Logger.e("ShopManager.requestServiceMarketActivitiesList error", e);
        }
    }

    /**
     * Per-instance KeyValueStore keys, read by the static request methods through their
     * ShopManager argument.
     */
    private String activitiesDeadlineKey = "key_service_market_activities_deadline";
    private String cubeCacheKey = "key_service_market_cube";

    private static ActivitiesDao getActivitiesDao2() {
        return KeyValueStore.getInstance().getDaoSession().getActivitiesDao();
    }

    public boolean showActivities() {
        // True only while the stored deadline is later than TimeUtils.currentTimeMillis() and at
        // least one activity is cached; a missing deadline counts as 0.
        return getServiceMarketActivitiesDeadline() > TimeUtils.currentTimeMillis() && loadAllActivities().size() > 0;
    }

    public List<Activities> loadAllActivities() {
        return getActivitiesDao2().loadAll();
    }

    public long getServiceMarketActivitiesDeadline() {
        // An empty stored value counts as 0; otherwise the stored digits are parsed as a long.
        return TextUtils.isEmpty(KeyValueStore.getInstance().getV(activitiesDeadlineKey)) ? 0
                : Long.valueOf(KeyValueStore.getInstance().getV(activitiesDeadlineKey));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LightAppRefreshEvent event) {
        // Refreshes ads, duty status and provinces together when the light app refreshes.
        tryRequestServiceMarketAds();
        tryRequestDutyStatus();
        // This check reads the cached hasAuth from an earlier fetch, because the duty-status
        // request just queued has not yet finished.
        if (isHasDutyAuth()) {
            tryRequestBusinessCount();
            tryRequestBusinessList("0", "init");
        }
        // The province list is refreshed whatever the duty authority is.
        tryRequestProvinceList();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ServiceAdsRefreshEvent event) {
        // Only the ads are refreshed for this event.
        tryRequestServiceMarketAds();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DayChangedEvent event) {
        // The duty status is refreshed only when TimeUtils.isZeroTime() holds at the moment the
        // event arrives.
        if (TimeUtils.isZeroTime()) {
            tryRequestDutyStatus();
        }
    }

    /**
     * Business rows are read and filtered by flag in loadBusinessList.
     */
    public BusinessDao getBusinessDao() {
        return KeyValueStore.getInstance().getDaoSession().getBusinessDao();
    }

    public void tryRequestBusinessCount() {
        // Submits a BusinessCountTask; the counts are written to the two business keys.
        App.getThreadPool().execute(new BusinessCountTask(this));
    }

    public static void requestBusinessCount(ShopManager shopManager) {
        try {
            String url = AppConfig.getBusinessCountUrl();
            HttpRequest request = HttpRequest.get(url);
            int responseCode = request.code();
            String response = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ShopManager.requestBusinessCount url:" + url);
                Logger.d("ShopManager.requestBusinessCount code:" + responseCode);
                Logger.d("ShopManager.requestBusinessCount body:" + response);
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("code" + responseCode);
            }
            JSONObject jo = new JSONObject(response);
            // getInt throws on a missing "resultcode", which also ends in the fail event.
            int resultCode = jo.getInt("resultcode");
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("requestCode" + resultCode);
            }
            JSONObject joData = jo.optJSONObject("data");
            // Both counts are stored as the raw strings from the response.
            KeyValueStore.getInstance().updateKV(KEY_TOTAL_BUSINESS, joData.optString("totalOpportunity"));
            KeyValueStore.getInstance().updateKV(KEY_TODAY_BUSINESS, joData.optString("todayOpportunity"));
            // Listeners read the counts back from KeyValueStore after this event.
            EventBus.getDefault().post(BusinessCountEvent.success());
        } catch (Exception e) {
            // The fail event is posted before logging; the old counts stay cached.
            EventBus.getDefault().post(BusinessCountEvent.fail());
            Logger.e("ShopManager.requestBusinessCount error", e);
        }
    }

    public void tryRequestBusinessList(String flag) {
        // Passes an empty opType to the two-argument form.
        tryRequestBusinessList(flag, "");
    }

    public void tryRequestBusinessList(final String flag, final String opType) {
        // Submits a BusinessListTask with the flag and opType; LightAppRefreshEvent uses flag "0"
        // with opType "init".
        App.getThreadPool().execute(new BusinessListTask(this, flag, opType));
    }

    public List<Business> loadBusinessList(String flag) {
        // Flag "0" returns every row in DAO order; any other flag filters on it and sorts by
        // pushedTime, newest first.
        if ("0".equals(flag)) {
            return getBusinessDao().loadAll();
        } else {
            return getBusinessDao().queryBuilder().where(BusinessDao.Properties.Flag.eq(flag)).orderDesc(BusinessDao.Properties.PushedTime).list();
        }
    }

    public void tryRequestDisaptchTimeOut(String orderId, String businessId) {
        // Only businessId goes to the DispatchTimeOutTask, which runs on the single executor.
        App.getSingleExecutor().execute(new DispatchTimeOutTask(this, businessId));
    }

    public boolean isShouldShowBusinessPushDialog() {
        // True when at least one stored business has flag "1".
        return loadBusinessList("1").size() > 0;
    }

    /**
     * 获取服务超市广告
     */
    public void tryRequestServiceMarketAds() {
        // Submits a ServiceMarketAdsTask to the pool; getServiceMarketAds reads the cached result.
        App.getThreadPool().execute(new ServiceMarketAdsTask(this));
    }

    /**
     * 读取缓存的服务超市广告
     */
    public List<Ad> getServiceMarketAds() {
        // Starts empty so a missing or unreadable cache yields an empty list, never null.
        List<Ad> adList = new ArrayList<>();
        try {
            String adListStr = KeyValueStore.getInstance().getV(KEY_SERVICE_AD);
            // The ads are stored as a JSON list string under KEY_SERVICE_AD and parsed on every
            // call.
            if (!TextUtils.isEmpty(adListStr)) {
                adList = JsonParser.parseListData(adListStr, Ad.class);
            }
        } catch (Exception e) {
            // Parse errors are logged and the empty list is returned.
            Logger.e("ShopManager.getServiceMarketAds error", e);
        }
        return adList;
    }
}
