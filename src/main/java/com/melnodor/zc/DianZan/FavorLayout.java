package com.melnodor.zc.DianZan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The like bubbles of a live room: each addFavor sends one coloured bubble from the bottom middle
 * up to the top along a random Bezier curve, fading out, and removes it when it arrives.
 */
public class FavorLayout extends RelativeLayout {
	private static final int[] COLORS = { Color.RED, Color.parseColor("#ff69b4"), Color.YELLOW,
			Color.parseColor("#7D03E4"), Color.CYAN };
	private final Random random = new Random();
	private final int size;

	public FavorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		size = (int) (24 * getResources().getDisplayMetrics().density);
	}

	public void addFavor() {
		final ImageView bubble = new ImageView(getContext());
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(COLORS[random.nextInt(COLORS.length)]);
		bubble.setImageDrawable(dot);
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(bubble, lp);

		int w = Math.max(getWidth(), size);
		int h = Math.max(getHeight(), size);
		PointF start = new PointF((w - size) / 2f, h - size);
		PointF end = new PointF(random.nextInt(w), 0);
		BezierEvaluator evaluator = new BezierEvaluator(
				new PointF(random.nextInt(w), random.nextInt(Math.max(1, h / 2)) + h / 2f),
				new PointF(random.nextInt(w), random.nextInt(Math.max(1, h / 2))));
		ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, end);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF p = (PointF) animation.getAnimatedValue();
				bubble.setX(p.x);
				bubble.setY(p.y);
				bubble.setAlpha(1 - animation.getAnimatedFraction());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(bubble);
			}
		});
		animator.start();
	}
}
