/*
 * Empties the remark box when its clear button is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment;

/**
 * 备注框的清除钮：清空备注。
 */
public class RemarkClickListener implements View.OnClickListener {

    private final EditContactTagFragment fragment;

    public RemarkClickListener(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Needs the fragment's view to exist. If RemarkTextWatcher is attached to the box, emptying it
     * also hides the clear button.
     */
    @Override
    public void onClick(View v) {
        ((EditText) fragment.getView().findViewById(R.id.remark)).setText("");
    }
}
