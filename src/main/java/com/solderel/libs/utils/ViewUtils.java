/*
 * Shows or hides a view by animating its layout height over 200 ms; each frame sets the height and
 * requests a new layout.
 */
package com.solderel.libs.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewUtils {
	private static final long DURATION_MS = 200;

	public static int dip2px(Context context, float dpValue) {
		return Dip2pxUtil.dip2px(context, dpValue);
	}

	/**
	 * Shows the view, growing it from no height to the height its content needs.
	 */
	public static void expand(final View view) {
		// An exact parent width with no height limit makes targetHeight the full content height;
		// the parent must already be laid out, or its width is 0.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();
		// Setting height 0 before VISIBLE keeps the view from showing at full size before the
		// first frame.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// For targetHeight 300, time 0.5 gives 150. The last frame sets WRAP_CONTENT so
				// the view can still resize with its content later.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(DURATION_MS);
		view.startAnimation(animation);
	}

	/**
	 * Shrinks the view to no height and then hides it (GONE); the listener hears the animation.
	 */
	public static void collapse(final View view, Animation.AnimationListener listener) {
		final int initialHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					// For initialHeight 300, time 0.25 gives 300 - 75 = 225.
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setAnimationListener(listener);
		animation.setDuration(DURATION_MS);
		view.startAnimation(animation);
	}
}
