/*
 * Back button for the category page: finishes the activity that hosts the given fragment.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;

/**
 * 分类页标题栏的第一个按钮（返回）：关闭页面。
 */
public class ClassifyFirstClickListener implements View.OnClickListener {

    private final ServiceMarketClassifyFragment fragment;

    public ClassifyFirstClickListener(ServiceMarketClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity returns null once the fragment is detached, so a late click does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
