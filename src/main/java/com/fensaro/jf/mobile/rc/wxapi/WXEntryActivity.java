/*
 * Makes the shared WXEntryActivity available under this package without adding any behaviour.
 */
package com.fensaro.jf.mobile.rc.wxapi;

public class WXEntryActivity extends com.fensaro.jf.mobile.wxapi.WXEntryActivity {
}
