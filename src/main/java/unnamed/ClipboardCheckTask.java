/*
 * Runnable that hides the soft keyboard for the add-favorite content field of the given fragment.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fensaro.jf.mobile.R;

/**
 * 添加收藏的页面离开时收起键盘（下次回来时按剪贴板重新填链接）。
 */
public class ClipboardCheckTask implements Runnable {

    private final BaseFragment fragment;

    public ClipboardCheckTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns quietly if the fragment has lost its activity or view by the time this runs,
        // since a posted runnable can outlive both.
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED in place.
        imm.hideSoftInputFromWindow(fragment.$.id(R.id.add_favorite_content).getEditText().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
