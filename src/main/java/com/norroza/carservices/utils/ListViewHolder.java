package com.norroza.carservices.utils;

import android.content.Context;
import android.view.ViewGroup;

/**
 * {@link ViewHolder} under the name {@link ListCommonAdapter} hands to its convert.
 */
public class ListViewHolder extends ViewHolder {

    public ListViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }
}
