/*
 * Produces launch ads, one-at-a-time tips and welcome messages for the logged-in user. Most of the
 * work is driven by a LightAppRefreshEvent on an async thread. It shows a launch ad for login type
 * 0, posts a delayed tips task to the UI thread, and posts the next stored tip. It also requests a
 * welcome message on a new device start or after a TipsReadyEvent. Tips are kept as a JSON list in
 * KeyValueStore and consumed from the front, one per sticky TipsEvent. Launch ads come from a
 * global JSON array and are posted as a sticky EasterEggEvent once the image is cached; otherwise
 * the image is downloaded first.
 */
package com.fensaro.jf.mobile.manager;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.MarketNotice;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdDownloadCallback;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.DayChangedEvent;
import unnamed.DelayedTipsTask;
import unnamed.EasterEggEvent;
import unnamed.EasterEggRequestTask;
import unnamed.JsonParser;
import unnamed.KeyValueStore;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.ServiceAdsRefreshEvent;
import unnamed.TipsEvent;
import unnamed.TipsReadyEvent;

public class EasterEggManager extends BaseManager {
    private static EasterEggManager instance;
    /**
     * KeyValueStore key for the pending tips JSON list, which processTips shortens by one entry
     * each time it posts.
     */
    public static final String KEY_TIPS = "EasterEggManager.tips";
    /**
     * Global store key for the JSON array of launch ads, each read for imgUrl, adUrl and an
     * optional timer.
     */
    public static final String KEY_AD = "appLaunchAd";
    /**
     * Holds "false" once the welcome message has been requested; an absent or empty value counts
     * as "true".
     */
    public static final String KEY_ISNEWDEVICESTART = "EasterEggManager.isNewDeviceStart";

    private boolean hasEasterEgg;
    /**
     * Starts true and is set false once the stored tips list is found empty; nothing in this class
     * sets it back, so later processTips calls then do nothing.
     */
    private boolean hasTips = true;

    /**
     * Last TipsReadyEvent received; a non-null value forces the welcome request on the next
     * refresh, after which it is cleared.
     */
    private TipsReadyEvent tipsEvent;

    public static boolean hasEasterEgg(EasterEggManager manager) {
        return manager.hasEasterEgg;
    }

    public EasterEggManager() {
        // A second construction throws, so the static instance stays the only one.
        if (instance != null) {
            throw new RuntimeException("using getInstance");
        }
        instance = this;
    }

    public static EasterEggManager getInstance() {
        return instance;
    }


    /**
     * The request runs on the app thread pool; synchronized covers only the submission.
     */
    public synchronized void tryRequestEasterEgg(int loginType) {
        App.getThreadPool().execute(new EasterEggRequestTask(this, loginType));
    }

    public void onEvent(TipsReadyEvent event) {
        hasEasterEgg = true;
        tipsEvent = event;
    }

    public void onEventAsync(LightAppRefreshEvent event) {
        int loginType = JSecurityManager.getInstance().getLoginType();
        Logger.d("EasterEggManager.onEvent(MainServiceStartEvent) loginType:" + loginType);

        if (loginType == 0) {
            processLaunchAd();
        }

        // The tips task is posted to the UI thread with a 1000 ms delay, while processTips runs
        // right away on this thread.
        App.getInstance().runOnUiTread(new DelayedTipsTask(this), 1000L);

        processTips();
        // 发送欢迎词
        String isNewStart = KeyValueStore.getInstance().getV(KEY_ISNEWDEVICESTART);
        isNewStart = TextUtils.isEmpty(isNewStart) ? "true" : isNewStart;
        // For example, a stored "false" with no TipsReadyEvent skips the request, while a first
        // start with nothing stored requests it and then stores "false".
        if (tipsEvent != null || "true".equals(isNewStart)) {
            IMManager.getInstance().requestWelcomeMessage(isNewStart, AppConfig.getAppversion());
            KeyValueStore.getInstance().updateKV(KEY_ISNEWDEVICESTART, "false");
            tipsEvent = null; // clear
        }
    }

