/*
 * A CardView that adapts its children's sizes to the screen: each child gets AutoFrameLayout
 * params read from its XML attributes, and each measure pass first has the helper adjust the
 * children from those params.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

/**
 * @description 支持屏幕适配的CardView
 */
public class AutoCardView extends CardView {
	private final AutoLayoutHelper autoHelper = new AutoLayoutHelper(this);

	public AutoCardView(Context context) {
		super(context);
	}

	public AutoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AutoFrameLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Skipped in the layout editor preview, where children keep their unadjusted sizes.
		if (!isInEditMode()) {
			autoHelper.adjustChildren();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
