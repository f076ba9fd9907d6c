/*
 * Callback for taps in ProvinceGridAdapter, implemented by ProvinceItemClickListener.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Province;

/**
 * 城市格子里点了一项（adapter 为所在的格子）。
 */
public interface ProvinceClickedListener {

    void onProvinceClicked(ProvinceGridAdapter adapter, Province province);
}
