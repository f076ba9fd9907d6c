/*
 * Click handler that opens the store URL from AppConfig.getJdSellUrl() in the app's web view
 * through Navigator.goWeb, using the About fragment's activity as the context.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.AboutFragment;

/**
 * 关于页“京东购买”：用网页打开产品在京东的店铺页。
 */
public class JdSellClickListener implements View.OnClickListener {

    private final AboutFragment fragment;

    public JdSellClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.goWeb(fragment.getActivity(), AppConfig.getJdSellUrl(), "京东");
    }
}
