/*
 * Two-method callback for pull-to-refresh and load-more on a list.
 */
package unnamed;

/**
 * XRecyclerView 的下拉刷新与上拉加载更多监听。
 */
public interface LoadingListener {

    void onRefresh();

    void onLoadMore();
}
