// Stand-in for the Umeng SDK 6.x (com.umeng), which no registry serves in this API: records locally, sends nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
