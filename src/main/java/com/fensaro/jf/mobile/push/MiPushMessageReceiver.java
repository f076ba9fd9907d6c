/*
 * Receives Xiaomi push callbacks. Only a notification click has an effect, passing the message
 * extras to AnalyticsManager. Registration results log the registration id on success or the
 * reason on failure, and the remaining callbacks just log the message.
 */
package com.fensaro.jf.mobile.push;

import android.content.Context;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.Logger;

public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.d("MiPushMessageReceiver.onReceivePassThroughMessage is called:" + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.d("MiPushMessageReceiver.onNotificationMessageClicked is called:" + message.getExtra());
        AnalyticsManager.getInstance().onNotificationClicked(context, message.getExtra());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.d("MiPushMessageReceiver.onNotificationMessageArrived is called:" + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.d("MiPushMessageReceiver.onCommandResult is called:" + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.d("MiPushMessageReceiver.onReceiveRegisterResult is called:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument, or null when the argument list is
        // null or empty.
        String regId = (arguments != null && arguments.size() > 0)? arguments.get(0):null;
        if ("register".equals(command)) {
            // Only a result code of 0 is treated as a successful registration; any other code logs
            // the reason.
            if (message.getResultCode() == 0) {
                Logger.d("MiPushMessageReceiver.onReceiveRegisterResult success.mRegId:"+regId);
            } else {
                Logger.e("MiPushMessageReceiver.onReceiveRegisterResult fail.reason", message.getReason());
            }
        }
    }
}
