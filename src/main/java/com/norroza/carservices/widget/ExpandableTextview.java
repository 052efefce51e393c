package com.norroza.carservices.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows only its first lines until it is made expandable.
 */
public class ExpandableTextview extends TextView {
	private static final int COLLAPSED_LINES = 3;

	public ExpandableTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setExpandable(false);
	}

	public void setExpandable(boolean expandable) {
		setMaxLines(expandable ? Integer.MAX_VALUE : COLLAPSED_LINES);
		setEllipsize(expandable ? null : TextUtils.TruncateAt.END);
	}
}
