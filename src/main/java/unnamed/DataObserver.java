/*
 * Forwards change notifications from the user's inner adapter to the WrapperAdapter of an
 * XRecyclerView. Every position is shifted by the header count so that rows line up after the
 * headers. Each callback looks the wrapper up again and does nothing if none is found.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;

/**
 * 观察 XRecyclerView 使用者的原始适配器，把它的数据变化（位置加上头部数）转给包裹适配器。
 */
public class DataObserver extends RecyclerView.AdapterDataObserver {

    private final XRecyclerView recyclerView;

    public DataObserver(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // A whole-set change has no positions, so no header offset is needed.
        WrapperAdapter w = WrapperAdapter.of(recyclerView);
        if (w != null) {
            w.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        WrapperAdapter w = WrapperAdapter.of(recyclerView);
        if (w != null) {
            // Example: with 2 headers, inner items 0 to 2 become wrapper positions 2 to 4.
            w.notifyItemRangeChanged(positionStart + w.getHeadersCount(), itemCount);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        WrapperAdapter w = WrapperAdapter.of(recyclerView);
        if (w != null) {
            w.notifyItemRangeChanged(positionStart + w.getHeadersCount(), itemCount, payload);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        WrapperAdapter w = WrapperAdapter.of(recyclerView);
        if (w != null) {
            // Example: one header, and 3 items inserted at inner position 0, gives an insert of 3
            // at wrapper position 1.
            w.notifyItemRangeInserted(positionStart + w.getHeadersCount(), itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        WrapperAdapter w = WrapperAdapter.of(recyclerView);
        if (w != null) {
            w.notifyItemRangeRemoved(positionStart + w.getHeadersCount(), itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        WrapperAdapter w = WrapperAdapter.of(recyclerView);
        if (w != null) {
            // Moves are reported one item at a time. With h = 1, moving 2 items from 3 to 7
            // notifies 4 to 8, then 5 to 9.
            int h = w.getHeadersCount();
            for (int i = 0; i < itemCount; i++) {
                w.notifyItemMoved(fromPosition + h + i, toPosition + h + i);
            }
        }
    }
}
