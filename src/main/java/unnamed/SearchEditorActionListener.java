/*
 * Editor action listener shared by the service market search page and the shop page. The
 * constructor used decides which one a search goes to.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 搜索框软键盘的“搜索”键：服务市场搜索页按输入文字搜索；店铺页重新按文字搜两个页签。
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Exactly one of these two fields is set, by whichever constructor was called.
     */
    private ServiceMarketSearchFragment searchFragment;
    private ShopFragment shopFragment;

    public SearchEditorActionListener(ServiceMarketSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    public SearchEditorActionListener(ShopFragment fragment) {
        this.shopFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter can arrive as a key event instead of an IME action. Only the key-down counts, so
        // one press searches once and not again on key-up.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
            return false;
        }
        if (searchFragment != null) {
            searchFragment.doSearch(v.getText().toString().trim());
        } else {
            // The shop page reads its own input, so the text is not passed here.
            shopFragment.doSearch(true);
        }
        return true;
    }
}
