/*
 * Shows a full-screen launch screen and, after one second, opens MainNewActivity and closes.
 * Meanwhile any stored refresh token is sent to the server. response() parses the reply and passes
 * it to the handler field, which saves the new tokens. A launch link that carries an encoded
 * address after the app host marker also opens that address in WebActivity on the same delay, but
 * only when isOwnSite() accepts it.
 */
package com.fensaro.jf.mobile.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RefreshTokenBean;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements ResponseView {

    /** The sites the app's screens open their pages from in WebActivity, and the link's own site. */
    private static final String[] OWN_SITES = {"app-host.example", "app.example", "company.example", "consult.example",
            "platform.example", "policy-site.example", "portal.example", "service.example", "vendor.example"};

    /**
     * Bound to the main thread's looper, since the activity is built there. It acts only on what
     * == 0, whose Bundle response() fills with code, token and jointforce.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    Bundle data = (Bundle) msg.obj;
                    String code = data.getString("code");
                    String token = data.getString("token");
                    String jointForce = data.getString("jointforce");

                    // Only result code "0" replaces the saved access token and jointforce value;
                    // any other code keeps the old ones.
                    if(code.equals("0")){
                        SharedPreferencesUtil.saveAccessToken(token);
                        SharedPreferencesUtil.saveJointForce(jointForce);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("jfhjwt", token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);

        if(TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
            layout.setBackgroundResource(R.drawable.ic_splash_new_year);
        }else {
            layout.setBackgroundResource(R.drawable.ic_splash);
        }
        setContentView(layout);

        //状态栏颜色
        CommonUtil.setStatusBarColor(SplashActivity.this, R.color.color_main, true);
        // With no saved refresh token no request is made, and the app simply goes on to the main
        // screen.
        String reFreshToken = SharedPreferencesUtil.getRefreshToken();
        if (!TextUtils.isEmpty(reFreshToken)) {
            FormHttpManager manager = new FormHttpManager(SplashActivity.this);
            FormBody body = new FormBody.Builder()
                    .add("refreshToken", reFreshToken)
                    .build();

            // The one-second jump below does not wait for this refresh to finish.
            manager.submit(body, "cas/app/refresh/new", true, false);
        }

        // This local Handler hides the field of the same name. Both delayed jumps use it, while
        // token replies use the field.
        final Handler handler = new Handler();

        // Posted before the web jump with the same delay, so MainNewActivity is started first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readyGo(MainNewActivity.class);
                finish();
            }
        }, 1000);

        String url = getIntent().getDataString();
        if (url != null) {
            String[] data = url.split("mobile.app-host.example/");
            String c = data.length > 1 ? data[1] : null;
            if (c != null) {
                final String deLocal = URLDecoder.decode(c);
                // Only a page of the app's own sites opens; any other address leaves just the home screen.
                if (deLocal != null && isOwnSite(deLocal)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpToWebActivity(deLocal);
                            finish();
                        }
                    }, 1000);
                }
            }
        }
    }

    /** Whether the address is an http(s) one on OWN_SITES or on the server the change_url setting points at. */
    private static boolean isOwnSite(String url) {
        // parse() returns null for anything that is not a well-formed http or https URL, so such
        // input is refused.
        HttpUrl address = HttpUrl.parse(url);
        if (address == null) {
            return false;
        }
        String host = address.host();
        // The host from the stored change_url setting is accepted only as an exact match, not with
        // subdomains.
        HttpUrl server = HttpUrl.parse(SharedPreferencesUtil.getString("change_url"));
        if (server != null && host.equals(server.host())) {
            return true;
        }
        for (String site : OWN_SITES) {
            // Accepts the site itself or any subdomain: "m.portal.example" ends with
            // ".portal.example" and passes, while "xportal.example" matches neither test.
            if (host.equals(site) || host.endsWith("." + site)) {
                return true;
            }
        }
        return false;
    }

    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(SplashActivity.this, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    protected void readyGo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // 通知点开时带来的地址（extra "url"，或华为推送留下的待打开地址）交给主页面打开
        String url = getIntent().getStringExtra("url");
        // The launching intent's "url" extra wins; takeInitURL() is asked only when that extra is
        // absent.
        startActivity(intent.putExtra("url", url != null ? url : unnamed.BaseActivity.takeInitURL()));
    }

    @Override
    public void response(String responseMessage) {
        Gson gson = new Gson();
        // Only copies the result code, access token and jointforce into a Bundle; the saving
        // happens in the handler.
        RefreshTokenBean bean = gson.fromJson(responseMessage, RefreshTokenBean.class);

        Bundle bund = new Bundle();
        bund.putString("code", bean.getResultCode());
        bund.putString("token", bean.getAccessToken());
        bund.putString("jointforce", bean.getJointforce());

        Message msg = new Message();
        msg.obj = bund;
        msg.what = 0;

        handler.sendMessage(msg);
    }

    /**
     * A failed refresh is ignored: the saved tokens stay as they are and the delayed jump still
     * happens.
     */
    @Override
    public void fail(String failMessage) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent() is not called, so getIntent() in readyGo() still returns the intent that
        // started this activity.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

}
