package unnamed;

import com.fensaro.jf.mobile.manager.RequirementManager;

/**
 * 取需求市场的广告，存到 RequirementManager.KEY_REQUIREMENT_AD。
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
            KeyValueStore.getInstance().updateKV(RequirementManager.KEY_REQUIREMENT_AD, data == null ? "[]" : data.toString());
        } catch (Exception e) {
            Logger2.e("RequirementAdTask error", e);
        }
    }
}
