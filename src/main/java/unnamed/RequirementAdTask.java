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
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("RequirementAdTask url:" + request);
                Logger2.d("RequirementAdTask code:" + code);
                Logger2.d("RequirementAdTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
            org.json.JSONArray data = json.optJSONArray("data");
            KeyValueStore.getInstance().updateKV(RequirementManager.KEY_REQUIREMENT_AD, data == null ? "[]" : data.toString());
        } catch (Exception e) {
            Logger2.e("RequirementAdTask error", e);
        }
    }
}
