/*
 * Runnable that hides the soft keyboard from the shop page's search field after a search is sent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 店铺页搜索发出后收起软键盘。
 */
public class PostSearchRunnable implements Runnable {

    private final ShopFragment fragment;

    public PostSearchRunnable(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment or one without views has no window to hide the keyboard from, so it
        // returns at once.
        if (fragment.getActivity() == null || fragment.$ == null) {
            return;
        }
        View edit = fragment.$.id(R.id.search_edit).getView();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies which window's keyboard to close.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
