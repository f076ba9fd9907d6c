/*
 * A text view that, in both constructors, replaces its typeface with the one
 * CommonUtil.getTypefaceDINMedium returns for the context; the one-argument constructor delegates
 * so it gets the same font.
 */
package com.fensaro.jf.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fensaro.jf.mobile.base.utils.CommonUtil;

/**
 * 数字用的 TextView：中粗数字字体
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonUtil.getTypefaceDINMedium(context));
    }
}
