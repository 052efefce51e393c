/*
 * Holds one inflated row and caches its child views by id, so repeated binds skip findViewById.
 * CommonAdapter creates it, finds it again through the row's tag and sets position on each bind.
 * The setters return the holder so calls chain, and images load through Picasso.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.widget.CircleImageTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Row holder of {@link CommonAdapter}: caches the row's views by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;
    int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // Inflated against the parent for its layout params but not attached, since the
        // AdapterView adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how CommonAdapter.getView gets this holder back from a recycled row.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /** The index of the row this holder shows now. */
    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id missing from the layout caches null, so it is looked up again on every call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: a view of another type fails with ClassCastException where the caller assigns
        // it.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /** Loads the URL with the img_nolload placeholder; an empty URL shows only the placeholder. */
    public ViewHolder setImageUrl(int viewId, String url) {
        load(url).into((ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setCircleImageUrl(int viewId, String url) {
        // The circle transform's key makes Picasso cache these results apart from the square image
        // of the same URL.
        load(url).transform(new CircleImageTransform()).into((ImageView) getView(viewId));
        return this;
    }

    private RequestCreator load(String url) {
        return Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(R.drawable.img_nolload).error(R.drawable.img_nolload);
    }
}
