/*
 * Base list adapter that answers count and items straight from mList; subclasses supply only the
 * row views.
 */
package com.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：持有数据列表，子类只写 getView
 */
public abstract class MYBaseAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();

    /** 替换数据并刷新；null 视为空列表 */
    public void setData(List<T> list) {
        // The caller's list is kept, not copied, so later changes to it show after the next
        // refresh.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the data changes.
        return position;
    }
}
