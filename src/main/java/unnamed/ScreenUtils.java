package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.fensaro.jf.mobile.App;

/**
 * 屏幕尺寸与 dp 换算，视图测量。
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthInPx() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 按给定宽度（精确）测量视图，高度不限；返回 {宽, 高} */
    public static int[] getViewMeasuredWidthAndHeight(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
