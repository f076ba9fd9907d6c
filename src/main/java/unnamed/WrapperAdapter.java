/*
 * RecyclerView adapter that lays out one flat position range as headers, then the wrapped
 * adapter's rows, then footers, and shifts every position it passes to the wrapped adapter by the
 * header count. Header and footer views are fixed views in non-recyclable holders and are never
 * bound; everything else is delegated. The static registry lets of() find the wrapper created most
 * recently for a list.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * XRecyclerView 的包裹适配器：先是头部视图（第一个是下拉刷新头），再是使用者适配器的各行，最后是尾部视图。
 * 头尾在网格里占满一行。
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets view type TYPE_HEADER + i and footer j gets TYPE_FOOTER + j; the wrapped
     * adapter's own types must stay outside both ranges, or onCreateViewHolder would hand back a
     * header or footer view for them.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 100000;

    /**
     * Weak keys and weak values keep the registry from holding lists or adapters alive; access is
     * synchronized because the map is static and shared.
     */
    private static final Map<XRecyclerView, WeakReference<WrapperAdapter>> BY_LIST = new WeakHashMap<>();

    private final ArrayList<View> headers;
    private final ArrayList<View> footers;
    private final RecyclerView.Adapter adapter;

    public WrapperAdapter(XRecyclerView list, ArrayList<View> headers, ArrayList<View> footers,
                          RecyclerView.Adapter adapter) {
        this.headers = headers;
        this.footers = footers;
        this.adapter = adapter;
        synchronized (BY_LIST) {
            BY_LIST.put(list, new WeakReference<>(this));
        }
    }

    /** 该列表当前的包裹适配器 */
    static WrapperAdapter of(XRecyclerView list) {
        synchronized (BY_LIST) {
            WeakReference<WrapperAdapter> ref = BY_LIST.get(list);
            return ref == null ? null : ref.get();
        }
    }

    int getHeadersCount() {
        return headers.size();
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        // Example with 2 headers, 5 rows and 1 footer: positions 0–1 are headers, 2–6 are rows
        // 0–4, and 7 is the footer because 7 >= 2 + 5.
        return position >= headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // For position 7 in that example this gives TYPE_FOOTER + 7 - 2 - 5, that is
            // TYPE_FOOTER + 0.
            return TYPE_FOOTER + position - headers.size() - adapter.getItemCount();
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return adapter.getItemId(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return fixed(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return fixed(footers.get(viewType - TYPE_FOOTER));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    private static RecyclerView.ViewHolder fixed(View view) {
        // A view can have only one parent, so it is detached from its previous one before a new
        // holder takes it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Keeps the holder out of the recycled pool, so the fixed view is never handed to another
        // position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only row positions are bound, shifted by the header count; header and footer views are
        // used as they are.
        if (!isHeader(position) && !isFooter(position)) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            // Headers and footers span the whole row; rows ask the previous lookup with the
            // shifted position, or take one span if there was none.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner == null ? 1 : inner.getSpanSize(position - headers.size());
                }
            });
        }
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Staggered grids have no span lookup, so full width is set on each header or footer's
        // layout params as it is attached.
        if (isHeader(position) || isFooter(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            adapter.onViewAttachedToWindow(holder);
        }
    }
}
