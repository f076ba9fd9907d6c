/*
 * Refreshes the stored access token on a timer while at least one client is bound to this service.
 * Binding or rebinding calls schedule(), which starts a java.util.Timer. Its task reads the
 * refresh token from shared preferences and, when it is not empty, posts it as a form to
 * "cas/app/refresh/new" with this service as the ResponseView. The response callback parses the
 * JSON into a RefreshTokenBean and sends its code, token and jointforce in a Bundle to a Handler.
 * The Handler saves the token and jointforce only when the code is "0". Unbinding cancels the
 * timer.
 */
package com.fensaro.jf.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RefreshTokenBean;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenService extends Service implements ResponseView {

    /**
     * The same binder is handed to every client, and LocalBinder.getService gives in-process
     * callers direct access to this instance.
     */
    public final IBinder mBinder = new LocalBinder();
    private Context mContext;
    /**
     * Null whenever no client is bound, because onUnbind cancels the timer and clears this field.
     */
    private Timer updateTimer;
    // 约15分钟刷新一次token，立即开始执行
    private long delay = 0;
    /**
     * 900500 ms is 15 minutes plus 500 ms. With a delay of 0, the first refresh fires as soon as
     * schedule() runs.
     */
    private long period = 900500;

    /**
     * 定时刷新token
     **/
    private void schedule() {
        // Every call creates a new Timer with its own background thread, replacing any earlier
        // one, so only one refresh cycle runs at a time.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        updateTimer = new Timer();
        final TimerTask updatetask = new TimerTask() {
            @Override
            public void run() {
                // Catching everything keeps the task from throwing, since an uncaught exception in
                // a TimerTask kills the Timer thread and stops all later refreshes.
                try {
                    String refreshToken = SharedPreferencesUtil.getRefreshToken();
                    // A null or empty refresh token skips only this tick, and the timer keeps
                    // firing every period.
                    if (!TextUtils.isEmpty(refreshToken)) {
                        FormBody requestBody = new FormBody.Builder()
                                .add("refreshToken", refreshToken)
                                .build();
                        // This service is passed as the ResponseView, so the reply comes back
                        // through response() or fail() below.
                        new FormHttpManager(RefreshTokenService.this).
                                submit(requestBody, "cas/app/refresh/new", true, false);
                    }
                } catch (Exception E) {
                    LogUtil.d(E.getMessage());
                }
            }
        };

        // Fixed-delay scheduling: each run starts one period after the previous run started, and a
        // late run delays the ones after it.
        updateTimer.schedule(updatetask, delay, period);

    }

    @Override
    public IBinder onBind(Intent intent) {
        mContext = this;
        schedule();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        // Returning true makes the system call onRebind rather than onBind when clients bind again
        // later, which is why onRebind restarts the schedule itself.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        schedule();
    }

    public class LocalBinder extends Binder {
        public RefreshTokenService getService() {
            return RefreshTokenService.this;
        }
    }

    @Override
    public void response(String response) {
        // The result is handed to the Handler instead of being stored here, so that the preference
        // writes happen on the Handler's thread.
        RefreshTokenBean mBean = new Gson().fromJson(response, RefreshTokenBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("code", mBean.getResultCode());
        bundle.putString("token", mBean.getAccessToken());
        bundle.putString("jointforce", mBean.getJointforce());
        Message message = new Message();
        message.obj = bundle;
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void fail(String string) {
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, which for
     * a Service is the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what == 0 is ever sent, from response().
            if (message.what == 0) {
                Bundle bundle = (Bundle) message.obj;
                String code = bundle.getString("code");
                String token = bundle.getString("token");
                String jointForce = bundle.getString("jointforce");
                LogUtil.d("refresh token success");
                // Any result code other than "0" leaves the stored token and jointforce unchanged.
                if (code.equals("0")) {
                    SharedPreferencesUtil.saveAccessToken(token);
                    SharedPreferencesUtil.saveJointForce(jointForce);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("jfhjwt", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
