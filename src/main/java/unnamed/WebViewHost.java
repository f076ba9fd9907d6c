/*
 * Host interface for web fragments that also exposes the Fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * 网页片段：网页视图之外还给出片段本身（插件从它打开别的页面、接收结果）。
 */
public interface WebViewHost extends WebPageHost {
    Fragment getFragment();
}
