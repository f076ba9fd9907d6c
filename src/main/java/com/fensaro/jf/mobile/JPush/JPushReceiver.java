/*
 * Empty subclass of the JPush message receiver; all of its behaviour comes from the SDK.
 */
package com.fensaro.jf.mobile.JPush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {
}
