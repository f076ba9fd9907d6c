/*
 * Watches the new-tag name field and shows the clear button through the fragment's query helper
 * only while the field holds text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.NewTagFragment;

/**
 * 新建标签的名字框：有字时显示清除钮。
 */
public class TagNameWatcher implements TextWatcher {

    private final NewTagFragment fragment;

    public TagNameWatcher(NewTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is checked after every edit, and setText also triggers watchers, so clearing the
        // field in code hides the button as well.
        NewTagFragment.getQuery(fragment).id(R.id.btn_clear).visibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
