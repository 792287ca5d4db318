/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): a list adapter over items of
 * one row layout; onPaint fills a row.
 */
package com.ixdarel.android.frame.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own items, notifying after each add or clear; getView reuses a recycled row or
 * inflates one, then calls onPaint.
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mItems = new ArrayList<>();

    public ListAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    protected abstract void onPaint(View view, T data, int position);

    public void add(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        onPaint(view, mItems.get(position), position);
        return view;
    }
}
