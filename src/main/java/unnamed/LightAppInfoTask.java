/*
 * Background task that asks LightAppManager for one app's details by id and posts the outcome as a
 * LightAppEvent with action 2 on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.model.LightApp;

import de.greenrobot.event.EventBus;

/**
 * 向服务器取轻应用的最新信息（开发者、介绍），结果以 LightAppEvent（action 2）发出。
 */
public class LightAppInfoTask extends AsyncTask<Void, Void, LightAppEvent> {

    private final Activity activity;
    private final LightApp app;

    public LightAppInfoTask(Activity activity, LightApp app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    protected LightAppEvent doInBackground(Void... params) {
        try {
            LightApp latest = LightAppManager.requestLightAppDetail(app.getAppId());
            // A null reply counts as failure and carries no message. An exception gives ok false,
            // no app, and the exception text as the message.
            return new LightAppEvent(2, latest != null, latest, null);
        } catch (Exception e) {
            Logger.e("LightAppInfoTask error", e);
            return new LightAppEvent(2, false, null, e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(LightAppEvent event) {
        // onPostExecute runs on the main thread, so subscribers in the default thread mode receive
        // the event there.
        EventBus.getDefault().post(event);
    }
}
