/*
 * Uploads the current user configuration as the multipart field "config" in a POST to the
 * save-config address. It does network I/O, so it belongs off the UI thread.
 */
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
        // Failures are only logged. The caller gets no signal that the upload did not happen.
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getSaveUserConfigUrl());
            // String.valueOf turns a null value into the text "null" instead of throwing.
            request.part("config", String.valueOf(UserSettingManager.getUserConfigJson()));
            OldApi.call(request, "SaveConfigTask", 0);
        } catch (Exception e) {
            Logger.e("SaveConfigTask error", e);
        }
    }
}
