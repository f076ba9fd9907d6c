/*
 * On every broadcast it receives, it first passes the broadcast to the Sensors Data push
 * auto-track helper, then calls the application singleton's initSensorsDataSDK and then its
 * initJPush, in that order.
 */
package com.fensaro.jf.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensaro.jf.mobile.MyApplication;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Description: 数据埋点处理广播接收器
 *
 */
public class InitSensorsDataSDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        MyApplication.getInstance().initSensorsDataSDK();
        MyApplication.getInstance().initJPush();
    }
}
