/*
 * Base RecyclerView adapter that keeps its rows in tList and leaves layouts, view holders and
 * binding to subclasses. When a subclass's isNeedEmptyView returns true and the list is empty, the
 * adapter shows a single placeholder row instead of nothing. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all check the same flag and list size, so they agree on
 * which row kind exists. setData swaps in new rows and refreshes the whole list.
 */
package com.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 基类
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public List<T> tList = new ArrayList<>();

    //定义点击事件
    private OnItemClickListener listener;

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    //点击事件回调接口
    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position,String action);
    }

    //有数据
    private static final int NORMAL_VIEW = 0;
    //无数据
    private static final int EMPTY_VIEW = 1;

    //构造函数
    public BaseRecycleAdapter(Context context) {
        this.mContext = context;
    }

    //设置数据
    public void setData(List<T> data) {
        // A null or empty argument leaves a fresh empty list. Otherwise the caller's own list
        // object is kept, so later changes to it show up on the next refresh.
        tList = new ArrayList<>();

        if (data != null && data.size() > 0) {
            this.tList = data;
        }

        // A full refresh is needed because the row count may move between the placeholder and real
        // data.
        notifyDataSetChanged();
    }

    //设置布局
    public abstract int setViewLayout();

    //空数据是否需要显示
    public abstract boolean isNeedEmptyView();

    //空数据视图Layout
    public abstract int setEmptyViewLayout();

    //数据ViewHolder
    public abstract RecyclerView.ViewHolder DataViewHolder(View view);

    //空数据ViewHolder
    public abstract RecyclerView.ViewHolder EmptyViewHolder(View view);

    //数据绑定
    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    //空数据绑定
    public abstract void bindEmptyViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // With the flag on and no data, getItemCount reports 1, so position 0 is typed EMPTY_VIEW.
        if (isNeedEmptyView() && this.tList.size() == 0)
            return EMPTY_VIEW;
        else
            return NORMAL_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置Item View
        if (isNeedEmptyView()) {
            // Only viewType chooses the layout here, so it must match what getItemViewType
            // returned.
            if (viewType == EMPTY_VIEW) {
                return EmptyViewHolder(LayoutInflater.
                        from(mContext).
                        inflate(this.setEmptyViewLayout(), parent, false));
            } else {
                return DataViewHolder(LayoutInflater.
                        from(mContext).
                        inflate(this.setViewLayout(), parent, false));
            }
        } else {
            return DataViewHolder(LayoutInflater.
                    from(mContext).
                    inflate(this.setViewLayout(), parent, false));
        }
    }

    //View 绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isNeedEmptyView()) {
            // The placeholder row is bound through bindEmptyViewHolder, so bindDataViewHolder
            // never sees an index into an empty tList.
            if (getItemViewType(position) == EMPTY_VIEW) {
                this.bindEmptyViewHolder(holder, position);
            } else {
                this.bindDataViewHolder(holder, position);
            }
        } else {
            this.bindDataViewHolder(holder, position);
        }
    }

    //Item 数量
    @Override
    public int getItemCount() {
        if (isNeedEmptyView()) {
            // With 0 items this returns 1 for the placeholder, and with 3 items it returns 3.
            return this.tList.size() == 0 ? 1 : this.tList.size();
        } else {
            // With the flag off, an empty list shows no rows.
            return this.tList.size();
        }
    }
}
