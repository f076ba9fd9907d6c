/*
 * Clickable text span that opens the requirement market URL built by Navigator when tapped, and
 * draws its text in a fixed color.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 空列表提示里的“来需求市场发布需求”：点了打开需求市场；按给定颜色、不带下划线显示。
 */
public class ClickableTextSpan extends ClickableSpan {

    private final Fragment fragment;
    private final int color;

    public ClickableTextSpan(Fragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Navigator.go(Navigator.createJFURL("requirementMarket"));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the default link color and underline are replaced rather than
        // layered under these settings.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
