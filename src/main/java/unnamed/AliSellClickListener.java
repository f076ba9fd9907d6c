/*
 * Opens the store URL from AppConfig as a web page through Navigator, using the fragment's current
 * activity as context.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.AboutFragment;

/**
 * 关于页“阿里云市场购买”：用网页打开产品在阿里云市场的店铺页。
 */
public class AliSellClickListener implements View.OnClickListener {

    private final AboutFragment fragment;

    public AliSellClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.goWeb(fragment.getActivity(), AppConfig.getAliSellUrl(), "阿里云市场");
    }
}
