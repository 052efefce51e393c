// A small stand-in for the FlowLayout library's TagFlowLayout (not the library): adapter tags that select on tap and report the tap.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Every tap toggles its tag with no limit on how many are selected; the library's
     * TagFlowLayout honours its max_select setting, and with a limit of one a tap moves the
     * selection.
     */
    private void select(int position) {
        mark(position, !selected.contains(position));
    }

    private void mark(int position, boolean on) {
        View tag = getChildAt(position);
        tag.setSelected(on);
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(on);
        }
        if (on) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
    }
}
