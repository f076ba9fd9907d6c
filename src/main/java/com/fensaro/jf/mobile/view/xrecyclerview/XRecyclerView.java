/*
 * Extends RecyclerView with pull-to-refresh at the top and load-more near the bottom. The caller's
 * adapter is kept aside and a WrapperAdapter built from it and the header and footer view lists is
 * what the list actually shows. A RefreshHeader sits at index 0 of the header list: vertical drags
 * made while it is attached move it, and releasing it may call the refresh callback. When
 * scrolling stops close to the end, the load-more callback fires. The loading and noMore flags
 * gate that callback; the caller clears them through loadMoreComplete or noMoreLoading, and a
 * refresh clears noMore.
 */
package com.fensaro.jf.mobile.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.RefreshHeader;
import unnamed.DataObserver;
import unnamed.RefreshBridge;
import unnamed.LoadMoreBridge;
import unnamed.LoadingListener;
import unnamed.PullMoveListener2;
import unnamed.WrapperAdapter;

/**
 * 带有下拉刷新与加载更多的RecyclerView
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Kept so addHeaderView can build a RefreshHeader after construction.
     */
    private Context context;

    //底部处于加载状态
    private boolean loading = false;
    //是否已经加载全部数据
    private boolean noMore = false;

    //保存用户传递进来的原始适配器
    private Adapter originalAdapter;
    //包裹用户原始适配器、为原始数据增加顶部底部视图的适配器
    private Adapter wrapperAdapter;

    //头部视图集合
    private ArrayList<View> headerViews = new ArrayList<View>();
    //尾部视图集合
    private ArrayList<View> footerViews = new ArrayList<View>();

    /**
     * -1 means no previous touch position; onTouchEvent sets it back to -1 when a gesture ends.
     */
    private float lastY = -1; // save event y
    private RefreshHeader refreshHeader;
    /**
     * Field initializers run before the constructor body, so this is still true there and every
     * instance gets a refresh header; changing it later only affects touch, click and header
     * insertion.
     */
    private boolean pullRefreshEnabled = true; // 是否滑动到顶部可刷新
    private boolean loadingMoreEnabled = true; // 是否滑动到底部自动加载

    private Callback loadMoreListener;
    private Callback refreshListener;

    /**
     * One observer instance, so setAdapter can unregister it from the adapter it replaces.
     */
    private final AdapterDataObserver dataObserver = new DataObserver(this);

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because pullRefreshEnabled is always true at this point, refreshHeader is non-null and
     * headerViews is non-empty from here on, which the methods calling refreshHeader and
     * headerViews.get(0) depend on.
     */
    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (pullRefreshEnabled) {
            RefreshHeader refreshHeader = new RefreshHeader(context);
            headerViews.add(0, refreshHeader);
            this.refreshHeader = refreshHeader;
        }
    }

    public void addHeaderView(View view) {
        // Keeps a RefreshHeader at index 0; other views are appended after it, so they appear
        // below it in the order they were added.
        if (pullRefreshEnabled && !(headerViews.get(0) instanceof RefreshHeader)) {
            RefreshHeader refreshHeader = new RefreshHeader(context);
            headerViews.add(0, refreshHeader);
            this.refreshHeader = refreshHeader;
        }
        headerViews.add(view);
    }

    /**
     * Lets the next idle scroll call the load-more callback again.
     */
    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * 没有更多加载,在请求中,再次请求之前,应该重置此变量
     */
    public void noMoreLoading() {
        // noMore stays set until a pull or click refresh clears it, so no further load-more calls
        // happen before then.
        loading = false;
        noMore = true;
    }

    public void refreshComplete() {
        refreshHeader.refreshComplate();
    }

    /**
     * The new header also takes index 0 of headerViews, so the list shows it in place of the old one.
     */
    public void setRefreshHeader(RefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
        // set rather than add, so the header list length stays the same.
        headerViews.set(0, refreshHeader);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefresh() {
        // State 2 is treated as refreshing; onScrollStateChanged and onTouchEvent use the same
        // threshold with "< 2".
        return (refreshHeader.getState() == 2);
    }

    /**
     * 是否有刷新动作
     *
     * @return true为无刷新动作
     */
    public boolean noRefresh() {
        return (refreshHeader.getState() < 2);
    }

    /**
     * 顶部刷新是否可用
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 底部加载更多是否可用
     */
    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    /**
     * 是否开启了底部加载事件
     */
    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * 是否正在加载底部
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 是否已经没有更多加载数据
     */
    public boolean isNoMore() {
        return noMore;
    }

    public void setArrowImageView(int resid) {
        if (refreshHeader != null) {
            refreshHeader.setArrowImageView(resid);
        }
    }

    /**
     * 设置用户的原始适配器
     * 这里的适配器，与调用 {@link #getAdapter() } 获取的适配器是同一个对象
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Detach from the previous adapter first so it no longer notifies this view.
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        originalAdapter = adapter;
        // A null adapter gives a null wrapper, which clears the list; otherwise the wrapper
        // receives both view lists.
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(this, headerViews, footerViews, originalAdapter);
        super.setAdapter(wrapperAdapter);
        if (originalAdapter != null) {
            originalAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * 获取用户设置的原始适配器
     */
    @Override
    public Adapter getAdapter() {
        // Returns the caller's adapter, not the wrapper that super.getAdapter would return.
        return originalAdapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only checked once scrolling has stopped, a callback exists, no load is running and
        // load-more is enabled.
        if (state == SCROLL_STATE_IDLE && loadMoreListener != null && !loading && loadingMoreEnabled) {

            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;

            if (layoutManager instanceof GridLayoutManager) {

                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                // A staggered grid reports one last position per span, so the array is sized to
                // the span count and the largest entry is taken.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                // 取各列中最大的位置
                lastVisibleItemPosition = into[0];
                for (int value : into) {
                    if (value > lastVisibleItemPosition) {
                        lastVisibleItemPosition = value;
                    }
                }

            } else {
                // Any layout manager that is neither grid type must be a LinearLayoutManager for
                // this cast.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // getItemCount comes from the attached wrapper, so headers and footers count. With 30
            // wrapper items, the callback fires once the last visible position reaches 24. It does
            // not fire while the header state is 2 or higher.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 6
                    && !noMore
                    && refreshHeader.getState() < 2){

                // Set before calling out, so later idle events skip the callback until the caller
                // resets the flag.
                loading = true;
                loadMoreListener.call();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first event after a reset seeds lastY, so that event's delta is zero.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. The header moves a third of that distance:
                // a 90px drag moves it 30px.
                final float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / 3.0F);
                    // Returning without calling super stops the list from scrolling while the
                    // header is partly shown and not yet refreshing.
                    if (refreshHeader.getVisiableHeight() > 0 && refreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            // Covers up, cancel and every other action. releaseAction decides whether the release
            // starts a refresh; if it does, noMore is cleared so load-more can resume.
            default:
                lastY = -1; // reset
                if (isOnTop() && pullRefreshEnabled) {
                    if (refreshHeader.releaseAction() && refreshListener != null) {
                        refreshListener.call();
                        noMore = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }
    
    /**
     * 点击刷新按钮刷新
     */
    public void clickToRefresh() {
    	// Uses the header's onMove1 and releaseAction1 in place of a drag, then calls the same
    	// callback and clears noMore the same way a release does.
    	if (pullRefreshEnabled) {
    		refreshHeader.onMove1();
    		if (refreshHeader.releaseAction1() && refreshListener != null) {
                refreshListener.call();
                noMore = false;
            }
    	}
	}

    /**
     * 头部刷新视图是否已添加到列表中
     */
    public boolean isOnTop() {
    	// The header at index 0 has a parent only while it is laid out in the list, which is taken
    	// to mean the list is at its top.
    	return headerViews != null &&
    			!headerViews.isEmpty() &&
    			headerViews.get(0).getParent() != null;
    }
    
    /**
     * 设置头部下拉移动监听器
     */
    public void setOnPullMoveListener(PullMoveListener2 listener) {
    	refreshHeader.setOnPullToMoveListener(listener);
    }

    /**
     * 设置刷新和加载更多监听器
     */
    public void setLoadingListener(LoadingListener listener) {
    	// Both bridges wrap the same listener and replace any callbacks set before.
    	setOnRefreshListener(new RefreshBridge(this, listener));
    	setOnLoadMoreListener(new LoadMoreBridge(this, listener));
    }

    /**
     * 设置刷新监听器
     */
    public void setOnRefreshListener(Callback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置加载更多监听器
     */
    public void setOnLoadMoreListener(Callback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
