/*
 * Shows text collapsed to a line limit, ending in an ellipsis and a clickable expand label, or in
 * full with a clickable collapse label. setCloseText measures the text with StaticLayout at the
 * view's current width and trims it to fit. It then posts the label append. Clicking the label
 * lifts the limit and calls setExpandText, whose own label restores the limit and calls
 * setCloseText again. originText holds the text both states render, and mMaxLines keeps the
 * collapsed limit across toggles.
 */
package com.fensaro.jf.mobile.myview.expand;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ExpandTextView2 extends SDAdaptiveTextView {
    private String originText;
    private int initWidth = 0;

    /**
     * Stores the collapsed limit in mMaxLines as well as on the view, because the expand click
     * changes only the view's limit and the collapse click reads mMaxLines back.
     */
    public void setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    private int mMaxLines = 3;

    private SpannableString SPAN_CLOSE = null;
    private SpannableString SPAN_EXPAND = null;
    private String TEXT_EXPAND = " \u8be6\u60c5";
    private String TEXT_CLOSE = " \u6536\u8d77";

    public void initWidth(int width){
        initWidth = width;
        initWidth = getWidth();
    }

    public ExpandTextView2(Context context) {
        super(context);
        initCloseEnd();
    }

    public ExpandTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCloseEnd();
    }

    public ExpandTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCloseEnd();
    }

    /**
     * Builds the label shown after collapsed text. Its click calls super.setMaxLines rather than
     * the override, so mMaxLines still holds the collapsed limit for the later collapse.
     */
    private void initCloseEnd() {
        SPAN_CLOSE = new SpannableString(TEXT_EXPAND);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandTextView2.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, R.color.green_28BFA1);
        SPAN_CLOSE.setSpan(span, 0, TEXT_EXPAND.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        SPAN_EXPAND = new SpannableString(TEXT_CLOSE);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandTextView2.super.setMaxLines(mMaxLines);
                setCloseText(originText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, R.color.green_28BFA1);
        SPAN_EXPAND.setSpan(span, 0, TEXT_CLOSE.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setCloseText(CharSequence text) {
        // Measurement uses the width the view has now, and getWidth returns zero before the view
        // has been laid out.
        initWidth = getWidth();
        Log.d("--w---",initWidth+"");
        if (SPAN_CLOSE == null) {
            initCloseEnd();
        }
        this.originText=text.toString().trim();
        Layout layout;
        boolean needAppendSuffix = false;
        int lineCount;
        int maxLines;
        // getMaxLines exists only from API 16, so older devices fall back to the stored limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = getMaxLines();
        } else {
            maxLines = mMaxLines;
        }
        String workingString = new StringBuilder(originText).toString();
        if (maxLines != -1) {
            layout = createWorkingLayout(workingString);
            lineCount = layout.getLineCount();
            if (lineCount > maxLines) {
                workingString = originText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Trim characters until the text plus ellipsis and suffix fits into maxLines
                Layout trimmedLayout = createWorkingLayout(originText.substring(0, layout.getLineEnd(maxLines - 1)).trim() + "..." + SPAN_CLOSE);
                while (trimmedLayout.getLineCount() > maxLines) {
                    // Drops one trailing character per pass; an empty string ends the loop even if
                    // the label still overflows.
                    int lastSpace = workingString.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    workingString = workingString.substring(0, lastSpace);
                    trimmedLayout = createWorkingLayout(workingString + "..." + SPAN_CLOSE);
                }
                workingString = workingString + "...";
                needAppendSuffix = true;
            }
        }
        final String finalText = workingString;
        final boolean finalAppend = needAppendSuffix;
        final SpannableString spanString = new SpannableString(finalText);
        // Bolds up to the first two characters of finalText.
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(2, finalText.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
        // The label is appended in a posted runnable, after setAdaptiveText has set the text, so
        // it lands at the end of that text. The link movement method lets taps on the span reach
        // its listener.
        post(new Runnable() {
            @Override
            public void run() {
                setAdaptiveText(spanString.toString());
                if (finalAppend) {
                    append(SPAN_CLOSE);
                    setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    public void setExpandText(String text) {
        if (SPAN_EXPAND == null) {
            initExpandEnd();
        }
        // If adding the collapse label would add a line, a newline is inserted so the label sits
        // on its own line. For example, text filling 4 lines that would wrap to 5 with the label
        // gets the newline.
        Layout layout = createWorkingLayout(text);
        String workingString = text + TEXT_CLOSE;
        int workingLineCount = createWorkingLayout(workingString).getLineCount();
        int enlineCount = layout.getLineCount();

        if(workingLineCount>enlineCount){
            setText(originText+"\n");
        }else {
            setText(originText);
        }
        append(SPAN_EXPAND);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Lays the text out without drawing it, using the view's paint and its width minus horizontal
     * padding, so line counts match the view. The line-spacing getters exist only from API 16, so
     * older devices use a multiplier of 1 and no extra spacing.
     */
    private Layout createWorkingLayout(String workingText) {
        Layout workingLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            workingLayout = new StaticLayout(workingText, getPaint(), initWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                    getLineSpacingExtra(), false);
        } else {
            workingLayout = new StaticLayout(workingText, getPaint(), initWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
        return workingLayout;
    }
}
