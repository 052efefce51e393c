/*
 * Scales the text of tab titles to the screen. The constructor reads whether scaling follows
 * screen width or height, then takes the text size of the tab text appearance, falling back to the
 * design library's tab style. Both addTab overrides let TabLayout build the tab view first and
 * then resize that tab's title.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.DimenUtils;

public class AutoTabLayout extends TabLayout {

	/**
	 * Pixel size from the text appearance, or -1 when no px size was found, which turns the
	 * resizing off.
	 */
	private int tabTextSize;
	private boolean textSizeBaseWidth = false;

	public AutoTabLayout(Context context) {
		this(context, null);
	}

	public AutoTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, R.style.Widget_Design_TabLayout);

		int textAppearance = array.getResourceId(R.styleable.TabLayout_tabTextAppearance, R.style.TextAppearance_Design_Tab);
		tabTextSize = resolveTextSize(textAppearance);
		array.recycle();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoTabLayout);
		textSizeBaseWidth = ta.getBoolean(R.styleable.AutoTabLayout_auto_textSize_base_width, false);
		ta.recycle();
	}

	private int resolveTextSize(int resId) {
		int textSize = -1;
		TypedArray ta = getContext().obtainStyledAttributes(resId, R.styleable.TextAppearance);
		try {
			TypedValue tv = ta.peekValue(R.styleable.TextAppearance_android_textSize);
			// A size in any unit other than px leaves -1.
			if(!DimenUtils.isPxVal(tv))
				return textSize;
			textSize = ta.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1);
		} finally {
			ta.recycle();
		}
		return textSize;
	}

	private void setUpTabTextSize(Tab tab){
		if(tabTextSize != -1 && tab.getCustomView() == null){
			// Child 0 is taken as the strip holding one view per tab, indexed by tab position, and
			// child 1 of a tab view as its title TextView; tabs with a custom view were skipped
			// above.
			ViewGroup slidingTabIndicator = (ViewGroup) getChildAt(0);
			ViewGroup tabView = (ViewGroup) slidingTabIndicator.getChildAt(tab.getPosition());
			TextView textView = (TextView) tabView.getChildAt(1);
			// A text view already marked as adapted is left alone; otherwise the size is scaled
			// against screen width when textSizeBaseWidth is set, else against height.
			if(AutoUtils.autoed(textView))
				return;
			else
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeBaseWidth ? AutoUtils.getPercentWidthSize(tabTextSize) : AutoUtils.getPercentHeightSize(tabTextSize));
		}
	}

	@Override
	public void addTab(Tab tab, int position, boolean setSelectedForView) {
		super.addTab(tab, position, setSelectedForView);
		setUpTabTextSize(tab);
	}

	@Override
	public void addTab(Tab tab, boolean updateIndicator) {
		super.addTab(tab, updateIndicator);
		setUpTabTextSize(tab);
	}
}
