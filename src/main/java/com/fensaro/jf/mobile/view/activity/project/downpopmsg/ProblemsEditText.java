/*
 * Edit text that reports the back key to one optional callback before the input method handles it,
 * so a host can react when the user presses back while typing.
 */
package com.fensaro.jf.mobile.view.activity.project.downpopmsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class ProblemsEditText extends AppCompatEditText {


    private BackListener listener;

    public interface BackListener{
        void back(TextView ep);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    public ProblemsEditText(Context context) {
        super(context);
        setSelection(length());
    }

    public ProblemsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProblemsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListeners(BackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The event action is not checked, so the callback runs for every back key event delivered
        // here, both press and release.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null){
                listener.back(this);
            }
        }
        // Returning false leaves the event unconsumed, so the input method still handles back, for
        // example by hiding the keyboard.
        return false;
    }

}
