/*
 * Follows the same pattern as StageHelper: a private constructor, and a newInstance that resets
 * the static belong state through StagePopupWindow.newInstance before building a window of its own
 * type over the given stages.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.fensaro.jf.mobile.model.StagePoint;

import java.util.List;

/**
 * 新建客户之声、会议页所用的名字：即 StagePopupWindow（同一份静态的所属阶段状态）。
 */
public class StagePickerPopup extends StagePopupWindow {

    private StagePickerPopup(Activity activity, TextView selectedTextView, List<StagePoint> stages) {
        super(activity, selectedTextView, stages);
    }

    public static StagePickerPopup newInstance(Activity activity, TextView selectedTextView, List<StagePoint> stages,
                                               String belongId, int belongType) {
        // The parent instance made here is discarded; only its reset of the static fields matters.
        StagePopupWindow.newInstance(activity, selectedTextView, stages, belongId, belongType);
        return new StagePickerPopup(activity, selectedTextView, stages);
    }
}
