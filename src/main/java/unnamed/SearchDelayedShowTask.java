/*
 * Focuses the service market search box and asks the system to show the soft keyboard for it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;

/**
 * 搜索页显示后稍等再弹出软键盘，焦点放在搜索框。
 */
public class SearchDelayedShowTask implements Runnable {

    private final ServiceMarketSearchFragment fragment;

    public SearchDelayedShowTask(ServiceMarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The runnable runs later, by which time the fragment may be detached or its view query
        // unset. In either case it does nothing.
        if (fragment.getActivity() == null || fragment.$ == null) {
            return;
        }
        View input = fragment.$.id(R.id.search_input).getView();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may decline. Focus is set first because
        // the keyboard serves the focused view.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
