/*
 * Keeps a local database copy of the user's favorites and footprints, each split into services,
 * shops and requirements, and syncs that copy with the server. The public tryRequest methods hand
 * work to the app thread pool. There the static request methods fetch a JSON page, require a
 * resultcode of 200, tag each parsed row with its belong value and insert it, first deleting that
 * category's rows when the timestamp is 0. Results reach callers only as EventBus success or fail
 * events posted from the worker thread. The load methods read stored rows newest first, and the
 * remove requests look up server ids from those rows by primary key.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.RequirementForFvOrFp;
import com.fensaro.jf.mobile.model.RequirementForFvOrFpDao;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;
import com.fensaro.jf.mobile.model.ServiceForFvOrFpDao;
import com.fensaro.jf.mobile.model.ShopForFvOrFp;
import com.fensaro.jf.mobile.model.ShopForFvOrFpDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyValueStore;
import unnamed.JsonParser;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.DelFootprintEvent;
import unnamed.NotCollectFavoriteEvent;
import unnamed.FvOrFpRequirementEvent;
import unnamed.FvOrFpServiceEvent;
import unnamed.FvOrFpShopEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

/**
 * Services, shops and requirements each have their own table, and one table holds both favorites
 * and footprints. The two are told apart only by the Belong column, which is filled from
 * BELONG_FAVORITE or BELONG_FOOTPRINT.
 */
public class MyFavoritesManager extends BaseManager {

    public MyFavoritesManager() {
        // The constructor publishes the new object as the shared instance. getInstance therefore
        // returns null until one object has been built, and a later construction replaces the
        // earlier one.
        instance = this;
    }

    /**
     * A plain static field, not volatile or synchronized, written only by the constructor.
     */
    private static MyFavoritesManager instance;

    public static MyFavoritesManager getInstance() {
        // Callers must not rely on a non-null result before some code has constructed the manager.
        return instance;
    }

    /**
     * Key values choose the table and the request parameters in requestNotCollectFavorite and
     * requestDelFootprint; a key that matches none of the three constants matches no branch there.
     */
    public static final int KEY_SERVICE = 0;
    public static final int KEY_SHOP = 1;
    public static final int KEY_REQUIREMENT = 2;
    /**
     * Written into each parsed row's Belong column and used as a filter in every load query, so
     * the favorite and footprint lists stay separate inside the same tables.
     */
    public static final int BELONG_FAVORITE = 0;// 属于收藏
    public static final int BELONG_FOOTPRINT = 1;// 属于足迹

    public static final String COMPONENTURL = "myfavoritesnew";


