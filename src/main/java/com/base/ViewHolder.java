/*
 * Plain RecyclerView holder that keeps its item view for getConvertView; create is shorthand for
 * the constructor.
 */
package com.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 RecyclerView.ViewHolder
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
