/*
 * Keeps a local greenDAO table of favorites in step with a server. Local adds and deletes set a
 * status on each row and start a background sync task. uploadFavorite posts one row as multipart
 * data, and refreshFavoriteList pulls the changes made since a stored update time. Both hand the
 * server reply to handleListResponse, which upserts the updated rows, removes deleted ids, saves
 * the server's updatetime under one key-value entry and posts FavoriteChangedEvent. Asynchronous
 * EventBus handlers drive list refreshes, the capacity tip and local search, using the instance
 * that the constructor records.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.FavoriteDao;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.message.UIMessage;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FavoriteSizeTask;
import unnamed.FavoriteSyncTask;
import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.JsonParser;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.LightAppRefreshEvent;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoritesRequestEvent;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import unnamed.ContactsRefreshEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

/**
 * Static members share the DAO session and the stored update-time key, while the event handlers
 * and the capacity tip live on the instance registered by the constructor.
 */
public class MyFavoritesListManager extends BaseManager {

    /**
     * Same component name that createURL passes to the navigator.
     */
    public final static String COMPONENTURL = "myfavorites";
    /**
     * Null until a manager is constructed; getInstance returns whatever was stored last.
     */
    private static MyFavoritesListManager instance;
    /**
     * Null until the capacity request triggered by ContactsRefreshEvent succeeds; a later failed
     * request leaves the previous text in place.
     */
    private String sizeTip;

    /**
     * Selects rows whose status is unsynced or sync-failed, so failed uploads are picked up again;
     * rows marked syncing or deleted are excluded.
     */
    public static List loadUnsyncedFavorites() {
        QueryBuilder<Favorite> queryBuilder = getSessionDao().queryBuilder();
        WhereCondition whereCondition = queryBuilder.or(
                FavoriteDao.Properties.Status.eq(Favorite.STATUS_UN_SYNC),
                FavoriteDao.Properties.Status.eq(Favorite.STATUS_SYNC_FALIED));
        queryBuilder.where(whereCondition);
        return queryBuilder.list();
    }

