/*
 * Generic row-click callback; T is the row's data type.
 */
package com.events;

import com.base.ViewHolder;

/**
 * 列表项点击：holder、该项数据、位置
 */
public interface OnItemClickListeners<T> {

    void onItemClick(ViewHolder viewHolder, T data, int position);
}
