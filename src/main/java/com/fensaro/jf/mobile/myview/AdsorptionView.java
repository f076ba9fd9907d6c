/*
 * Makes an image view draggable. onTouchEvent follows the finger in raw screen coordinates and
 * moves the view by translation once movement passes the system touch slop. On release it either
 * snaps the view to the nearer side edge of its parent through adsorb or, when no drag happened,
 * calls the click callback. The down and last coordinates and the dragging flag hold state for one
 * gesture and are reset at every ACTION_DOWN.
 */
package com.fensaro.jf.mobile.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 吸附式按钮：可拖动，松手后贴到较近的左边或右边；没拖动的轻点回调 BtnClickInterface。
 */
public class AdsorptionView extends AppCompatImageView {

    public interface BtnClickInterface {
        void onClick();
    }

    private BtnClickInterface btnClickInterface;
    private float downRawX, downRawY, lastRawX, lastRawY;
    private boolean dragging;
    /**
     * System touch slop in pixels for this display, read once in the constructor.
     */
    private final int touchSlop;

    public AdsorptionView(Context context) {
        this(context, null);
    }

    public AdsorptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs after super applies the XML attributes, so it replaces any background given in
        // the layout.
        setBackgroundColor(Color.parseColor("#19BC9C"));
    }

    public void setOnClick(BtnClickInterface btnClickInterface) {
        this.btnClickInterface = btnClickInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                dragging = false;
                // Consuming DOWN is what lets the view receive the MOVE and UP events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when either axis moves past touchSlop from the down point.
                // With a touchSlop of 16, a 10 px wobble stays a tap and a 20 px move becomes a
                // drag, which then lasts until the next DOWN.
                if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop
                        || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // Moves the view by the delta since the previous event. Raw coordinates are
                    // used because view-relative ones shift as the view itself moves.
                    setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
                }
                // These are updated even before a drag starts, so the first drag step moves only
                // by the latest delta and does not jump by the whole slop distance.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    adsorb();
                } else if (btnClickInterface != null) {
                    btnClickInterface.onClick();
                }
                return true;
            // A cancelled gesture still snaps a dragged view, but it never counts as a click.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    adsorb();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 贴边：按中心点落在父布局哪一半决定贴左还是贴右。
     */
    private void adsorb() {
        View parent = (View) getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        float left = getLeft() + getTranslationX();
        float center = left + getWidth() / 2f;
        // With a parent width of 1080, a view width of 120 and a visual left of 700, the center
        // 760 is past 540. That makes targetLeft 960, so translationX grows by 260. Only X is
        // animated, so the vertical drop point stays where it was.
        float targetLeft = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().translationX(getTranslationX() + targetLeft - left).setDuration(200).start();
    }
}
