/*
 * Subclass that only inherits the WeChat entry activity.
 */
package com.fensaro.jf.mobile.dev.wxapi;

public class WXEntryActivity extends com.fensaro.jf.mobile.wxapi.WXEntryActivity {
}
