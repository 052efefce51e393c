/*
 * Makes a RadioGroup adapt its children's sizes to the screen. generateLayoutParams gives each
 * inflated child a LayoutParams that also holds the AutoLayoutInfo parsed from its attributes.
 * Then onMeasure has the helper apply that info to the children before the RadioGroup measures
 * them, except in the layout editor preview.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.utils.AutoLayoutHelper;

/**
 * @description 支持屏幕适配的RadioGroup
 */
public class AutoRadioGroup extends RadioGroup {
	private AutoLayoutHelper autoHelper = new AutoLayoutHelper(this);

	public AutoRadioGroup(Context context) {
		super(context);
	}

	public AutoRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public AutoRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AutoRadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isInEditMode()) {
			autoHelper.adjustChildren();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends RadioGroup.LayoutParams
			implements AutoLayoutHelper.AutoLayoutParams {
		private AutoLayoutInfo autoLayoutInfo;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			// Parsed once at inflation; the helper reads it through getAutoLayoutInfo on each
			// measure pass.
			autoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(c, attrs);
		}

		@Override
		public AutoLayoutInfo getAutoLayoutInfo() {
			return autoLayoutInfo;
		}
	}
}
