/*
 * Supplies year strings to a Spinner through the platform's standard layouts, one for the closed
 * box and one for the open list. Both paths share bind, which reuses a recycled row when one is
 * given and writes the string into its text1 view. The list is kept by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.fensaro.jf.mobile.view.adapter.tender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 招标页年份下拉框：每行一个年份文字。
 */
public class SpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mList;

    public SpinnerAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because the rows have no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mList.get(position));
        return view;
    }
}
