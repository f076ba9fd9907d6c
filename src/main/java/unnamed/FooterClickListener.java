/*
 * Retries a failed load-more from the list footer by hiding the failure footer, showing the
 * loading footer, and asking the fragment to reload.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;

/**
 * 加载失败的表尾：收起错误、显示加载中，重新取。
 */
public class FooterClickListener implements View.OnClickListener {

    private final PullAndLoadmoreFragment fragment;

    public FooterClickListener(PullAndLoadmoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideLoadingMoreFailed();
        fragment.showLoadingMore();
        PullAndLoadmoreFragment.reload(fragment);
    }
}
