/*
 * Draws one gray dot per page and a white dot at the selected index, centered in the view.
 * setCount changes the size, so it asks for a new layout; setSeletion only repaints.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a gallery: one per page, the selected one filled white.
 */
public class FlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float space;
	private int count;
	private int seletion;

	public FlowIndicator(Context context) {
		this(context, null);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3dp and the gap 8dp, turned into pixels: at density 2 that is a radius of
		// 6 and a gap of 16.
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		this.seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the padding plus count diameters plus count-1 gaps, plus 1 for the fraction
		// the cast drops. For 3 dots at density 2 that is 36 + 32 + 1 = 69, plus padding. With
		// count 0 the gap term stays 0.
		int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * space) + 1;
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * 2 * radius + Math.max(0, count - 1) * space;
		// The row is centered in the full width, and x starts at the first dot's center, one
		// radius in.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// A selection outside 0..count-1 leaves every dot gray.
			paint.setColor(i == seletion ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}
}
