/*
 * Deletes a light app in the background and posts the outcome as a LightAppEvent on the default
 * EventBus from the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.model.LightApp;

import de.greenrobot.event.EventBus;

/**
 * 删除用户的轻应用（服务器上和本地），结果以 LightAppEvent（action 1）发出；失败时带服务器的说明。
 */
public class DeleteLightAppTask extends AsyncTask<Void, Void, LightAppEvent> {

    private final Activity activity;
    private final LightApp app;

    public DeleteLightAppTask(Activity activity, LightApp app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    protected LightAppEvent doInBackground(Void... params) {
        try {
            // Action code 1 marks a delete. The success flag comes from the manager's boolean, and
            // there is no message.
            return new LightAppEvent(1, LightAppManager.requestDeleteLightApp(app), app, null);
        } catch (Exception e) {
            Logger.e("DeleteLightAppTask error", e);
            // Exceptions become a failed event carrying the exception message, which may be null.
            return new LightAppEvent(1, false, app, e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(LightAppEvent event) {
        EventBus.getDefault().post(event);
    }
}
