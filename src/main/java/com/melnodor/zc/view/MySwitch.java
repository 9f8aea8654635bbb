/*
 * Holds a checked flag and draws it as a rounded track with a white knob at the left or right end.
 * Each finger lift flips the flag. Only a touch reports the new state; setChecked just repaints.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener the new state.
 */
public class MySwitch extends View {

	public interface OnChangedListener {
		void OnChanged(MySwitch wiperSwitch, boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public MySwitch(Context context) {
		this(context, null);
	}

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The size defaults to 50 by 28 dp unless the parent fixes or limits it.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		rect.set(0, 0, getWidth(), h);
		paint.setColor(checked ? Color.parseColor("#4cd964") : Color.LTGRAY);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob's radius is half the height less 2px, and its center is half a height in from
		// the end for the state. In a 100x56 view it sits at x 28 when off and x 72 when on.
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other actions are consumed but ignored. Consuming the down is what lets the up arrive
		// here, even after the finger slides off.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			checked = !checked;
			invalidate();
			if (listener != null) {
				listener.OnChanged(this, checked);
			}
		}
		return true;
	}
}
