/*
 * Static helper that returns the JPush registration ID for a context by passing the call straight
 * to the SDK.
 */
package com.fensaro.jf.mobile.JPush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUserInfo {
    public static String getRegistrationID(Context context){
       return JPushInterface.getRegistrationID(context);
    }
}
