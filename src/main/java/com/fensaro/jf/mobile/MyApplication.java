package com.fensaro.jf.mobile;

import android.content.Context;

import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用对象（埋点与推送的初始化：用户同意隐私政策后由 InitSensorsDataSDKReceiver 调用）
 */
public class MyApplication extends App {

    public static MyApplication getInstance() {
        return (MyApplication) App.getInstance();
    }

    /** 微信登录、分享共用的接口对象（ConfigConstants.wx_api），在应用启动时向微信注册本应用 */
    @Override
    public void onCreate() {
        super.onCreate();
        ConfigConstants.wx_api = WXAPIFactory.createWXAPI(this, ConfigConstants.APP_ID, true);
        ConfigConstants.wx_api.registerApp(ConfigConstants.APP_ID);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /** 启动神策埋点：自动采集启动、退出、浏览、点击；不设上报地址，数据只留在本机 */
    public void initSensorsDataSDK() {
        SAConfigOptions options = new SAConfigOptions(null);
        options.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START
                | SensorsAnalyticsAutoTrackEventType.APP_END
                | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN
                | SensorsAnalyticsAutoTrackEventType.APP_CLICK);
        SensorsDataAPI.startWithConfigOptions(this, options);
    }

    /** 启动极光推送：向推送服务注册本机，之后可取到注册 id（JPushUserInfo.getRegistrationID） */
    public void initJPush() {
        JPushInterface.init(this);
    }
}
