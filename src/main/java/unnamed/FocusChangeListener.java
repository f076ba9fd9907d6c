/*
 * Makes the keyboard and the clear button follow the task search box's focus. The input method
 * manager comes from the view's context, and the edit text and clear button are fetched through
 * the fragment on each change.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fensaro.jf.task.fragment.MyTaskFragment;

/**
 * 微任务搜索框的焦点：得到焦点时弹出键盘、有字时显示清除钮；失去焦点时收起键盘、隐藏清除钮。
 */
public class FocusChangeListener implements View.OnFocusChangeListener {

    private final MyTaskFragment fragment;

    public FocusChangeListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText editText = MyTaskFragment.getSearchEditText(fragment);
        View clear = MyTaskFragment.getClearButton(fragment);
        if (hasFocus) {
            // SHOW_IMPLICIT only asks for the keyboard, and the system may choose not to show it.
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            // The clear button appears only when the box has text; an empty box that gains focus
            // keeps it hidden.
            clear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // The window token of the view that lost focus tells the system which window's
            // keyboard to hide.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            clear.setVisibility(View.GONE);
        }
    }
}
