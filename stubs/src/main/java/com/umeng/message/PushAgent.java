// Stand-in for the Umeng SDK 6.x (com.umeng), which no registry serves in this API: records locally, sends nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/** Registration gives a local device token at once; nothing is received from outside. */
public class PushAgent {

    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private String registrationId = "";

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean b) {
    }

    public void setAppkeyAndSecret(String key, String secret) {
    }

    public void setMessageChannel(String channel) {
    }

    public void setResourcePackageName(String name) {
    }

    public void setMuteDurationSeconds(int s) {
    }

    public void setDisplayNotificationNumber(int n) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setMessageHandler(UmengMessageHandler h) {
        messageHandler = h;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler h) {
        clickHandler = h;
    }

    public void register(IUmengRegisterCallback callback) {
        registrationId = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /** Delivers a message as the push service would: custom messages to the handler, clicks to the click handler. */
    public void deliver(UMessage msg, boolean clicked) {
        if (clicked) {
            if (clickHandler != null) clickHandler.dealWithCustomAction(context, msg);
        } else if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, msg);
        }
    }
}