    /**
     * timestamp为0表示：替换全部
     */
    public void tryRequestFavoritesServices(final long timestamp) {
        // Runs the fetch on the shared pool, so the HTTP call and database writes happen off the
        // caller's thread. This method returns at once, and the outcome arrives later as an
        // FvOrFpServiceEvent with belong BELONG_FAVORITE.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestFavoritesServices(MyFavoritesManager.this, timestamp);
            }
        });
    }

    /**
     * Same hand-off for favorite shops; the outcome is an FvOrFpShopEvent with belong
     * BELONG_FAVORITE.
     */
    public void tryRequestFavoritesShops(final long timestamp) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestFavoritesShops(MyFavoritesManager.this, timestamp);
            }
        });
    }

    /**
     * Same hand-off for favorite requirements; the outcome is an FvOrFpRequirementEvent with
     * belong BELONG_FAVORITE.
     */
    public void tryRequestFavoritesRequirements(final long timestamp) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestFavoritesRequirements(MyFavoritesManager.this, timestamp);
            }
        });
    }


    /**
     * Removes one item from the server's favorites. id is the local primary key of a row in the
     * table chosen by key, and the reply is a NotCollectFavoriteEvent. No local row is deleted on
     * this path.
     */
    public void tryRequestNotCollectFavorite(final int key, final long id) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestNotCollectFavorite(MyFavoritesManager.this, key, id);
            }
        });
    }


    /**
     * Footprint counterpart of tryRequestFavoritesServices. It posts the same event class with
     * belong BELONG_FOOTPRINT, so subscribers must check belong to tell the two lists apart.
     */
    public void tryRequestFootprintServices(final long timestamp) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestFootprintServices(MyFavoritesManager.this, timestamp);
            }
        });
    }

    /**
     * Footprint shops; answered by an FvOrFpShopEvent with belong BELONG_FOOTPRINT.
     */
    public void tryRequestFootprintShops(final long timestamp) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestFootprintShops(MyFavoritesManager.this, timestamp);
            }
        });
    }

    /**
     * Footprint requirements; answered by an FvOrFpRequirementEvent with belong BELONG_FOOTPRINT.
     */
    public void tryRequestFootprintRequirements(final long timestamp) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestFootprintRequirements(MyFavoritesManager.this, timestamp);
            }
        });
    }


    /**
     * Deletes footprints on the server. An id of 0 clears the whole category named by key instead
     * of one row. Local rows are left as they are, and the DelFootprintEvent tells the receiver
     * which key and id were handled.
     */
    public void tryRequestDelFootprint(final int key, final long id) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                requestDelFootprint(MyFavoritesManager.this, key, id);
            }
        });
    }


    /**
     * Each DAO is fetched from the DaoSession held by KeyValueStore on every call; none is kept in
     * a field.
     */
    private static ServiceForFvOrFpDao getServiceDao() {
        return KeyValueStore.getInstance().getDaoSession().getServiceForFvOrFpDao();
    }

    private static ShopForFvOrFpDao getShopDao() {
        return KeyValueStore.getInstance().getDaoSession().getShopForFvOrFpDao();
    }

    private static RequirementForFvOrFpDao getRequirementDao() {
        return KeyValueStore.getInstance().getDaoSession().getRequirementForFvOrFpDao();
    }

    /**
     * A timestamp of 0 returns every favorite service. Any other value keeps only rows whose Time
     * is strictly less than it. For example, with stored times 300, 200 and 100, passing 200
     * returns only the row at 100. Results are ordered newest first.
     */
    public List<ServiceForFvOrFp> loadFavoriteServices(long timestamp) {
        QueryBuilder<ServiceForFvOrFp> qb = getServiceDao().queryBuilder().where(ServiceForFvOrFpDao.Properties.Belong.eq(BELONG_FAVORITE));
        if (timestamp != 0) {
            qb = qb.where(ServiceForFvOrFpDao.Properties.Time.lt(timestamp));
        }
        return qb.orderDesc(ServiceForFvOrFpDao.Properties.Time).list();
    }

    /**
     * Same query as loadFavoriteServices, run on the shop table.
     */
    public List<ShopForFvOrFp> loadFavoriteShops(long timestamp) {
        QueryBuilder<ShopForFvOrFp> qb = getShopDao().queryBuilder().where(ShopForFvOrFpDao.Properties.Belong.eq(BELONG_FAVORITE));
        if (timestamp != 0) {
            qb = qb.where(ShopForFvOrFpDao.Properties.Time.lt(timestamp));
        }
        return qb.orderDesc(ShopForFvOrFpDao.Properties.Time).list();
    }

    /**
     * Same query as loadFavoriteServices, run on the requirement table.
     */
    public List<RequirementForFvOrFp> loadFavoriteRequirements(long timestamp) {
        QueryBuilder<RequirementForFvOrFp> qb = getRequirementDao().queryBuilder().where(RequirementForFvOrFpDao.Properties.Belong.eq(BELONG_FAVORITE));
        if (timestamp != 0) {
            qb = qb.where(RequirementForFvOrFpDao.Properties.Time.lt(timestamp));
        }
        return qb.orderDesc(RequirementForFvOrFpDao.Properties.Time).list();
    }


    /**
     * Same as loadFavoriteServices but filtered to BELONG_FOOTPRINT, so favorites stored in the
     * same table are never returned.
     */
    public List<ServiceForFvOrFp> loadFootprintServices(long timestamp) {
        QueryBuilder<ServiceForFvOrFp> qb = getServiceDao().queryBuilder().where(ServiceForFvOrFpDao.Properties.Belong.eq(BELONG_FOOTPRINT));
        if (timestamp != 0) {
            qb = qb.where(ServiceForFvOrFpDao.Properties.Time.lt(timestamp));
        }
        return qb.orderDesc(ServiceForFvOrFpDao.Properties.Time).list();
    }

    /**
     * Footprint shops, with the same timestamp rule and newest-first order.
     */
    public List<ShopForFvOrFp> loadFootprintShops(long timestamp) {
        QueryBuilder<ShopForFvOrFp> qb = getShopDao().queryBuilder().where(ShopForFvOrFpDao.Properties.Belong.eq(BELONG_FOOTPRINT));
        if (timestamp != 0) {
            qb = qb.where(ShopForFvOrFpDao.Properties.Time.lt(timestamp));
        }
        return qb.orderDesc(ShopForFvOrFpDao.Properties.Time).list();
    }

    /**
     * Footprint requirements, with the same timestamp rule and newest-first order.
     */
    public List<RequirementForFvOrFp> loadFootprintRequirements(long timestamp) {
        QueryBuilder<RequirementForFvOrFp> qb = getRequirementDao().queryBuilder().where(RequirementForFvOrFpDao.Properties.Belong.eq(BELONG_FOOTPRINT));
        if (timestamp != 0) {
            qb = qb.where(RequirementForFvOrFpDao.Properties.Time.lt(timestamp));
        }
        return qb.orderDesc(RequirementForFvOrFpDao.Properties.Time).list();
    }

    // 若不存在应返回null
    public ServiceForFvOrFp loadFavoriteServiceByServiceId(String serviceId) {
        // The id is compared with the ServiceIdSecurity column, and only favorites are searched.
        // With no ordering, if several rows match, which one comes first is up to the database.
        List<ServiceForFvOrFp> list = getServiceDao().queryBuilder().where(ServiceForFvOrFpDao.Properties.ServiceIdSecurity.eq(serviceId),
                ServiceForFvOrFpDao.Properties.Belong.eq(BELONG_FAVORITE)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    // 若不存在应返回null
    public ShopForFvOrFp loadFavoriteShopByShopId(String shopId) {
        // The id is compared with the ShopIdSecurity column among favorite shops; the first match
        // is taken, in no set order.
        List<ShopForFvOrFp> list = getShopDao().queryBuilder().where(ShopForFvOrFpDao.Properties.ShopIdSecurity.eq(shopId),
                ShopForFvOrFpDao.Properties.Belong.eq(BELONG_FAVORITE)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    // 若不存在应返回null
    public RequirementForFvOrFp loadFavoriteRequirementByOrderId(String requirementId) {
        // Requirements are matched through their detail URL. The LIKE pattern "%=" plus the id
        // keeps rows whose URL ends with an equals sign followed by that id. For id 42, a URL
        // ending in "=42" matches, while one ending in "=421" does not.
        List<RequirementForFvOrFp> list = getRequirementDao().queryBuilder().where(RequirementForFvOrFpDao.Properties.RequirementDetailUrl.like("%" + "=" + requirementId),
                RequirementForFvOrFpDao.Properties.Belong.eq(BELONG_FAVORITE)).list();
        return list.size() > 0 ? list.get(0) : null;
    }


    /**
     * Sends timestamp as a query parameter and does all network and JSON work before any database
     * write. Any exception along the way, such as a network error, a non-JSON body, a missing data
     * object or a resultcode other than 200, reaches the catch. That branch logs the error and
     * posts a fail event.
     */
    public static void requestFavoritesServices(MyFavoritesManager mgr, long timestamp) {
        try {
            HttpRequest req = HttpRequest.get(AppConfig.getFavoritesServicesUrl("timestamp", timestamp));
            // The HTTP status is read only for the debug log; success is decided by resultcode in
            // the body.
            int code = req.code();
            String body = req.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesManager.requestFavoritesServices url:" + req);
                Logger.d("MyFavoritesManager.requestFavoritesServices code:" + code);
                Logger.d("MyFavoritesManager.requestFavoritesServices body:" + body);
            }
            JSONObject json = new JSONObject(body);
            // optInt yields 0 when resultcode is missing or not numeric, so such bodies fail the
            // check below.
            int rc = json.optInt("resultcode");
            if (rc != 200) {
                throw new ServerException("resultcode " + rc);
            }

            final List<ServiceForFvOrFp> list = new ArrayList<>();
            // The list is read as a string and parsed again, so data.list may be a JSON array or a
            // string holding one. A missing data object throws here, and a missing list parses as
            // an empty string and throws too; both end in the fail event.
            JSONArray arr = new JSONArray(json.optJSONObject("data").optString("list"));
            for (int i = 0; i < arr.length(); i++) {
                ServiceForFvOrFp obj = JsonParser.parseData(arr.get(i).toString(), ServiceForFvOrFp.class);
                // Belong is set locally rather than read from the server, and this step is what
                // files the row under favorites.
                obj.setBelong(BELONG_FAVORITE);
                list.add(obj);
            }

            // This delete removes only favorite services and leaves footprint rows in the same
            // table alone. With a nonzero timestamp nothing is deleted, and the new page is added
            // to what is stored.
            if (timestamp == 0) {
                final List<ServiceForFvOrFp> listDel = mgr.loadFavoriteServices(0);
                getServiceDao().deleteInTx(listDel);
            }
            // The success event below is posted only after this insert, so a subscriber that
            // reloads with loadFavoriteServices sees the new rows.
            getServiceDao().insertInTx(list);
            // The success event echoes the timestamp, so a subscriber can tell a full refresh (0)
            // from a later page.
            EventBus.getDefault().post(new FvOrFpServiceEvent().success().belong(BELONG_FAVORITE).timeStamp(timestamp));
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestFavoritesServices error", e);
            // The fail event carries belong but no timestamp.
            EventBus.getDefault().post(new FvOrFpServiceEvent().fail().belong(BELONG_FAVORITE));
        }
    }

    /**
     * Same flow as requestFavoritesServices, applied to the shop table and reported with
     * FvOrFpShopEvent.
     */
    public static void requestFavoritesShops(MyFavoritesManager mgr, long timestamp) {
        try {
            HttpRequest req = HttpRequest.get(AppConfig.getFavoritesShopsUrl("timestamp", timestamp));
            int code = req.code();
            String body = req.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesManager.requestFavoritesShops url:" + req);
                Logger.d("MyFavoritesManager.requestFavoritesShops code:" + code);
                Logger.d("MyFavoritesManager.requestFavoritesShops body:" + body);
            }
            JSONObject json = new JSONObject(body);
            int rc = json.optInt("resultcode");
            if (rc != 200) {
                throw new ServerException("resultcode " + rc);
            }

            final List<ShopForFvOrFp> list = new ArrayList<>();
            JSONArray arr = new JSONArray(json.optJSONObject("data").optString("list"));
            for (int i = 0; i < arr.length(); i++) {
                ShopForFvOrFp obj = JsonParser.parseData(arr.get(i).toString(), ShopForFvOrFp.class);
                obj.setBelong(BELONG_FAVORITE);
                list.add(obj);
            }

            if (timestamp == 0) {
                final List<ShopForFvOrFp> listDel = mgr.loadFavoriteShops(0);
                getShopDao().deleteInTx(listDel);
            }
            getShopDao().insertInTx(list);
            EventBus.getDefault().post(new FvOrFpShopEvent().success().belong(BELONG_FAVORITE).timeStamp(timestamp));
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestFavoritesShops error", e);
            EventBus.getDefault().post(new FvOrFpShopEvent().fail().belong(BELONG_FAVORITE));
        }
    }

    /**
     * Same flow for requirements, except that the request is a POST and each row also gets a type
     * icon URL.
     */
    public static void requestFavoritesRequirements(MyFavoritesManager mgr, long timestamp) {
        try {
            HttpRequest req = HttpRequest.post(AppConfig.getFavoritesRequirementsUrl("timestamp", timestamp));
            int code = req.code();
            String body = req.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesManager.requestFavoritesRequirements url:" + req);
                Logger.d("MyFavoritesManager.requestFavoritesRequirements code:" + code);
                Logger.d("MyFavoritesManager.requestFavoritesRequirements body:" + body);
            }
            JSONObject json = new JSONObject(body);
            int rc = json.optInt("resultcode");
            if (rc != 200) {
                throw new ServerException("resultcode " + rc);
            }

            final List<RequirementForFvOrFp> list = new ArrayList<>();
            JSONArray arr = new JSONArray(json.optJSONObject("data").optString("list"));
            for (int i = 0; i < arr.length(); i++) {
                RequirementForFvOrFp obj = JsonParser.parseData(arr.get(i).toString(), RequirementForFvOrFp.class);
                obj.setBelong(BELONG_FAVORITE);
                // Each element is parsed a second time as a raw JSONObject to copy typeIcon;
                // optString gives an empty string when that field is absent.
                obj.setTypeIconUrl(new JSONObject(arr.get(i).toString()).optString("typeIcon"));//解析typeIcon字段
                list.add(obj);
            }

            if (timestamp == 0) {
                final List<RequirementForFvOrFp> listDel = mgr.loadFavoriteRequirements(0);
                getRequirementDao().deleteInTx(listDel);
            }
            getRequirementDao().insertInTx(list);
            EventBus.getDefault().post(new FvOrFpRequirementEvent().success().belong(BELONG_FAVORITE).timeStamp(timestamp));
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestFavoritesRequirements error", e);
            EventBus.getDefault().post(new FvOrFpRequirementEvent().fail().belong(BELONG_FAVORITE));
        }
    }


    /**
     * Services and shops share one endpoint and are told apart by collectType 0 or 1; requirements
     * use another endpoint and send requirementId. A key outside the three constants leaves URL
     * empty, so no request is made and no event of either kind is posted.
     */
    public static void requestNotCollectFavorite(MyFavoritesManager mgr, int key, long id) {
        try {
            String URL = "";
            if (KEY_SERVICE == key || KEY_SHOP == key) {
                URL = AppConfig.getCollectServiceOrShopUrl();
            } else if (KEY_REQUIREMENT == key) {
                URL = AppConfig.getCollectRequirementUrl();
            }
            if (!TextUtils.isEmpty(URL)) {
                HttpRequest req = HttpRequest.post(URL);
                if (KEY_SERVICE == key) {
                    // load(id) reads the local row by primary key. If no such row exists it
                    // returns null, the getter call throws, and the catch posts the fail event.
                    req.part("serviceId", getServiceDao().load(id).getServiceIdSecurity());
                    req.part("collectType", "0");
                    if (AppConfig.isDebug()) {
                        // The debug branch loads the same row a second time, only to log the
                        // value.
                        Logger.d("MyFavoritesManager.requestNotCollectFavorite params:serviceId=" + getServiceDao().load(id).getServiceIdSecurity());
                        Logger.d("MyFavoritesManager.requestNotCollectFavorite params:collectType=" + "0");
                    }
                } else if (KEY_SHOP == key) {
                    req.part("shopId", getShopDao().load(id).getShopIdSecurity());
                    req.part("collectType", "1");
                    if (AppConfig.isDebug()) {
                        Logger.d("MyFavoritesManager.requestNotCollectFavorite params:shopId=" + getShopDao().load(id).getShopIdSecurity());
                        Logger.d("MyFavoritesManager.requestNotCollectFavorite params:collectType=" + "1");
                    }
                } else if (KEY_REQUIREMENT == key) {
                    req.part("requirementId", getRequirementDao().load(id).getRequirementId());
                    if (AppConfig.isDebug()) {
                        Logger.d("MyFavoritesManager.requestNotCollectFavorite params:requirementId=" + getRequirementDao().load(id).getRequirementId());
                    }
                }
                // status is added for every key, after the key-specific parts.
                req.part("status", "0");//status 0表示取消收藏
                if (AppConfig.isDebug()) {
                    Logger.d("MyFavoritesManager.requestNotCollectFavorite params:status=" + "0");
                }
                // As in the fetch methods, only the body's resultcode decides success; the status
                // code is only logged.
                int code = req.code();
                String body = req.body();
                if (AppConfig.isDebug()) {
                    Logger.d("MyFavoritesManager.requestNotCollectFavorite url:" + req);
                    Logger.d("MyFavoritesManager.requestNotCollectFavorite code:" + code);
                    Logger.d("MyFavoritesManager.requestNotCollectFavorite body:" + body);
                }
                JSONObject json = new JSONObject(body);
                int rc = json.optInt("resultcode");
                if (rc != 200) {
                    throw new ServerException("resultcode " + rc);
                }
                // Success carries both key and id, naming the local row whose item was removed on
                // the server; the fail event below carries only the key.
                EventBus.getDefault().post(new NotCollectFavoriteEvent().success().key(key).id(id));
            }
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestNotCollectFavorite error", e);
            EventBus.getDefault().post(new NotCollectFavoriteEvent().fail().key(key));
        }
    }


    /**
     * Footprint services use the shared footprint endpoint with flowType 0, and footprint shops
     * use it with flowType 1. Apart from that the flow matches requestFavoritesServices, with rows
     * tagged BELONG_FOOTPRINT.
     */
    public static void requestFootprintServices(MyFavoritesManager mgr, long timestamp) {
        try {
            HttpRequest req = HttpRequest.get(AppConfig.getFootprintUrl("flowType", "0", "timestamp", timestamp));
            int code = req.code();
            String body = req.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesManager.requestFootprintServices url:" + req);
                Logger.d("MyFavoritesManager.requestFootprintServices code:" + code);
                Logger.d("MyFavoritesManager.requestFootprintServices body:" + body);
            }
            JSONObject json = new JSONObject(body);
            int rc = json.optInt("resultcode");
            if (rc != 200) {
                throw new ServerException("resultcode " + rc);
            }

            final List<ServiceForFvOrFp> list = new ArrayList<>();
            JSONArray arr = new JSONArray(json.optJSONObject("data").optString("list"));
            for (int i = 0; i < arr.length(); i++) {
                ServiceForFvOrFp obj = JsonParser.parseData(arr.get(i).toString(), ServiceForFvOrFp.class);
                obj.setBelong(BELONG_FOOTPRINT);
                list.add(obj);
            }

            // The full-refresh delete goes through loadFootprintServices(0), so favorites in the
            // same table survive a footprint refresh.
            if (timestamp == 0) {
                final List<ServiceForFvOrFp> listDel = mgr.loadFootprintServices(0);
                getServiceDao().deleteInTx(listDel);
            }
            getServiceDao().insertInTx(list);
            EventBus.getDefault().post(new FvOrFpServiceEvent().success().belong(BELONG_FOOTPRINT).timeStamp(timestamp));
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestFootprintServices error", e);
            EventBus.getDefault().post(new FvOrFpServiceEvent().fail().belong(BELONG_FOOTPRINT));
        }
    }

    /**
     * Same as requestFootprintServices, but with flowType 1 and the shop table.
     */
    public static void requestFootprintShops(MyFavoritesManager mgr, long timestamp) {
        try {
            HttpRequest req = HttpRequest.get(AppConfig.getFootprintUrl("flowType", "1", "timestamp", timestamp));
            int code = req.code();
            String body = req.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesManager.requestFootprintShops url:" + req);
                Logger.d("MyFavoritesManager.requestFootprintShops code:" + code);
                Logger.d("MyFavoritesManager.requestFootprintShops body:" + body);
            }
            JSONObject json = new JSONObject(body);
            int rc = json.optInt("resultcode");
            if (rc != 200) {
                throw new ServerException("resultcode " + rc);
            }

            final List<ShopForFvOrFp> list = new ArrayList<>();
            JSONArray arr = new JSONArray(json.optJSONObject("data").optString("list"));
            for (int i = 0; i < arr.length(); i++) {
                ShopForFvOrFp obj = JsonParser.parseData(arr.get(i).toString(), ShopForFvOrFp.class);
                obj.setBelong(BELONG_FOOTPRINT);
                list.add(obj);
            }

            if (timestamp == 0) {
                final List<ShopForFvOrFp> listDel = mgr.loadFootprintShops(0);
                getShopDao().deleteInTx(listDel);
            }
            getShopDao().insertInTx(list);
            EventBus.getDefault().post(new FvOrFpShopEvent().success().belong(BELONG_FOOTPRINT).timeStamp(timestamp));
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestFootprintShops error", e);
            EventBus.getDefault().post(new FvOrFpShopEvent().fail().belong(BELONG_FOOTPRINT));
        }
    }

    /**
     * Requirement footprints use their own endpoint through a POST and copy typeIcon the same way
     * as the favorite requirement fetch.
     */
    public static void requestFootprintRequirements(MyFavoritesManager mgr, long timestamp) {
        try {
            HttpRequest req = HttpRequest.post(AppConfig.getFootprintRequirementsUrl("timestamp", timestamp));
            int code = req.code();
            String body = req.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesManager.requestFootprintRequirements url:" + req);
                Logger.d("MyFavoritesManager.requestFootprintRequirements code:" + code);
                Logger.d("MyFavoritesManager.requestFootprintRequirements body:" + body);
            }
            JSONObject json = new JSONObject(body);
            int rc = json.optInt("resultcode");
            if (rc != 200) {
                throw new ServerException("resultcode " + rc);
            }

            final List<RequirementForFvOrFp> list = new ArrayList<>();
            JSONArray arr = new JSONArray(json.optJSONObject("data").optString("list"));
            for (int i = 0; i < arr.length(); i++) {
                RequirementForFvOrFp obj = JsonParser.parseData(arr.get(i).toString(), RequirementForFvOrFp.class);
                obj.setBelong(BELONG_FOOTPRINT);
                obj.setTypeIconUrl(new JSONObject(arr.get(i).toString()).optString("typeIcon"));
                list.add(obj);
            }

            if (timestamp == 0) {
                final List<RequirementForFvOrFp> listDel = mgr.loadFootprintRequirements(0);
                getRequirementDao().deleteInTx(listDel);
            }
            getRequirementDao().insertInTx(list);
            EventBus.getDefault().post(new FvOrFpRequirementEvent().success().belong(BELONG_FOOTPRINT).timeStamp(timestamp));
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestFootprintRequirements error", e);
            EventBus.getDefault().post(new FvOrFpRequirementEvent().fail().belong(BELONG_FOOTPRINT));
        }
    }


    /**
     * Services and shops share one delete endpoint, and requirements use another. As in
     * requestNotCollectFavorite, an unknown key sends nothing and posts no event.
     */
    public static void requestDelFootprint(MyFavoritesManager mgr, int key, long id) {
        try {
            String URL = "";
            if (KEY_SERVICE == key || KEY_SHOP == key) {
                URL = AppConfig.getDelFootprintUrl();
            } else if (KEY_REQUIREMENT == key) {
                URL = AppConfig.getDelReqFootprintUrl();
            }
            if (!TextUtils.isEmpty(URL)) {
                HttpRequest req = HttpRequest.post(URL);
                // With id 0 no local row is read. Services send flowType 0, shops flowType 1 and
                // requirements requirementId "all"; for example, tryRequestDelFootprint(KEY_SHOP,
                // 0) posts only flowType=1.
                if (id == 0) {//清空
                    if (KEY_SERVICE == key) {
                        req.part("flowType", "0");
                        if (AppConfig.isDebug()) {
                            Logger.d("MyFavoritesManager.requestDelFootprint params:flowType=" + "0");
                        }
                    } else if (KEY_SHOP == key) {
                        req.part("flowType", "1");
                        if (AppConfig.isDebug()) {
                            Logger.d("MyFavoritesManager.requestDelFootprint params:flowType=" + "1");
                        }
                    } else if (KEY_REQUIREMENT == key) {
                        req.part("requirementId", "all");
                        if (AppConfig.isDebug()) {
                            Logger.d("MyFavoritesManager.requestDelFootprint params:requirementId=" + "all");
                        }
                    }
                } else {//删除此项
                    // For a single item the parameter name depends on key: originId for a service,
                    // shopId for a shop and requirementId for a requirement. Each value is read
                    // from the stored row by primary key, and a missing row throws and leads to
                    // the fail event.
                    if (KEY_SERVICE == key) {
                        req.part("originId", getServiceDao().load(id).getServiceIdSecurity());
                        if (AppConfig.isDebug()) {
                            Logger.d("MyFavoritesManager.requestDelFootprint params:originId=" + getServiceDao().load(id).getServiceIdSecurity());
                        }
                    } else if (KEY_SHOP == key) {
                        req.part("shopId", getShopDao().load(id).getShopIdSecurity());
                        if (AppConfig.isDebug()) {
                            Logger.d("MyFavoritesManager.requestDelFootprint params:shopId=" + getShopDao().load(id).getShopIdSecurity());
                        }
                    } else if (KEY_REQUIREMENT == key) {
                        req.part("requirementId", getRequirementDao().load(id).getRequirementId());
                        if (AppConfig.isDebug()) {
                            Logger.d("MyFavoritesManager.requestDelFootprint params:requirementId=" + getRequirementDao().load(id).getRequirementId());
                        }
                    }
                }
                int code = req.code();
                String body = req.body();
                if (AppConfig.isDebug()) {
                    Logger.d("MyFavoritesManager.requestDelFootprint url:" + req);
                    Logger.d("MyFavoritesManager.requestDelFootprint code:" + code);
                    Logger.d("MyFavoritesManager.requestDelFootprint body:" + body);
                }
                JSONObject json = new JSONObject(body);
                int rc = json.optInt("resultcode");
                if (rc != 200) {
                    throw new ServerException("resultcode " + rc);
                }
                // Success echoes key and id, where an id of 0 means the whole category was
                // cleared.
                EventBus.getDefault().post(new DelFootprintEvent().success().key(key).id(id));
            }
        } catch (Exception e) {
            Logger.e("MyFavoritesManager.requestDelFootprint error", e);
            // The fail event carries only the key, so a receiver cannot tell from it which row was
            // meant.
            EventBus.getDefault().post(new DelFootprintEvent().fail().key(key));
        }
    }
}
