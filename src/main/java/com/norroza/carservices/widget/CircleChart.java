/*
 * Draws a grey full ring with an orange arc on top, sized to the smaller side of the view and
 * centred in it. setPercent stores the value and invalidates to trigger a redraw, and the paint
 * and rectangle are reused across draws.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose coloured arc shows a share from 0 to 100, starting at the top.
 */
public class CircleChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private float percent;

	public CircleChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke style makes drawOval and drawArc draw outlines, which forms the ring.
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 8;
		// Half the stroke lies outside the radius, so (size - stroke) / 2 keeps the ring inside
		// the view; a 200 by 160 view gives size 160, stroke 20, radius 70 and an outer edge 80
		// from the centre.
		float radius = (size - stroke) / 2;
		ring.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFE5E5E5);
		canvas.drawOval(ring, paint);
		paint.setColor(0xFFFF7E00);
		// -90 degrees is the top, and the sweep is percent × 3.6, so 25 draws a quarter turn
		// clockwise.
		canvas.drawArc(ring, -90, percent * 3.6f, false, paint);
	}
}
