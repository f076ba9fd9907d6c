// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the maker's fork of
// chrisbanes/Android-PullToRefresh), which is not served by Maven Central.
package com.handmark.pulltorefresh.library;

/** Texts of the refresh header. */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
