/*
 * Adds the same gap on every side of each RecyclerView item.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space around every item of a RecyclerView grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpaceItemDecoration(Context context) {
		// Five dp rounded down: at density 3, 15 pixels on each side, so two neighbouring items
		// end up 30 pixels apart.
		space = (int) (5 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(space, space, space, space);
	}
}
