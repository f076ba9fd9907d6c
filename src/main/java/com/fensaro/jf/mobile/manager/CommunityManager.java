/*
 * Downloads community article catalogs and periodicals from the server and caches them in local
 * DAO tables. Three async event-bus events trigger requestServerData, which holds a private lock
 * while it fetches catalogs and then periodicals. Each fetch catches its own exceptions, so a
 * failed catalog fetch still lets the periodicals load. New catalogs replace the old ones
 * wholesale, while read flags carry over by article URL. Listeners learn of changes through
 * ManagerChangedEvent and sticky PeriodicalCounterEvent posts.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.model.CommunityArcticle;
import com.fensaro.jf.mobile.model.CommunityArcticleDao;
import com.fensaro.jf.mobile.model.CommunityCatalog;
import com.fensaro.jf.mobile.model.CommunityCatalogDao;
import com.fensaro.jf.mobile.model.Periodical;
import com.fensaro.jf.mobile.model.PeriodicalDao;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import unnamed.KeyValueStore;
import unnamed.JsonParser;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ServiceAdsRefreshEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.ManagerChangedEvent;
import unnamed.PeriodicalCounterEvent;
import unnamed.RefreshEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class CommunityManager extends BaseManager {

    /**
     * Holds the most recently constructed instance; getInstance returns it.
     */
    private static CommunityManager instance;

    public CommunityManager() {
        super();
        instance = this;
    }

    public static CommunityManager getInstance() {
        return instance;
    }

    public static final String COMPONENTURL = "community";
    /**
     * Keeps two refresh events from running their downloads at once. It is separate from the
     * instance monitor used by the synchronized DAO methods.
     */
    private Object lock = new Object();

    /**
     * EventBus runs onEventAsync handlers on a background thread, so the blocking HTTP calls do
     * not run on the poster's thread.
     */
    public void onEventAsync(LightAppRefreshEvent event) {
        requestServerData();
    }

    public void onEventAsync(ServiceAdsRefreshEvent event) {
        requestServerData();
    }

    public void onEventAsync(RefreshEvent event) {
        requestServerData();
        // The sticky counter event with the index counter raised is posted after the download
        // finishes, whether or not it succeeded.
        EventBus.getDefault().postSticky(new PeriodicalCounterEvent().plusIndexCounter());
    }

    public void requestServerData() {
        synchronized (lock) {
            try {

                HttpRequest httpRequest = HttpRequest.get(AppConfig.getCommunityArticlesURL());
                int code = httpRequest.code();
                String body = httpRequest.body();
                if (AppConfig.isDebug()) {
                    Logger.d("CommunityManager.requsetCommunityArticles url:" + httpRequest);
                    Logger.d("CommunityManager.requsetCommunityArticles code:" + code);
                    Logger.d("CommunityManager.requsetCommunityArticles body:" + body);
                }
                // Non-200 responses are ignored without logging. A 200 response with a nonzero
                // resultcode throws ServerException, which the catch below only logs.
                if (code == 200) {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("resultcode") != 0) {
                        throw new ServerException(jsonObject.getString("message"));
                    }
                    List<CommunityCatalog> catalogs = JsonParser.parseListData(jsonObject.getJSONArray("data").toString(), CommunityCatalog.class);
                    saveCatalogs(catalogs);
                    // Posted only after the catalogs have been saved, naming this class so
                    // listeners can filter.
                    EventBus.getDefault().post(new ManagerChangedEvent(getClass().getName()));

                }
            } catch (Exception e) {
                Logger.e("CommunityManager.requsetCommunityArticles error", e);
            }

            try {

                // The highest stored period comes from descending order with limit 1. It is -1
                // when the table is empty.
                Periodical lastPeriodical = getPeriodicalDao2().queryBuilder().orderDesc(PeriodicalDao.Properties.Period).limit(1).unique();
                HttpRequest httpRequest = HttpRequest.get(AppConfig.getPeriodicalsURL(lastPeriodical != null ? lastPeriodical.getPeriod() : -1));
                int code = httpRequest.code();
                String body = httpRequest.body();
                if (AppConfig.isDebug()) {
                    Logger.d("CommunityManager.requestPeriodicals url:" + httpRequest);
                    Logger.d("CommunityManager.requestPeriodicals code:" + code);
                    Logger.d("CommunityManager.requestPeriodicals body:" + body);
                }

                if (code == 200) {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("resultcode") != 0) {
                        throw new ServerException(jsonObject.getString("message"));
                    }
                    List<Periodical> list = JsonParser.parseListData(jsonObject.getJSONArray("data").toString(), Periodical.class);
                    // insertOrReplace keeps existing periodicals and overwrites entries that share
                    // a key.
                    getPeriodicalDao2().insertOrReplaceInTx(list);
                    // Posted only when at least one periodical arrived. Because it is sticky,
                    // later subscribers also receive it.
                    if (list.size() > 0 ) {
                        EventBus.getDefault().postSticky(new PeriodicalCounterEvent().plusPeriodicalCounter().plusIndexCounter());
                    }
                }
            } catch (Exception e) {
                Logger.e("CommunityManager.requestPeriodicals error", e);
            }
        }
    }

    /**
     * Collects the URLs of read articles before wiping both tables. An empty list leaves the cache
     * untouched. Otherwise each catalog is reinserted and its articles are tied to the returned
     * row id. For example, an article whose URL was read before is stored again as read.
     */
    private synchronized void saveCatalogs(List<CommunityCatalog> list) {

        CommunityCatalogDao communityCatalogDao = getCatalogDao();
        CommunityArcticleDao communityArcticleDao = getArticleDao();

        List<CommunityArcticle> articles1 = communityArcticleDao.loadAll();
        Set<String> readedUrls = new HashSet<>();
        for (CommunityArcticle article : articles1) {

            // A null read flag counts as unread.
            if (article.getIsReaded() != null && article.getIsReaded()) {
                readedUrls.add(article.getUrl());
            }
        }

        if (list.size() > 0) {
            communityCatalogDao.deleteAll();
            communityArcticleDao.deleteAll();

            for (CommunityCatalog catalog : list) {
                // The row id returned here becomes the catalogId foreign key of the catalog's
                // articles.
                long catalogId = communityCatalogDao.insertOrReplace(catalog);
                for (CommunityArcticle article : catalog.getContents()) {
                    article.setCatalogId(catalogId);
                    article.setIsReaded(readedUrls.contains(article.getUrl()));
                }
                communityArcticleDao.insertOrReplaceInTx(catalog.getContents());
            }

        }
    }

    private static CommunityCatalogDao getCatalogDao() {
        return KeyValueStore.getInstance().getDaoSession().getCommunityCatalogDao();
    }

    private static CommunityArcticleDao getArticleDao() {
        return KeyValueStore.getInstance().getDaoSession().getCommunityArcticleDao();
    }

    private static PeriodicalDao getPeriodicalDao2() {
        return KeyValueStore.getInstance().getDaoSession().getPeriodicalDao();
    }

    /**
     * Loads each catalog's articles with one query per catalog. It shares the instance monitor
     * with saveCatalogs, so it cannot run between that method's delete and insert steps.
     */
    public synchronized List<CommunityCatalog> getAllCatalogs() {

        CommunityCatalogDao communityCatalogDao = getCatalogDao();
        CommunityArcticleDao communityArcticleDao = getArticleDao();

        List<CommunityCatalog> list = communityCatalogDao.loadAll();

        for (CommunityCatalog catalog : list) {
            List<CommunityArcticle> articles = communityArcticleDao.queryBuilder().where(CommunityArcticleDao.Properties.CatalogId.eq(catalog.getId())).list();
            catalog.setContents(articles);
        }
        return list;
    }

    public List<Periodical> getAllPeriodicals() {
        // Returns periodicals newest period first.
        return getPeriodicalDao2().queryBuilder().orderDesc(PeriodicalDao.Properties.Period).list();
    }


    /**
     * Does nothing for an unknown id. Otherwise it writes the changed flag back with
     * insertOrReplace.
     */
    public synchronized void setIsReaded(long id, boolean isReaded) {
        CommunityArcticleDao communityArcticleDao = getArticleDao();
        CommunityArcticle article = communityArcticleDao.load(id);
        if (article != null) {
            article.setIsReaded(isReaded);
            communityArcticleDao.insertOrReplace(article);
        }
    }
}
