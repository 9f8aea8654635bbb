/*
 * Clips the image drawing to a rounded rectangle the size of the view, with the radius in pixels.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (5dp unless setRectAdius gives another radius in px).
 */
public class RoundView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundView(Context context) {
		this(context, null);
	}

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 5 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Takes pixels, replacing the 5dp default, and repaints.
	 */
	public void setRectAdius(int radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving and restoring keep the clip from affecting anything drawn on this canvas
		// afterwards.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
