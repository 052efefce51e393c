/*
 * Adapter base whose rows hold a ListViewHolder: it overrides the holder factory and forwards
 * convert with a cast.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * {@link CommonAdapter} whose convert takes a {@link ListViewHolder}.
 */
public abstract class ListCommonAdapter<T> extends CommonAdapter<T> {

    public ListCommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    ViewHolder createHolder(ViewGroup parent) {
        // Every holder made here is a ListViewHolder, which is why the cast in convert below holds
        // for rows of this adapter.
        return new ListViewHolder(context, parent, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, T item) {
        convert((ListViewHolder) holder, item);
    }

    protected abstract void convert(ListViewHolder holder, T item);
}
