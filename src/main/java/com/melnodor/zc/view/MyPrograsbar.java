/*
 * Uses the platform horizontal bar style with a max of 100 and draws the whole-number percentage
 * centered over the bar.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0-100) with its percentage written in the middle.
 */
public class MyPrograsbar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();

	public MyPrograsbar(Context context) {
		this(context, null);
	}

	public MyPrograsbar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		paint.setColor(Color.BLACK);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The percent uses integer division, so 37 of 100 shows 37% and 1 of 3 shows 33%. The
		// floor of 1 keeps a zero max from dividing by zero.
		String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The text is centered by its measured bounds, with the baseline half the text height
		// below the middle.
		canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, paint);
	}
}
