/*
 * A TextView that, through constructor chaining, always installs a TouchListener built around
 * itself as its own touch handler. It also stores a SendVoiceListener that outside code can set
 * and read.
 */
package com.fensaro.jf.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TouchListener;
import unnamed.SendVoiceListener;

public class SendVoiceLayout extends TextView {

    private OnTouchListener touchListener = new TouchListener(this);

    private SendVoiceListener sendVoiceListener;

    public SendVoiceLayout(Context context) {
        this(context, null);
    }

    public SendVoiceLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SendVoiceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A later call to setOnTouchListener from outside would replace this handler.
        setOnTouchListener(touchListener);

    }

    public void setSendVoiceListener(SendVoiceListener sendVoiceListener) {
        this.sendVoiceListener = sendVoiceListener;
    }

    public SendVoiceListener getSendVoiceListener() {
        return sendVoiceListener;
    }
}
