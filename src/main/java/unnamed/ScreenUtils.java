/*
 * Static helpers for unit conversion, screen size and view measurement. Overloads without a
 * Context use the application instance's display metrics.
 */
package unnamed;

import android.app.Activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.fensaro.jf.mobile.App;

/**
 * 屏幕尺寸与 dp 换算，视图测量。
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 3dp at density 1.5
        // gives 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 同上，按应用的屏幕密度 */
    public static int dp2px(float dp) {
        return dp2px(App.getInstance(), dp);
    }

    /** 视图在屏幕上的纵坐标（顶边） */
    public static int getViewVerticalLocation(View view) {
        int[] location = new int[2];
        // Gives useful values only once the view is laid out and attached. Index 1 of the array is
        // the y coordinate.
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static int getScreenWidthInPx() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightInPx() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 按给定宽度（精确）测量视图，高度不限；返回 {宽, 高} */
    public static int[] getViewMeasuredWidthAndHeight(View view, int width) {
        // The width is fixed and the height unconstrained, so wrapped content reports its full
        // height. This replaces the view's previous measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** 屏幕高度（像素），按 context 的显示 */
    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 状态栏高度（系统资源 status_bar_height）；取不到为 0 */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and that case yields 0 instead
        // of throwing.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 视图按内容测量的宽度 */
    public static int getViewMeasuredWidth(View view) {
        // A null view measures as width 0.
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static int px2dp(int px) {
        // The same rounding as dp2px, in reverse: 5px at density 1.5 is 3.33, plus 0.5, cast to
        // 3dp.
        return (int) (px / App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        // Uses scaledDensity, which includes the user's font scale, so text sizes follow the
        // system font setting.
        return (int) (sp * App.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
