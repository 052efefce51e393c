/*
 * Base adapter for list-style views over a List. getView reuses a recycled row through the
 * ViewHolder stored in its tag, or inflates a new one through createHolder. It then records the
 * position and hands holder and item to the subclass's convert. The list is kept by reference, so
 * its size and items are read live; after changing it, call notifyDataSetChanged.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list: each row is the given layout, filled in by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private final List<T> datas;
    final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't stay with an item when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter made carries its holder as tag, set in the ViewHolder
        // constructor, so the cast holds for recycled rows.
        ViewHolder holder = convertView == null ? createHolder(parent) : (ViewHolder) convertView.getTag();
        // Set on every bind because a reused holder still remembers the row it showed before.
        holder.position = position;
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Package-private hook; ListCommonAdapter overrides it to make ListViewHolder instances.
     */
    ViewHolder createHolder(ViewGroup parent) {
        return new ViewHolder(context, parent, layoutId);
    }

    protected abstract void convert(ViewHolder holder, T item);
}
