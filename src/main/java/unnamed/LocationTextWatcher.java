/*
 * Watches the city text in the filter drawer. After each change it shows or hides the clear button
 * next to each of the two location fields. The before-change and on-change hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 筛选抽屉里所选城市的文字变化：选了城市（不是“全国”）时显示“清除”按钮，否则藏起。
 */
public class LocationTextWatcher implements TextWatcher {

    private final ShopFragment fragment;

    public LocationTextWatcher(ShopFragment fragment) {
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
        // Returns early while fragment.$ is null, so neither field is touched.
        if (fragment.$ == null) {
            return;
        }
        update(R.id.location_1, R.id.clear_all_selected_1);
        update(R.id.location_2, R.id.clear_all_selected_2);
    }

    private void update(int locationId, int clearId) {
        CharSequence text = fragment.$.id(locationId).getText();
        // Null text, empty text and the "全国" value all count as no city, so the clear button is
        // hidden.
        if (text == null || text.length() == 0 || "全国".contentEquals(text)) {
            fragment.$.id(clearId).gone();
        } else {
            fragment.$.id(clearId).visible();
        }
    }
}
