/*
 * Binds an AQuery to the fragment's root view and stores it in both $ and aq. createView sets them
 * when it inflates the view, and onViewCreated rebinds them when the view was made some other way.
 * onResume and onPause keep isVisible in step with the user-visible hint and, when enabled, report
 * page start and page end to analytics.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

/**
 * 老版本片段的基类（support Fragment）：createView 展开布局并把 AQuery 字段 $ 绑到根视图；
 * analyticsEnabled 时片段显示、离开时报给统计（页面名默认为类名，可由 setAnalyticsPageName 改）；
 * toast 显示短提示。
 */
public class BaseFragment extends Fragment {

    public AQuery $;

    /** 同 $（有的子类用这个名字） */
    protected AQuery aq;

    /** 子类在构造时关掉，由自己按页签上报 */
    protected boolean analyticsEnabled = true;

    private String analyticsPageName;

    /** 片段此刻是否让用户看得见：显示时（页签里是当前页时）为真，离开时为假 */
    public boolean isVisible;

    /** 展开布局 layoutId，$ 指向它的根视图 */
    protected View createView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        $ = new AQuery(getActivity(), view);
        aq = $;
        return view;
    }

    /** 同 createView */
    protected View _onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        return createView(inflater, container, layoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebinding only when $ points at a different view keeps the instance made in createView,
        // while still covering views inflated without it or recreated later.
        if ($ == null || $.getView() != view) {
            $ = new AQuery(getActivity(), view);
        }
        aq = $;
    }

    public String getAnalyticsPageName() {
        return analyticsPageName != null ? analyticsPageName : getClass().getSimpleName();
    }

    /** 设统计页面名；返回本片段，可接着放进页面列表 */
    public BaseFragment setAnalyticsPageName(String analyticsPageName) {
        this.analyticsPageName = analyticsPageName;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the hint at resume time means a fragment in a background tab resumes with
        // isVisible false.
        isVisible = getUserVisibleHint();
        if (analyticsEnabled && getUserVisibleHint() && AnalyticsManager.getInstance() != null) {
            AnalyticsManager.getInstance().onPageStart(getAnalyticsPageName());
        }
    }

    @Override
    public void onPause() {
        isVisible = false;
        // Uses the same hint check as onResume, so an end is reported only where a start was,
        // provided the hint did not change in between.
        if (analyticsEnabled && getUserVisibleHint() && AnalyticsManager.getInstance() != null) {
            AnalyticsManager.getInstance().onPageEnd(getAnalyticsPageName());
        }
        super.onPause();
    }

    protected void toast(String msg) {
        // Skips the toast when the fragment is detached, since there is no activity to show it in.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
