/*
 * Fixed request parameter names and values. REQ_TIME is computed only once, from the epoch
 * milliseconds at the moment the class is initialized, so every later read returns that same
 * timestamp and not the current time.
 */
package com.fensaro.jf.mobile.base.api;

import java.util.Date;

/**
 * 接口的配置
 */

public class RequestConfig {
    public static final String REQUEST_PACKET = "packet";
    public static final String SIGN_TAG = "sign";
    public static final String REQ_TIME = String.valueOf(new Date().getTime());
    public static final String SIGN = "123";
    public static final String VERSION_NO = "";
    public static final String MOTH_CODE = "0";

}
