package unnamed;

import com.fensaro.jf.mobile.manager.user.UserSettingManager;

/**
 * 把当前用户的配置上传到服务器。
 */
public class SaveConfigTask implements Runnable {

    private final UserSettingManager manager;

    public SaveConfigTask(UserSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getSaveUserConfigUrl());
            request.part("config", String.valueOf(UserSettingManager.getUserConfigJson()));
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("SaveConfigTask url:" + request);
                Logger2.d("SaveConfigTask code:" + code);
                Logger2.d("SaveConfigTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
        } catch (Exception e) {
            Logger2.e("SaveConfigTask error", e);
        }
    }
}
