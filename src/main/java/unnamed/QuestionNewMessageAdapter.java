/*
 * Binds RQDNewMessageAdapter to QuestionMessage items with no overrides, so rows render exactly as
 * the base adapter does.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;
import com.fensaro.jf.mobile.model.QuestionMessage;

/**
 * 问题新消息列表的适配器。
 */
public class QuestionNewMessageAdapter extends RQDNewMessageAdapter<QuestionMessage> {

    public QuestionNewMessageAdapter(RQDNewMessageBaseFragment fragment, Activity activity) {
        super(fragment, activity);
    }
}
