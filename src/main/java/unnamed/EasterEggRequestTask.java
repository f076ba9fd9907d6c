/*
 * Fetches easter-egg data once when run. It makes an HTTP GET, then requires HTTP 200 and
 * resultcode 0 before anything is stored. Any failure, including JSON that cannot be parsed, is
 * caught and logged, and both stores stay as they were.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.EasterEggManager;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 取启动广告与提示：广告存到全局库（EasterEggManager.KEY_AD），提示存到用户库（KEY_TIPS），
 * 有新提示时发 TipsReadyEvent。
 */
public class EasterEggRequestTask implements Runnable {

    private final EasterEggManager manager;
    private final int loginType;

    public EasterEggRequestTask(EasterEggManager manager, int loginType) {
        this.manager = manager;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getEasterEggUrl(loginType));
            // Code and body are read before the checks so that, in debug builds, the body is
            // logged even for a failed response.
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("EasterEggRequestTask url:" + request);
                Logger.d("EasterEggRequestTask code:" + code);
                Logger.d("EasterEggRequestTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            JSONObject json = new JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
            JSONObject data = json.optJSONObject("data");
            JSONArray ads = data == null ? null : data.optJSONArray("ads");
            // Always written on success, so a response without ads replaces earlier ads with an
            // empty array.
            KeyValueStore.getGlobalInstance().updateKV(EasterEggManager.KEY_AD, ads == null ? "[]" : ads.toString());
            JSONArray tips = data == null ? null : data.optJSONArray("tips");
            // Tips are stored only when non-empty; an empty or missing tips array keeps the
            // previous tips and posts no event.
            if (tips != null && tips.length() > 0) {
                KeyValueStore.getInstance().updateKV(EasterEggManager.KEY_TIPS, tips.toString());
                EventBus.getDefault().post(new TipsReadyEvent());
            }
        } catch (Exception e) {
            Logger.e("EasterEggRequestTask error, has easter egg:" + EasterEggManager.hasEasterEgg(manager), e);
        }
    }
}
