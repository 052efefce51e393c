/*
 * Lets a GridView show full-width rows above its items. addHeaderView wraps each view in a
 * FullWidthLayout and keeps it in a list. setAdapter then wraps the caller's adapter in
 * HeaderAdapter, which reserves one grid row per header. That adapter fills the row's first cell
 * with the header and the other cells with blank views, and maps later positions onto the wrapped
 * adapter.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows that span its whole width. Each header takes one row, so item
 * positions are shifted by the number of headers times the number of columns.
 */
public class HeaderGridView extends GridView {
	private final List<View> headers = new ArrayList<View>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Call it before setAdapter. */
	public void addHeaderView(View view) {
		// The wrapper measures to the grid's full inner width, so the header spans all columns
		// from a single cell.
		FrameLayout container = new FullWidthLayout(getContext());
		container.addView(view);
		headers.add(container);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Without headers, or with a null adapter, the adapter is used as is and positions are not
		// shifted.
		super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	/** Measures its child to the grid's full width. */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reads the grid's measured width, so it relies on the grid having been measured
			// before its cells.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Puts each header in the first cell of its row and empty cells after it. */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards change and invalidation from the wrapped adapter; otherwise the grid, which
			// only observes this wrapper, would not see them.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// Clamped to at least 1 so the division and modulo below never get zero or a negative
			// column count.
			return Math.max(1, getNumColumns());
		}

		private int headerCells() {
			// Example: 2 headers in 3 columns take 6 cells, so grid position 7 is item 1 of the
			// wrapped adapter.
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header and filler cells are not clickable, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// One extra type for the filler cells, numbered with the first index the wrapped
			// adapter doesn't use.
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position >= headerCells()) {
				return adapter.getItemViewType(position - headerCells());
			}
			// Header cells use the header-or-footer type, which the list's recycler does not
			// reuse, so a header view is never handed out as convertView for another cell.
			return position % columns() == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			// With 3 columns, position 4 belongs to header 1 and, not being a multiple of 3, gets
			// a filler.
			View header = headers.get(position / columns());
			if (position % columns() == 0) {
				return header;
			}
			View filler = convertView != null ? convertView : new View(getContext());
			// Fillers take the header's current height, which is 0 until the header has been laid
			// out.
			filler.setMinimumHeight(header.getHeight());
			return filler;
		}
	}
}
