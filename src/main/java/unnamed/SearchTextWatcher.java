package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 搜索框文字变化：店铺页有文字时显示清除按钮，没有时藏起。
 */
public class SearchTextWatcher implements TextWatcher {

    private ShopFragment shopFragment;

    public SearchTextWatcher(ShopFragment fragment) {
        this.shopFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (shopFragment != null && shopFragment.$ != null) {
            if (s.length() > 0) {
                shopFragment.$.id(R.id.clear).visible();
            } else {
                shopFragment.$.id(R.id.clear).gone();
            }
        }
    }
}
