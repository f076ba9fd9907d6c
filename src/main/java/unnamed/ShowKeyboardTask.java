/*
 * Works on any BaseFragment whose layout holds add_favorite_content. It exits when the fragment
 * has no activity or view, else it focuses the field and asks the input method to show.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fensaro.jf.mobile.R;

/**
 * 添加文字/链接收藏的页面显示后弹出键盘，输入框取得焦点。
 */
public class ShowKeyboardTask implements Runnable {

    private final BaseFragment fragment;

    public ShowKeyboardTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        // Only getView is checked, so $ must already be set whenever the view exists.
        EditText editText = fragment.$.id(R.id.add_favorite_content).getEditText();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
