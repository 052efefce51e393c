/*
 * Shows a paged banner of pictures loaded from URLs, with a row of oval dots at the bottom, and
 * steps to the next page every three seconds while attached to a window. setImageResources builds
 * one dot per URL and an adapter that loads each page with Picasso and passes taps to the
 * listener. A swipe and the timed step both end in the same page listener, which recolours the
 * dots. The timed step is a Runnable that reposts itself; it is posted on attach and removed on
 * detach.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norroza.carservices.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures from URLs that turns every few seconds, with a dot per picture.
 */
public class ImageCycleView extends FrameLayout {
	private static final long INTERVAL = 3000;
	private final ViewPager pager;
	private final LinearLayout dots;
	/**
	 * Starts empty, so a step that runs before setImageResources moves nothing and only reposts.
	 */
	private List<String> urls = new ArrayList<String>();
	/**
	 * The step wraps to the first page after the last: with 3 pictures on page 2, (2 + 1) % 3 = 0.
	 * With zero or one picture nothing moves, but the Runnable still reposts, so the loop runs
	 * until detach removes it.
	 */
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (urls.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		// The pager is added before the dots, so the FrameLayout draws the dots over the pictures.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// dp truncates toward zero: at density 1.5, dp(8) is 12 pixels.
		params.bottomMargin = dp(8);
		addView(dots, params);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * Shows the pictures (an empty URL shows banner_noload); titles are not shown.
	 */
	public void setImageResources(List<String> imageUrls, List<String> titles, final OnAdClickListener listener) {
		// The list is kept as given, not copied, and the cycle and the adapter read this field
		// each time they run.
		urls = imageUrls;
		dots.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			View dot = new View(getContext());
			// Each dot gets its own drawable, because showDot colours the dots one at a time and
			// casts each background back to GradientDrawable.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.setMargins(dp(4), 0, dp(4), 0);
			dots.addView(dot, params);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so identity is the
				// match and destroyItem can remove it directly.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String url = urls.get(position);
				// TextUtils.isEmpty is true for both null and "", and either one is passed to
				// Picasso as null.
				Picasso.with(getContext()).load(TextUtils.isEmpty(url) ? null : url)
						.placeholder(R.drawable.banner_noload).error(R.drawable.banner_noload).into(image);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onAdClick(position, v);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showDot(0);
	}

	/** The gap in pixels between the dots and the bottom edge. */
	public void setCircleButtom(int bottom) {
		((LayoutParams) dots.getLayoutParams()).bottomMargin = bottom;
		// The margin is changed in place on the params the dots were added with, so a new layout
		// pass is needed before it shows.
		dots.requestLayout();
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing the callback first stops a second attach from queuing a second loop, which
		// would step the pages twice as often.
		removeCallbacks(cycle);
		postDelayed(cycle, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}

	public interface OnAdClickListener {
		void onAdClick(int position, View imageView);
	}
}
