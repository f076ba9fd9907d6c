/*
 * A subclass with a private constructor. Its newInstance first runs StagePopupWindow.newInstance
 * to reset the shared static belong state, then builds its own window over the same stages.
 * Because that state is static, it is shared with every other StagePopupWindow type.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.fensaro.jf.mobile.model.StagePoint;

import java.util.List;

/**
 * 新建求助页所用的名字：即 StagePopupWindow（同一份静态的所属阶段状态）。
 */
public class StageHelper extends StagePopupWindow {

    private StageHelper(Activity activity, TextView selectedTextView, List<StagePoint> stages) {
        super(activity, selectedTextView, stages);
    }

    public static StageHelper newInstance(Activity activity, TextView selectedTextView, List<StagePoint> stages,
                                          String belongId, int belongType) {
        // Called for its effect on the static ids; the parent instance it returns is not kept.
        StagePopupWindow.newInstance(activity, selectedTextView, stages, belongId, belongType);
        return new StageHelper(activity, selectedTextView, stages);
    }
}
