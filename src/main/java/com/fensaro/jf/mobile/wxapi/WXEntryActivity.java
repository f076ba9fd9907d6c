/*
 * Receives callbacks from the WeChat open SDK. Each launch or new intent is handed to the shared
 * wx_api, and the activity closes itself once the callback is handled or cannot be handled. A
 * successful authorization response is reposted on the default EventBus as an EventCenter carrying
 * the code, so the login screen gets it and this activity keeps no state.
 */
package com.fensaro.jf.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fensaro.jf.mobile.base.api.Constants;
import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：微信授权登录成功后把授权 code 以事件 1003 交给登录/注册页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so that later reads see this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If the API object was never set up, or it does not recognize the intent as a callback,
        // nothing will arrive, so the activity closes at once. Otherwise onReq or onResp closes
        // it.
        if (ConfigConstants.wx_api == null || !ConfigConstants.wx_api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only successful auth responses are forwarded. Cancelled, denied and non-auth responses
        // just close the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("code", ((SendAuth.Resp) resp).code);
            EventCenter<Bundle> eventCenter = new EventCenter<>(Constants.EVENT_BUS_THIRD_LOGIN);
            eventCenter.setData(bundle);
            EventBus.getDefault().post(eventCenter);
        }
        finish();
    }
}
