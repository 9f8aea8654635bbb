/*
 * Keeps a zoom matrix and its total scale, which a pinch detector and a gesture detector update.
 * applyZoom turns them into the image matrix by laying the zoom over a fit-center placement. At
 * scale 1 it falls back to FIT_CENTER and clears the zoom.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo that can be zoomed: pinch to scale (1x to 4x around the fingers), drag to move while
 * zoomed, double tap to go back to the fitted picture.
 */
public class MyPhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix zoom = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public MyPhotoView(Context context) {
		this(context, null);
	}

	public MyPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is clamped so the total stays within 1..4. At scale 3, a pinch factor
				// of 1.5 is cut to 4/3, giving scale 4.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				scale *= factor;
				zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyZoom();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					// Scroll distances point against the finger, so they are negated to move the
					// photo with it. At scale 1, drags do nothing.
					zoom.postTranslate(-dx, -dy);
					applyZoom();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				scale = 1f;
				zoom.reset();
				applyZoom();
				return true;
			}
		});
	}

	private void applyZoom() {
		// Back at scale 1, the zoom is discarded along with any pan.
		if (scale <= 1f) {
			zoom.reset();
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		Matrix base = new Matrix();
		// The fit is recomputed from the drawable and view sizes on each call. With no drawable,
		// the base stays the identity.
		if (getDrawable() != null) {
			base.setRectToRect(new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
					new android.graphics.RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		base.postConcat(zoom);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(base);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (scale > 1f && getParent() != null) {
			// While zoomed the drag moves the photo, not the pager.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
