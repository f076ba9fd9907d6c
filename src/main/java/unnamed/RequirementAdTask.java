/*
 * Fetches the requirement-market ads and saves the raw data array under KEY_REQUIREMENT_AD. It
 * then posts the parsed list as a sticky AdsEvent, so subscribers that register later still
 * receive it. Any failure is only logged, which leaves in place the stored value and sticky event
 * from earlier runs.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.RequirementManager;
import com.fensaro.jf.mobile.model.Ad;

import de.greenrobot.event.EventBus;

/**
 * 取需求市场的广告，存到 RequirementManager.KEY_REQUIREMENT_AD，并作为粘性 AdsEvent 发出。
 */
public class RequirementAdTask implements Runnable {

    private final RequirementManager manager;

    public RequirementAdTask(RequirementManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getRequirementAdUrl());
            org.json.JSONObject json = OldApi.call(request, "RequirementAdTask", 0);
            org.json.JSONArray data = json.optJSONArray("data");
            // A response without a data array is stored as an empty array, so the saved value and
            // the event always parse to a list.
            String ads = data == null ? "[]" : data.toString();
            KeyValueStore.getInstance().updateKV(RequirementManager.KEY_REQUIREMENT_AD, ads);
            EventBus.getDefault().postSticky(new AdsEvent(JsonParser.parseListData(ads, Ad.class)));
        } catch (Exception e) {
            Logger.e("RequirementAdTask error", e);
        }
    }
}
