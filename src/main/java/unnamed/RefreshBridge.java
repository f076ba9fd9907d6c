/*
 * Bridges XRecyclerView's refresh callback to a LoadingListener.
 */
package unnamed;

import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;

/**
 * 把 XRecyclerView 的刷新回调转给 LoadingListener.onRefresh。
 */
public class RefreshBridge implements Callback {

    private final XRecyclerView recyclerView;
    private final LoadingListener listener;

    public RefreshBridge(XRecyclerView recyclerView, LoadingListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public void call() {
        // A null listener makes the call do nothing.
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
