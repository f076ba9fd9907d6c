/*
 * A text watcher for the tag name field that reacts only after each edit. The fragment's clear
 * button is shown when the text is not empty and set to GONE when it is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.EditTagFragment;

/**
 * 编辑标签的名字框：有字时显示清除钮。
 */
public class NameTextWatcher implements TextWatcher {

    private final EditTagFragment fragment;

    public NameTextWatcher(EditTagFragment fragment) {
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
        // This runs after every change, including setText from code, so the button also follows
        // text filled in by the program.
        fragment.$.id(R.id.clear).visibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
