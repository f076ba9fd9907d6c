/*
 * Adapts a no-argument Callback to a LoadingListener, so each call reaches onLoadMore; a null
 * listener makes the call do nothing.
 */
package unnamed;

import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;

/**
 * 把 XRecyclerView 的加载更多回调转给 LoadingListener.onLoadMore。
 */
public class LoadMoreBridge implements Callback {

    private final XRecyclerView recyclerView;
    private final LoadingListener listener;

    public LoadMoreBridge(XRecyclerView recyclerView, LoadingListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public void call() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
