/*
 * Styles a clickable stretch of text with a colour from a resource and no underline, and passes
 * clicks to an optional listener. With a null listener the span ignores clicks.
 */
package com.fensaro.jf.mobile.myview.expand;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字里可点的一段（ExpandTextView2 的"详情"/"收起"）：用给定颜色、不画下划线，点击交给 listener。
 */
public class ButtonSpan extends ClickableSpan {

    private final Context context;
    private final View.OnClickListener onClickListener;
    private final int colorRes;

    public ButtonSpan(Context context, View.OnClickListener onClickListener, int colorRes) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.colorRes = colorRes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // colorRes is a colour resource id, not an ARGB value, and is looked up through the
        // context each time the text is drawn.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }
}
