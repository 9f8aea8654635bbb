package com.melnodor.zc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.melnodor.zc.R;
import com.melnodor.zc.view.KeyboardListenerRelativeLayout;
import com.melnodor.zc.view.SimpleAnimationListener;

/**
 * Shows a child layout over a dimmed background; tapping outside the child animates both away and
 * finishes the activity.
 */
public class KeyboardListenerActivity extends FragmentActivity implements
		KeyboardListenerRelativeLayout.KeyboardListener {

	private BackgroudClickedListener listener;

	public static interface BackgroudClickedListener {
		void onBackgroundClicked();
	}

	RelativeLayout main_view;
	RelativeLayout grey_view;
	KeyboardListenerRelativeLayout transparent_view;
	View child_view;

	protected int oldWidth = -1, oldHeight = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater li = getLayoutInflater();
		transparent_view = (KeyboardListenerRelativeLayout) li.inflate(
				R.layout.keyboard_listener_transparent, null);
		// inflate with a root attaches to it and returns the root, so index 0 is the grey layer
		// and index 1 the main layer; these inflates must stay in this order.
		grey_view = (RelativeLayout) ((KeyboardListenerRelativeLayout) li.inflate(
				R.layout.keyboard_listener_grey, transparent_view)).getChildAt(0);
		main_view = (RelativeLayout) ((KeyboardListenerRelativeLayout) li.inflate(
				R.layout.keyboard_listener_main, transparent_view))
				.getChildAt(1);
		// A subclass must call setChildId before this runs, because the child layout is inflated
		// from that id here.
		child_view = ((RelativeLayout) li.inflate(childViewResId, main_view)).getChildAt(0);
		setContentView(transparent_view);

		transparent_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onBackgroundClicked();
				}
				// The background listener runs before the hide animation starts.
				hideDialog();
			}
		});

		// consume clicks so they don't reach the background
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		ViewTreeObserver vto2 = child_view.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Records the child's first laid-out size once, then removes itself; -1 means not
				// measured yet.
				if (oldWidth == -1 || oldHeight == -1) {
					getWindowManager().getDefaultDisplay();
					child_view.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					oldWidth = child_view.getWidth();
					oldHeight = child_view.getHeight();

				}
			}
		});

		transparent_view.setListener(this);
		showDialog();
	}

	public void setBackgroudClickedListener(BackgroudClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Fades in the grey layer and slides the main view up from 80% of the parent's height below
	 * its place, both over 300 ms.
	 */
	private void showDialog() {
		Animation anim = AnimationUtils.loadAnimation(KeyboardListenerActivity.this,
				R.anim.anim_alpha_in);
		anim.setStartOffset(0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SimpleAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the finished animation leaves the view at its laid-out position.
				grey_view.setAnimation(null);
				super.onAnimationEnd(animation);
			}

		});
		grey_view.startAnimation(anim);

		Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.8F, Animation.RELATIVE_TO_SELF,
				0.0F);
		anim1.setStartOffset(0);
		anim1.setDuration(300);
		anim1.setFillAfter(true);
		anim1.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				main_view.setAnimation(null);
				super.onAnimationEnd(animation);
			}
		});
		main_view.startAnimation(anim1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reverse of showDialog; finish runs only when the main view's slide-out ends, so the activity
	 * closes after the animation.
	 */
	public void hideDialog() {
		Animation anim = AnimationUtils.loadAnimation(
				KeyboardListenerActivity.this, R.anim.anim_alpha_out);
		anim.setStartOffset(0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				grey_view.setAnimation(null);
				grey_view.setVisibility(View.GONE);
				super.onAnimationEnd(animation);
			}
		});
		grey_view.startAnimation(anim);

		Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.8F);
		anim1.setStartOffset(0);
		anim1.setDuration(300);
		anim1.setFillAfter(true);
		anim1.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				main_view.setAnimation(null);
				main_view.setVisibility(View.GONE);
				KeyboardListenerActivity.this.finish();
				super.onAnimationEnd(animation);
			}
		});
		main_view.startAnimation(anim1);
	}

	@Override
	public void onSoftKeyboardShow() {
	}

	@Override
	public void onSoftKeyboardHide() {
	}

	private int childViewResId;

	protected void setChildId(int childViewResId) {
		this.childViewResId = childViewResId;
	}

	protected View getChildView() {
		return child_view;
	}

}
