/*
 * Draws a sliding highlight behind a RadioGroup with three blocks (left side, centre, right side)
 * in an inflated horizontal LinearLayout. Their layout weights decide where the centre block sits.
 * The constructor reads styled attributes, validates them and adds that content. onFinishInflate
 * then finds the rgContainer RadioGroup among the XML children and brings it in front of the
 * blocks. onScrollTo needs that RadioGroup, so it must only be called after inflation finishes.
 */
package com.fensaro.jf.task.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fensaro.jf.mobile.R;

public class GeneralSelectBar extends RelativeLayout {
    private static final String TAG = GeneralSelectBar.class.getSimpleName();
    /**
     * -1 means "not set". These are still -1 when addContent runs from the constructor, so the
     * initial weights are always the defaults 0, 1 and 1.
     */
    private float startWeight = -1F;
    private float centerWeight = -1F;
    private float endWeight = -1F;

    private LinearLayout contentLayout;
    private RadioGroup radioGroup;
    private int centerBlockBackground;
    private int sideBlockBackground;
    private int layoutId;
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;

    public GeneralSelectBar(Context context) {
        this(context, null);
    }

    public GeneralSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralSelectBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by index: 0 to 3 are left, right, top and bottom padding; 4 is the
        // centre drawable, 5 the side drawable and 6 the content layout.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.GeneralSelectBar);
        centerBlockBackground = a.getResourceId(
                4, R.drawable.select_center);
        sideBlockBackground = a.getResourceId(
                5, R.drawable.select_side_left);
        layoutId = a.getResourceId(
                6, R.layout.select_bar_content);
        paddingTop = (int)a.getDimension(2, 0);
        paddingBottom = (int)a.getDimension(3, 0);
        paddingLeft = (int)a.getDimension(0, 0);
        paddingRight = (int)a.getDimension(1, 0);

        a.recycle();
        if (centerBlockBackground == 0 || layoutId == 0 || paddingBottom == -2 || paddingTop == -2
                || paddingRight == -2 || paddingLeft == -2) {
            throw new RuntimeException("should set center scroll block backgroud resource and padding.");
        }

        addContent(getContext());
    }

    private void addContent(Context context) {
        // The null check keeps the content from being inflated and added more than once.
        if (contentLayout == null) {
            // Inflated with attachToRoot false so its params come from the parent, then added
            // explicitly at the end.
            contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, this, false);

            ImageView imageView = (ImageView) contentLayout.findViewById(R.id.imgLeftBlock);
            imageView.setImageResource(sideBlockBackground);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            if (startWeight != -1) {
                p.weight = startWeight;
            } else {
                p.weight = 0F;
            }

            imageView = (ImageView) contentLayout.findViewById(R.id.imgCenterBlock);
            imageView.setImageResource(centerBlockBackground);
            p = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            // Only the centre block gets the configured padding; both side blocks share
            // sideBlockBackground.
            imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if (centerWeight != -1) {
                p.weight = centerWeight;
            } else {
                p.weight = 1F;
            }

            imageView = (ImageView) contentLayout.findViewById(R.id.imgRightBlock);
            imageView.setImageResource(sideBlockBackground);
            p = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            if (endWeight != -1) {
                p.weight = endWeight;
            } else {
                p.weight = 1F;
            }
            addView(contentLayout);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        radioGroup = (RadioGroup) findViewById(R.id.rgContainer);
        if (radioGroup == null) {
            throw new RuntimeException(
                    "must have an RadioGroup with id rgContainer in your xml");
        }
        // The blocks were added in the constructor, before the XML children, so without this they
        // could cover the buttons.
        radioGroup.bringToFront();
        invalidate();
    }

    public void onScrollTo(int curIndex, float offsetPercent, float normalWidthViewPercent) {
        // The three weights always sum to the button count, so each button spans one weight unit.
        // With 3 buttons, curIndex 1, offset 0.5 and normal 0.1, this gives start 1.6, centre 0.8
        // and end 0.6.
        startWeight = curIndex + offsetPercent + normalWidthViewPercent;
        centerWeight = 1f - 2 * normalWidthViewPercent;
        endWeight = radioGroup.getChildCount() - 1 - offsetPercent - curIndex + normalWidthViewPercent;
        // Before the content exists only the fields are stored; addContent would then read them.
        if (contentLayout != null) {
            setChildWeight(0, startWeight);
            setChildWeight(1, centerWeight);
            setChildWeight(2, endWeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void setChildWeight(int index, float weight) {
        View childAt = contentLayout.getChildAt(index);
        LinearLayout.LayoutParams childAtParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        childAtParams.weight = weight;
        // Reassigning the params makes the view request a new layout, so the new weight takes
        // effect.
        childAt.setLayoutParams(childAtParams);
    }

    /**
     * Like setChildWeight, this relies on child 1 of the inflated layout being the centre block.
     */
    public ImageView getCenterBackgroudView() {
        return (ImageView) contentLayout.getChildAt(1);
    }
}
