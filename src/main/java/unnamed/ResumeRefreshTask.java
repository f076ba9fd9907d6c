/*
 * Hides the keyboard from the contact search field and redraws the contact list.
 */
package unnamed;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;

/**
 * 选人页暂停时：收起输入法，列表按当前选择重画（回来时勾选状态是新的）。
 */
public class ResumeRefreshTask implements Runnable {

    private final ChooseContactFragment fragment;

    public ResumeRefreshTask(ChooseContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment's views or adapter may not exist yet, so each step is skipped on its own
        // when its object is null.
        if (fragment.$ != null) {
            Navigator.hideInputMethod(fragment.$.id(R.id.search_text).getView());
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
