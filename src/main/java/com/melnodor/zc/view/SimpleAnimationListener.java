package com.melnodor.zc.view;

import android.view.animation.Animation;

/**
 * An AnimationListener whose three callbacks do nothing, so callers override only the ones they
 * need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
