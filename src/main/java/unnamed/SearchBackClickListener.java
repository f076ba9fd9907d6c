/*
 * Back button handler that closes the activity hosting the service market search fragment.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;

/**
 * 服务市场搜索页的返回按钮：关闭页面。
 */
public class SearchBackClickListener implements View.OnClickListener {

    private final ServiceMarketSearchFragment fragment;

    public SearchBackClickListener(ServiceMarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment may already be detached when the click arrives, and then there is nothing
        // to finish.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
