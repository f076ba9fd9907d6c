/*
 * Fetches the ad list on the caller's thread, caches the raw JSON array text under the service-ad
 * key, then posts a service-market BelongChangedEvent. Any failure, from the request through the
 * store write, is caught and only logged, and in that case no event is posted.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;
import de.greenrobot.event.EventBus;

/**
 * 取服务超市的广告列表存到本地（ShopManager.KEY_SERVICE_AD），发出 BelongChangedEvent。
 */
public class ServiceMarketAdsTask implements Runnable {

    private final ShopManager manager;

    public ServiceMarketAdsTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getServiceMarketAdsUrl());
            org.json.JSONObject json = OldApi.call(request, "ServiceMarketAdsTask", 0);
            org.json.JSONArray data = json.optJSONArray("data");
            // A missing data array is stored as "[]", so the cached value is JSON array text
            // either way.
            KeyValueStore.getInstance().updateKV(ShopManager.KEY_SERVICE_AD, data == null ? "[]" : data.toString());
            // Posted only after the store write, so a handler that reads the key sees the new
            // value.
            EventBus.getDefault().post(new BelongChangedEvent(BelongChangedEvent.BELONG_SERVICEMARKET));
        } catch (Exception e) {
            Logger.e("ServiceMarketAdsTask error", e);
        }
    }
}
