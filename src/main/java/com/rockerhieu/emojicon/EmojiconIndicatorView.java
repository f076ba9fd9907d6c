/*
 * A row of dot views, one per page. The selected dot gets a different color, and the same view's
 * selected state is set to match. initIndicator rebuilds the row, and playByStartPointToNext moves
 * the selection from one index to another.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分页下方的小圆点：一页一个点，当前页的点是深色。
 */
public class EmojiconIndicatorView extends LinearLayout {

    private final List<View> points = new ArrayList<>();
    private final int pointSize;

    public EmojiconIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiconIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The dot diameter is 6dp, converted once to pixels.
        pointSize = Utils.dp2px(context, 6);
    }

    /** 建 count 个点，第一个选中；count 为 0 时不显示点 */
    public void initIndicator(int count) {
        // Old dots are removed first, so a repeated call doesn't append to the existing row.
        removeAllViews();
        points.clear();
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams params = new LayoutParams(pointSize, pointSize);
            // Half a dot of margin on each side leaves one dot's width between neighbours.
            params.leftMargin = pointSize / 2;
            params.rightMargin = pointSize / 2;
            addView(point, params);
            points.add(point);
            setPointSelected(point, i == 0);
        }
    }

    /** 从 startPosition 页翻到 nextPosition 页：选中的点跟着移动 */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        // Out-of-range indexes are ignored, so a stale position after a rebuild doesn't throw.
        if (startPosition >= 0 && startPosition < points.size()) {
            setPointSelected(points.get(startPosition), false);
        }
        if (nextPosition >= 0 && nextPosition < points.size()) {
            setPointSelected(points.get(nextPosition), true);
        }
    }

    private void setPointSelected(View point, boolean selected) {
        // A new oval drawable is made on every call, so each dot owns its background and
        // recoloring one dot doesn't affect the others.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(selected ? R.color.emojicon_point_selected : R.color.emojicon_point_normal));
        point.setBackground(dot);
        point.setSelected(selected);
    }
}
