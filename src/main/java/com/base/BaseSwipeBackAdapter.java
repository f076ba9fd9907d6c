/*
 * Generic adapter for swipe-menu rows that keeps a caller-owned data list, inflates one row layout
 * for every item and forwards row clicks along with the clicked item. Subclasses supply the layout
 * and bind each row in bindData, while add, delete and swap edit the shared list and send the
 * matching RecyclerView change notices.
 */
package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.events.OnItemClickListeners;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 可侧滑菜单列表的底层模板
 */
public abstract class BaseSwipeBackAdapter<T> extends  SwipeMenuAdapter<ViewHolder>  {

    /**
     * The caller's list is kept rather than copied, so outside changes must be followed by a
     * notify call.
     */
    public List<T> mDatas;

    public OnItemClickListeners<T> mOnItemClickListeners;

    public Context mContext;

    public BaseSwipeBackAdapter(Context mContext, List<T> mDatas, OnItemClickListeners<T> onItemClickListeners) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mOnItemClickListeners = onItemClickListeners;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // getItemLayout is always asked for position 0, so every row uses the same layout.
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayout(0), parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return ViewHolder.create(realContentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder's current adapter position is read at click time and handed to the listener together with its item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Read at click time, so rows shifted by add or delete report their current index.
                // A negative value means the row is no longer bound, and the click is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (mOnItemClickListeners != null && currentPosition >= 0)
                    mOnItemClickListeners.onItemClick(holder, mDatas.get(currentPosition), currentPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bindData(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    protected abstract void bindData(ViewHolder holder, int position, T item);

    protected abstract int getItemLayout(int position);

    /**
     * 添加一条记录
     */
    public void add(int position, T item) {
        mDatas.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * 删除一条记录
     */
    public void delete(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 移动一条记录
     */
    public void swap(int fromPosition, int toPosition) {
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // notifyItemMoved describes a move that shifts the rows in between, not a swap. Moving
        // from 1 to 4, the first call leaves the old item 4 displayed at 3, so a second move from
        // 3 to 1 puts it where the list now has it. Adjacent swaps need only the first call.
        if (toPosition - fromPosition > 1)
            notifyItemMoved(toPosition - 1, fromPosition);
        else if (fromPosition - toPosition > 1)
            notifyItemMoved(toPosition + 1, fromPosition);
    }

}
