/*
 * Rewraps text so every line fits the view's content width, inserting line feeds where the
 * measured run of characters would overflow. setAdaptiveText first stores the raw text so it can
 * be read back through getText. It then replaces it with the result of adaptiveText, which
 * measures with the view's own Paint against the width minus the horizontal padding.
 */
package com.fensaro.jf.mobile.myview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可自适宽度的文本框
 */

public class SDAdaptiveTextView extends androidx.appcompat.widget.AppCompatTextView
{

    public SDAdaptiveTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public SDAdaptiveTextView(Context context)
    {
        super(context);
    }


    public void setAdaptiveText(String text)
    {
        setText(text);
        // The width comes from getWidth, so the wrapping matches the view's size at the moment of
        // the call.
        setText(adaptiveText(this));
    }


    private String adaptiveText(TextView label)
    {
        String labelText = label.getText().toString();
        Paint textPaint = label.getPaint();
        float width = label.getWidth() - label.getPaddingLeft() - label.getPaddingRight();
        // Dropping carriage returns lets "\r\n" endings split on "\n" like plain ones.
        labelText = labelText.replaceAll("\r", "");

        String temp[] = labelText.split("\n");
        StringBuilder tempText = new StringBuilder();

        for (String line : temp)
        {
            // A line that already fits is copied whole, without per-character measuring.
            if (textPaint.measureText(line) <= width)
            {
                tempText.append(line).append("\n");
                continue;
            }

            // Need to wrap this line
            float dWidth = 0f;

            for (int i = 0; i != line.length(); i++)
            {
                char c = line.charAt(i);
                float charWidth = textPaint.measureText(String.valueOf(c));
                dWidth += charWidth;
                // A character that starts a new line is always kept, even if it alone is too wide
                if (dWidth <= width || dWidth == charWidth)
                {
                    tempText.append(c);
                } else
                {
                    // Example: width 100 and characters 40 wide. Two characters sum to 80, and the
                    // third makes 120, so a break is added, the sum resets and i-- re-measures
                    // that character as the first of the new line.
                    tempText.append("\n");
                    dWidth = 0f;
                    i--;
                }
            }
            tempText.append("\n");
        }
        // Each line adds a trailing "\n", so the last one is removed; the guard keeps empty input
        // from throwing.
        if (tempText.length() > 0)
        {
            tempText.deleteCharAt(tempText.length() - 1);
        }
        return tempText.toString();
    }

}
