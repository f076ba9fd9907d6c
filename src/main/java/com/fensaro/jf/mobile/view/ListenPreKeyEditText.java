/*
 * Lets a listener intercept keys before the input method handles them, such as back while the
 * keyboard is open.
 */
package com.fensaro.jf.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.KeyPreListener;

/**
 * 输入框：输入法收起前的按键（返回键）先交给 KeyPreListener，它处理了就不再往下传。
 */
public class ListenPreKeyEditText extends EditText {

    private KeyPreListener keyPreListener;

    public ListenPreKeyEditText(Context context) {
        super(context);
    }

    public ListenPreKeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyPreListener(KeyPreListener keyPreListener) {
        this.keyPreListener = keyPreListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A true return from the listener consumes the key. A false return, or no listener, falls
        // through to the default handling.
        if (keyPreListener != null && keyPreListener.onKeyPreIme(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