    /**
     * Uploads one favorite, then treats the reply like a list refresh, so the server's rows are
     * written back as synced. Any non-200 code, non-zero resultcode or thrown error sets the row
     * to sync-failed instead.
     */
    public static void uploadFavorite(Favorite favorite) {
        String url = AppConfig.getMyFavoritesAddUrl();
        try {
            KeyValueStore kv = KeyValueStore.getInstance();
            // The row is saved as syncing before the request, which keeps loadUnsyncedFavorites
            // from selecting it again while the upload runs.
            favorite.setStatus(Favorite.STATUS_SYNCING);
            getDao().update(favorite);
            String timestamp = kv.getV("MyFavoritesListManager.updateMyFavoritesListTime");
            // The stored update time is sent as the version, or -1 when it is missing or not
            // numeric; a stored "1500" is sent as 1500.
            long version = -1;
            if (unnamed.StringUtils.isNumeric(timestamp)) {
                version = Long.parseLong(timestamp);
            }
            HttpRequest request = HttpRequest.post(url);
            // 超时时间60秒
            request.connectTimeout(60 * 1000);
            request.readTimeout(60 * 1000);
            // A local image path takes priority over a remote img value. If the path is set but
            // the file no longer exists, neither image part is sent, because the else branch is
            // skipped.
            if(!TextUtils.isEmpty(favorite.getLocalImg())){
                File file = new File(favorite.getLocalImg());
                if(file.exists()){
                    // The file travels in the "imageIs" part with a jpg content type, and its bare
                    // name goes in "img".
                    request.part("imageIs", file.getName(), "image/jpg", file);
                    request.part("img", file.getName());
                    if(AppConfig.isDebug()) {
                        Logger.d("MyFavoritesListManager.doSync parameter:img=" + file.getName());
                        Logger.d("MyFavoritesListManager.doSync parameter:imageIs=" + file.getName()+",image/jpg="+file);
                    }
                }
            }else if(!TextUtils.isEmpty(favorite.getImg())){
                request.part("img",favorite.getImg());
                if(AppConfig.isDebug()) {
                    Logger.d("MyFavoritesListManager.doSync parameter:img=" + favorite.getImg());
                }
            }
            // Both jids are Base64-encoded here; updateFavorites decodes userJid from server rows
            // back to UTF-8 text.
            request.part("jid", StringUtils.encodeBase64(JSecurityManager.getCurrentLoginUser().getJid()));
            request.part("id", favorite.getId());
            request.part("timestamp",version);
            request.part("userJid", StringUtils.encodeBase64(favorite.getUserJid()));
            request.part("roomJid", unnamed.StringUtils.safeString(favorite.getRoomJid()));
            request.part("source", favorite.getSource());
            request.part("type", favorite.getType());
            if(!TextUtils.isEmpty(favorite.getTitle())){
                request.part("title", favorite.getTitle());
                if(AppConfig.isDebug()) {
                    Logger.d("MyFavoritesListManager.doSync parameter:title=" + favorite.getTitle());
                }
            }

            if(!TextUtils.isEmpty(favorite.getMsg())){
                request.part("msg", favorite.getMsg());
                if(AppConfig.isDebug()) {
                    Logger.d("MyFavoritesListManager.doSync parameter:msg=" + favorite.getMsg());
                }
            }
            if(!TextUtils.isEmpty(favorite.getDescription())){
                request.part("description", favorite.getDescription());
                if(AppConfig.isDebug()) {
                    Logger.d("MyFavoritesListManager.doSync parameter:description=" + favorite.getDescription());
                }
            }
            if(!TextUtils.isEmpty(favorite.getUrl())){
                request.part("url", favorite.getUrl());
                if(AppConfig.isDebug()) {
                    Logger.d("MyFavoritesListManager.doSync parameter:url=" + favorite.getUrl());
                }
            }
            if(!TextUtils.isEmpty(favorite.getOrigin())){
                request.part("origin", favorite.getOrigin());
                if(AppConfig.isDebug()) {
                    Logger.d("MyFavoritesListManager.doSync parameter:origin=" + favorite.getOrigin());
                }
            }
            // needUpdate is always sent as "true".
            request.part("needUpdate", "true");
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesListManager.doSync url:" + request);
                Logger.d("MyFavoritesListManager.doSync code:" + code);
                Logger.d("MyFavoritesListManager.doSync body:" + body);
                Logger.d("MyFavoritesListManager.doSync parameter:jid=" + StringUtils.encodeBase64(JSecurityManager.getCurrentLoginUser().getJid()));
                Logger.d("MyFavoritesListManager.doSync parameter:id=" + favorite.getId());
                Logger.d("MyFavoritesListManager.doSync parameter:timestamp=" + version);
                Logger.d("MyFavoritesListManager.doSync parameter:userJid=" + StringUtils.encodeBase64(favorite.getUserJid()));
                Logger.d("MyFavoritesListManager.doSync parameter:roomJid="+unnamed.StringUtils.safeString(favorite.getRoomJid()));
                Logger.d("MyFavoritesListManager.doSync parameter:source="+favorite.getSource());
                Logger.d("MyFavoritesListManager.doSync parameter:type="+favorite.getType());
                Logger.d("MyFavoritesListManager.doSync parameter:needUpdate=true");
            }
            if (code == HttpURLConnection.HTTP_OK) {
                //http请求成功
                JSONObject json = new JSONObject(body);
                // A non-zero resultcode is thrown as ServerException so that the catch below marks
                // the row failed, just like a transport error.
                int resultCode = json.getInt("resultcode");
                if (resultCode == 0) {
                    handleListResponse(json);
                } else {
                    throw new ServerException("resultcode error:" + resultCode);
                }
            } else {
                // A non-200 reply is logged and the row is marked failed, but no exception is
                // raised.
                Logger.e(String.format(
                        "MyFavoritesListManager.doSync resopnseCode=%s", code));
                favorite.setStatus(Favorite.STATUS_SYNC_FALIED);
                getDao().update(favorite);
            }

        } catch (Throwable e) {
            // Catching Throwable means any failure after the status change leaves the row
            // sync-failed rather than stuck in syncing.
            Logger.e("MyFavoritesListManager.doSync error", e);
            favorite.setStatus(Favorite.STATUS_SYNC_FALIED);
            getDao().update(favorite);
        }
    }

    /**
     * Public alias for getSessionDao.
     */
    public static FavoriteDao getDao() {
        return getSessionDao();
    }

    /**
     * Each construction overwrites the static instance, so getInstance returns the most recent
     * manager.
     */
    public MyFavoritesListManager() {
        instance = this;
    }

    /**
     * Fetches the remaining favorites capacity and builds sizeTip from data.free and data.total. A
     * reply without a data object ends in a NullPointerException, which the catch only logs.
     */
    public void onEventAsync(ContactsRefreshEvent event) {
        try {
            String url = AppConfig.getMyFavoritesLeavingSizeUrl();
            HttpRequest request = HttpRequest.get(url);
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesListManager.requestSize url:" + request);
                Logger.d("MyFavoritesListManager.requestSize code:" + code);
                Logger.d("MyFavoritesListManager.requestSize body:" + body);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                //http请求成功
                JSONObject json = new JSONObject(body);
                int resultCode = json.getInt("resultcode");
                if (resultCode == 0) {
                    JSONObject data = json.optJSONObject("data");
                    data.optString("used");
                    String free = data.optString("free");
                    String total = data.optString("total");
                    sizeTip = "收藏容量剩余"+free+"(共"+total+")";
                } else {
                    throw new ServerException("resultcode error:" + resultCode);
                }
            } else {
                Logger.e(String.format(
                        "MyFavoritesListManager.requestSize resopnseCode=%s", code));
            }
        } catch (Exception e) {
            Logger.e("MyFavoritesListManager.requestSize error",e);
        }
    }

    /**
     * Light-app and favorites-request events both run the same incremental refresh on a background
     * thread.
     */
    public void onEventAsync(LightAppRefreshEvent e) {
        refreshFavoriteList();
    }

    public void onEventAsync(FavoritesRequestEvent e) {
        refreshFavoriteList();
    }

    /**
     * When the table is empty, timestamp stays -1 even if an update time is stored, so a cleared
     * local table gets the full list. Otherwise the stored time limits the reply to later changes.
     */
    private static void refreshFavoriteList() {
        FavoriteDao dao = getSessionDao();
        long count = dao.count();
        long timestamp = -1;
        if (count > 0) {
            KeyValueStore kv = KeyValueStore.getInstance();
            String rt = kv.getV("MyFavoritesListManager.updateMyFavoritesListTime");
            if (unnamed.StringUtils.isNumeric(rt)) {
                timestamp = Long.parseLong(rt);
            }
        }
        String url = AppConfig.getMyFavoritesListUrl(timestamp);
        try {
            HttpRequest request = HttpRequest.get(url);
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("MyFavoritesListManager.requestMyFavoritesList url:" + request);
                Logger.d("MyFavoritesListManager.requestMyFavoritesList code:" + code);
                Logger.d("MyFavoritesListManager.requestMyFavoritesList body:" + body);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                //http请求成功
                JSONObject json = new JSONObject(body);
                int resultCode = json.getInt("resultcode");
                if (resultCode == 0) {
                    handleListResponse(json);
                } else {
                    throw new ServerException("resultcode error:" + resultCode);
                }
            } else {
                Logger.e(String.format(
                        "MyFavoritesListManager.requestMyFavoritesList resopnseCode=%s", code));
            }
        } catch (Exception e) {
            Logger.e("MyFavoritesListManager.requestMyFavoritesList error", e);
        } finally {
            // Runs whether the refresh succeeded or failed, so pending local uploads always get
            // started.
            sync();
        }
    }

    /**
     * Expects data.updated as favorites, data.deleted as id strings and data.updatetime; a missing
     * key throws JSONException to the caller. The update time is stored only after the rows are
     * applied, so a failure here makes the next request repeat from the old time.
     */
    private static void handleListResponse(JSONObject json) throws JSONException {
        json = json.getJSONObject("data");
        String jsonArray = json.getJSONArray("updated").toString();
        List<Favorite> favorites = JsonParser.parseListData(jsonArray, Favorite.class);
        List<String> deleteIds = new LinkedList<String>();
        JSONArray deletedArray = json.getJSONArray("deleted");
        for (int i = 0; i < deletedArray.length(); i++) {
            deleteIds.add(deletedArray.getString(i));
        }
        updateFavorites(favorites, deleteIds);
        KeyValueStore kv = KeyValueStore.getInstance();
        kv.updateKVTable("MyFavoritesListManager.updateMyFavoritesListTime", json.getString("updatetime"));
        EventBus.getDefault().post(new FavoriteChangedEvent());
    }

    /**
     * Returns early when there is nothing to change. Otherwise each server row is marked synced
     * and replaces the local row with the same id, and each deleted id is removed.
     */
    private static void updateFavorites(List<Favorite> favorites, List<String> deleteIds) {
        if ((favorites.size() + deleteIds.size()) == 0) {
            return;
        }

        FavoriteDao dao = getDao();
        for (Favorite f : favorites) {
            f.setStatus(Favorite.STATUS_SYNCED);
            try {
                // Server rows carry userJid Base64-encoded, mirroring uploadFavorite; it is
                // decoded to plain text before storing.
                f.setUserJid(new String(StringUtils.decodeBase64(f.getUserJid()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e("MyFavoritesListManager.updateFavorites error", e);
            }
            // insertOrReplace overwrites the whole row, so the local image path is copied from the
            // existing row first, or it would be lost.
            Favorite local = dao.load(f.getId());
            if (local != null) {
                //设置本地的图片
                f.setLocalImg(local.getLocalImg());
            }
            dao.insertOrReplace(f);
        }
        for (String d : deleteIds) {
            // Server deletions remove the row entirely, unlike local deletes, which only set the
            // deleted status.
            dao.deleteByKey(d);
        }
    }

    /**
     * Queues FavoriteSyncTask on the app thread pool and returns at once.
     */
    public static void sync() {
        App.getThreadPool().execute(new FavoriteSyncTask());
    }

    /**
     * All access goes through the DAO session held by the key-value store.
     */
    private static FavoriteDao getSessionDao() {
        return KeyValueStore.getInstance().getDaoSession().getFavoriteDao();
    }

    public static MyFavoritesListManager getInstance() {
        return instance;
    }


    /**
     * Rows deleted locally stay in the table with the deleted status, so they are filtered out
     * here.
     */
    public List<Favorite> getMyFavorites() {
        QueryBuilder<Favorite> qb = getSessionDao().queryBuilder();
        qb.where(FavoriteDao.Properties.Status.notEq(Favorite.STATUS_DELETED));
        return qb.list();
    }


    /**
     * Builds an in-app link to a favorite by id under the myfavorites component.
     */
    public static String createURL(String id) {
        return Navigator.createJFURL("myfavorites", "id", id);
    }

    /**
     * A scope above zero that is not the favorites group is ignored; zero or below means all
     * groups, so favorites answer too. Each branch posts exactly one SearchResultEvent carrying
     * the keyword.
     */
    public void onEventAsync(SearchRequestEvent request) {
        if (request.getScrop() > 0 && request.getScrop() != Searchable.GROUP_FAVORITES.getId())
            return;

        String key = request.getKeyword();

        // An empty keyword posts an empty group unless the request asks for everything, in which
        // case every stored row is returned.
        if (TextUtils.isEmpty(key) && !request.isSearchAllWhenEmpty()) {
            SearchResultGroup group = new SearchResultGroup(Searchable.GROUP_FAVORITES, new ArrayList<Favorite>(0));
            EventBus.getDefault()
                    .post(new SearchResultEvent(key, group));
        }else if(TextUtils.isEmpty(key)){
           List<Favorite>  favorites = getSessionDao().loadAll();
            SearchResultGroup group = new SearchResultGroup(Searchable.GROUP_FAVORITES, favorites);
            EventBus.getDefault()
                    .post(new SearchResultEvent(key, group));
        }else {
            // Matches the keyword anywhere in title, description, msg or url; "abc" becomes the
            // pattern "%abc%" for each column, joined with OR.
            List<Favorite> favorites = getSessionDao().queryBuilder().whereOr(FavoriteDao.Properties.Title.like("%" + key + "%"),
                    FavoriteDao.Properties.Description.like("%" + key + "%"),
                    FavoriteDao.Properties.Msg.like("%" + key + "%"),
                    FavoriteDao.Properties.Url.like("%" + key + "%")).list();
            SearchResultGroup group = new SearchResultGroup(Searchable.GROUP_FAVORITES, favorites);
            EventBus.getDefault()
                    .post(new SearchResultEvent(key, group));
        }
    }

    /**
     * Returns null both for an unknown id and for a row marked deleted.
     */
    public Favorite getFavorite(String id) {
        Favorite f = getSessionDao().load(id) ;
        return f == null || f.getStatus().equals(Favorite.STATUS_DELETED) ? null : f ;
    }



    /**
     * Wraps one favorite in a list so single and bulk deletes share the same path.
     */
    public void delete(Favorite favorite) {
        ArrayList<Favorite> favorites = new ArrayList<Favorite>();
        favorites.add(favorite);
        delete(favorites);
    }

    /**
     * Soft delete: a null or empty list does nothing; otherwise each row is marked deleted and
     * saved. The change event is posted and a toast shown, then FavoriteSizeTask is queued. Toast
     * needs a thread with a Looper, so this is called from the UI thread.
     */
    public void delete(List<Favorite> favorites) {
        if(favorites == null || favorites.size()==0)
            return ;

        FavoriteDao dao =  getSessionDao();
        for (Favorite f : favorites) {
            f.setStatus(Favorite.STATUS_DELETED);
            dao.update(f);
        }
        EventBus.getDefault().post(new FavoriteChangedEvent());
        Toast.makeText(App.getInstance(), "已删除", Toast.LENGTH_SHORT).show();

        App.getThreadPool().execute(new FavoriteSizeTask(this));
    }

    /**
     * Creates a text favorite with a random UUID id, the current user's jid and unsynced status.
     * It is stored before the toast, event and sync, so the sync task finds it.
     */
    public void addText(String text) {
        Favorite f = new Favorite();
        f.setId(UUID.randomUUID().toString());
        f.setUserJid(JSecurityManager.getCurrentLoginUser().getJid());
        f.setUpdateTime(TimeUtils.currentTimeMillis());
        f.setStatus(Favorite.STATUS_UN_SYNC);

        f.setSource("0");
        f.setType("1");
        f.setMsg(text);

        FavoriteDao dao = getSessionDao();
        dao.insertOrReplace(f);
        Toast.makeText(App.getInstance(), "已收藏", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new FavoriteChangedEvent());
        sync();
        AnalyticsManager.getInstance().onAnalyticEvent("0701AddTextFavorite");
    }

    /**
     * Same as addText but also stores the local image path, which uploadFavorite sends as a file
     * part.
     */
    public void addImage(String path, String content) {
        Favorite f = new Favorite();
        f.setId(UUID.randomUUID().toString());
        f.setUserJid(JSecurityManager.getCurrentLoginUser().getJid());
        f.setUpdateTime(TimeUtils.currentTimeMillis());
        f.setStatus(Favorite.STATUS_UN_SYNC);
        f.setSource("0");
        f.setType("1");
        f.setLocalImg(path);
        f.setMsg(content);
        FavoriteDao dao = getSessionDao();
        dao.insertOrReplace(f);
        Toast.makeText(App.getInstance(), "已收藏", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new FavoriteChangedEvent());
        sync();
        AnalyticsManager.getInstance().onAnalyticEvent("0702AddImageFavorite");
    }

    /**
     * Link favorite with type "2" and the url set. Sync is queued before the change event here,
     * while addText and addImage post the event first.
     */
    public void addLink(String url) {
        Favorite f = new Favorite();
        f.setId(UUID.randomUUID().toString());
        f.setUserJid(JSecurityManager.getCurrentLoginUser().getJid());
        f.setUpdateTime(TimeUtils.currentTimeMillis());
        f.setStatus(Favorite.STATUS_UN_SYNC);
        f.setSource("0");
        f.setType("2");
        f.setUrl(url);

        FavoriteDao dao = getSessionDao();
        dao.insertOrReplace(f);
        Toast.makeText(App.getInstance(), "已收藏", Toast.LENGTH_SHORT).show();
        sync();
        EventBus.getDefault().post(new FavoriteChangedEvent());
        AnalyticsManager.getInstance().onAnalyticEvent("0703AddLinkFavorite");
    }

    /**
     * Returns null until the capacity request has succeeded once.
     */
    public String getSizetip() {
        return sizeTip;
    }

    /**
     * Stores the favorite built from a chat message and starts a sync; when Favorite.from returns
     * null, nothing is saved or posted.
     */
    public void add(UIMessage item) {
        Favorite f = Favorite.from(item);
        if(f !=null){

            FavoriteDao dao = getSessionDao();
            dao.insertOrReplace(f);
            Toast.makeText(App.getInstance(), "已收藏", Toast.LENGTH_SHORT).show();
            sync();
            EventBus.getDefault().post(new FavoriteChangedEvent());
        }
    }

}
