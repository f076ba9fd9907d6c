/*
 * Keeps the soft keyboard in step with the focus of the project search box.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fensaro.jf.task.fragment.MyProjectFragment;

/**
 * 微任务管理搜索框的焦点：得到焦点弹出键盘，失去焦点收起键盘。
 */
public class SearchFocusListener implements View.OnFocusChangeListener {

    private final MyProjectFragment fragment;

    public SearchFocusListener(MyProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A detached fragment has no activity from which to get the input method service.
        if (fragment.getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs the window token of the view that is losing focus.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
