/*
 * Fills the three hooks of RQDBaseAdapter from a Question's content, sender and creation time, so
 * question rows use the shared row layout.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.Question;

/**
 * 问题列表的适配器。
 */
public class QuestionAdapter extends RQDBaseAdapter<Question> {

    public QuestionAdapter(RQDBaseListFragment fragment, Activity activity) {
        super(fragment, activity);
    }

    @Override
    protected String getContent(Question item) {
        return item.getContent();
    }

    @Override
    protected String getSender(Question item) {
        return item.getSender();
    }

    @Override
    protected Long getTime(Question item) {
        return item.getCreateTime();
    }
}
