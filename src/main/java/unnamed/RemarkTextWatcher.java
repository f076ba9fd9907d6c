/*
 * Shows the remark clear button only while the remark box has text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment;

/**
 * 备注框：有字时显示清除钮。
 */
public class RemarkTextWatcher implements TextWatcher {

    private final EditContactTagFragment fragment;

    public RemarkTextWatcher(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only afterTextChanged does anything; the other callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View view = fragment.getView();
        // No view, no update; for example, typing "a" shows the button, and deleting back to ""
        // hides it.
        if (view != null) {
            view.findViewById(R.id.remark_clear).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
