/*
 * Lets a gesture listener react to touches anywhere inside this LinearLayout, including over its
 * children, by passing every dispatched touch event to a GestureDetector before normal dispatch.
 * It also holds a HideListener and a flag, and exposes both through getters and setters.
 */
package com.fensaro.jf.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.GestureListener;
import unnamed.HideListener;

public class AutoHideSoftInputLinearLayout extends LinearLayout {

    private GestureDetector gestureDetector;
    private HideListener hideListener;
    private boolean forbidenTabEvent = false;
    /**
     * A field initializer runs after the superclass constructor and before the constructor body,
     * so this listener already exists when the detector is built below.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

    public AutoHideSoftInputLinearLayout(Context context) {
        this(context, null);
    }

    public AutoHideSoftInputLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHideSoftInputLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored, so a recognised gesture never consumes the event
        // or stops it reaching the children.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public HideListener getHideListener() {
        return hideListener;
    }

    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public boolean isForbidenTabEvent() {
        return forbidenTabEvent;
    }

    public void setForbidenTabEvent(boolean forbidenTabEvent) {
        this.forbidenTabEvent = forbidenTabEvent;
    }
}
