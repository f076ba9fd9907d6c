/*
 * Empty subclass of the JPush common service; all of its behaviour comes from the SDK.
 */
package com.fensaro.jf.mobile.JPush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