    public void onEventAsync(ServiceAdsRefreshEvent event) {
        int loginType = JSecurityManager.getInstance().getLoginType();
        Logger.d("EasterEggManager.onEvent(MainServiceStartEvent) loginType:" + loginType);

        // Ads refresh only re-runs the launch ad, without tips or a welcome message.
        if (loginType == 0) {
            processLaunchAd();
        }
    }

    private void processLaunchAd() {
        String imgUrl = null;
        String linkUrl = null;
        int timer = 0;
        String kvValue = KeyValueStore.getGlobalInstance().getV(KEY_AD);
        if (!TextUtils.isEmpty(kvValue)) {
            try {
                JSONArray array = new JSONArray(kvValue);
                if (array.length() > 0) {
                    // One entry is picked at random on each call; with three ads, nextInt(3) gives
                    // index 0, 1 or 2.
                    JSONObject rand = array.getJSONObject(new Random().nextInt(array.length()));
                    imgUrl = rand.optString("imgUrl");
                    linkUrl = rand.optString("adUrl");
                    // A missing timer defaults to 3000.
                    timer = rand.optInt("timer", 3000);
                }
            } catch (Exception e) {
                Logger.e("EasterEggManager.onEvent MainServiceStartEvent error", e);
            }
        }

        // Location in the AQuery cache for this URL; it is null when no ad URL was found, and then
        // nothing is posted or downloaded.
        File imageFile = TextUtils.isEmpty(imgUrl) ? null : AQUtility.getCacheFile(AQUtility.getCacheDir(App.getInstance()), imgUrl);

        if (imageFile != null && imageFile.exists()) {
            EasterEggEvent easterEggEvent = EasterEggEvent.image(imgUrl, linkUrl, timer);
            EventBus.getDefault().postSticky(easterEggEvent);
        } else if (imageFile != null) { // need download
            new AQuery(App.getInstance()).download(imgUrl, imageFile,
                    new AdDownloadCallback(this));
        }
    }


    public void onEventAsync(DayChangedEvent event) {
        processTips();
    }

    /**
     * synchronized serialises the read, post and write-back of the tips list between the refresh
     * and day-change handlers.
     */
    private synchronized void processTips() {
        // Runs only with a logged-in user, a tips list not yet found empty, and no TipsEvent still
        // sticky on the bus, so a new tip is shown only after the previous one's sticky event is
        // removed.
        if (JSecurityManager.getCurrentLoginUser() != null
                && hasTips // not empty when last check
                && EventBus.getDefault().getStickyEvent(TipsEvent.class) == null) { // none exist
            if (AppConfig.isDebug()) {
                Logger.d("EasterEggManager.processTips JSecurityManager.getCurrentLoginUser():" + JSecurityManager.getCurrentLoginUser());
                Logger.d("EasterEggManager.processTips hasTips:" + hasTips);
                Logger.d("EasterEggManager.processTips getStickyEvent:" + EventBus.getDefault().getStickyEvent(TipsEvent.class));
            }
            try {
                String message = KeyValueStore.getInstance().getV(KEY_TIPS);

                if (!TextUtils.isEmpty(message)) {
                    List<MarketNotice> list = JsonParser.parseListData(message, MarketNotice.class);
                    if (list.size() > 0) {
                        MarketNotice notice = list.get(0);
                        // For example, a stored list [A, B] posts A and writes [B] back; the next
                        // eligible call posts B and writes []; the call after that finds the list
                        // empty and clears hasTips.
                        EventBus.getDefault().postSticky(new TipsEvent(notice));

                        // 展示后就删除
                        list.remove(0);
                        KeyValueStore.getInstance().updateKV(KEY_TIPS, new Gson().toJson(list));

                    } else {
                        hasTips = false;
                    }
                }
            } catch (Exception e) {
                Logger.e("EasterEggManager.onEvent error", e);
            }
        }
    }


}
