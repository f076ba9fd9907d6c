/*
 * Clear button of the presenter search box: it sets the input field's text to empty, and any
 * refiltering comes from whatever listens to that field.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;
import com.fensaro.jf.mobile.R;

/**
 * 选主持人搜索框的清除：清空输入（成员表随之恢复全部）。
 */
public class PresenterSearchClickListener implements View.OnClickListener {

    private final ChooseSymposiumPresenterFragment fragment;

    public PresenterSearchClickListener(ChooseSymposiumPresenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChooseSymposiumPresenterFragment.getViewQuery(fragment).id(R.id.input).text("");
    }
}
