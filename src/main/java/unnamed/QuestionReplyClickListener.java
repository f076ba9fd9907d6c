/*
 * Prepares a reply to the question of the detail page, puts its id and sender on the input field,
 * then opens the input layout.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.fensaro.jf.mobile.fragment.teamwork.QuestionDetailFragment;
import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Question;

/**
 * 问题详情页的“回复”：回复的总是页面的这个问题（id 和提问人挂到输入框上），打开输入栏。
 */
public class QuestionReplyClickListener implements View.OnClickListener {

    private final QuestionDetailFragment fragment;

    public QuestionReplyClickListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 本地存着的这条（详情取回后有提问人），还没有时用打开页面时带来的
        Question question = QuestionDetailFragment.getQuestion(fragment);
        Question stored = TeamWorkManager.getInstance().getQuestion(fragment.belongType, question.getId(), fragment.getBelongId());
        if (stored != null) {
            question = stored;
        }
        EditText input = RQDBaseListFragment.getInputEditText(fragment);
        // These are the same tag keys RQDBaseAdapter uses for item id and sender on a row's reply
        // button, so the input carries the reply target the same way.
        input.setTag(2131755036, question.getId());
        input.setTag(2131755037, question.getSender());
        RQDBaseListFragment.showInputLayout(fragment, 0, v);
    }
}
