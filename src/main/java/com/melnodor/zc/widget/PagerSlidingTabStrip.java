/*
 * Keeps a row of equal-width tabs in a LinearLayout inside the scroll view, one per page of the
 * pager's adapter, and draws a line under the current tab. setViewPager installs this class's own
 * page listener on the pager, which updates the line and the selection and then passes each call
 * to the listener given to setOnPageChangeListener. notifyDataSetChanged reads the pager, so
 * setViewPager must run first. onDraw reads currentPosition and currentOffset, which the pager
 * callbacks and select write.
 */
package com.melnodor.zc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodor.zc.R;

/**
 * The tab row over a ViewPager: one tab per page (the adapter's own tab views when it is a
 * CustomTabProvider, else the page title), a line under the current tab, a tap on a tab turns to
 * its page (a tap on the current tab is a reselection), and the pager's page changes are passed
 * on to the listener given here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface CustomTabProvider {
		View getCustomTabView(ViewGroup parent, int position);

		void tabSelected(View tab);

		void tabUnselected(View tab);
	}

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private OnTabReselectedListener reselectedListener;
	private int currentPosition;
	private float currentOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the container to at least the view's width so the weighted tabs
		// share it. onDraw is enabled because a ViewGroup skips it by default.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(Color.parseColor("#7D03E4"));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		reselectedListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any page listener already on the pager, so callers pass theirs to
		// setOnPageChangeListener instead.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page on the left of the swipe, and positionOffset is the
				// fraction toward the next page. onDraw slides the line by that fraction.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
				if (delegate != null) {
					delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (delegate != null) {
					delegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	/** Builds the tabs again from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			View tab;
			// A CustomTabProvider adapter makes its own tab view and gets the title put into it.
			// Otherwise the tab is a centered TextView of the title.
			if (adapter instanceof CustomTabProvider) {
				tab = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i);
				setTitle(tab, title);
			} else {
				TextView text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setText(title);
				tab = text;
			}
			final int position = i;
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the current page's tab goes to the reselect listener when one is
					// set. Otherwise, or for any other tab, the pager turns to that page.
					if (pager.getCurrentItem() == position && reselectedListener != null) {
						reselectedListener.onTabReselected(position);
					} else {
						pager.setCurrentItem(position);
					}
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		currentPosition = pager.getCurrentItem();
		select(currentPosition);
	}

	/**
	 * A custom tab shows its title in tv_tab_title1; a title "a|b" shows a in tv_tab_title2 and b
	 * in tv_tab_title1.
	 */
	private void setTitle(View tab, CharSequence title) {
		if (title == null) {
			return;
		}
		TextView main = (TextView) tab.findViewById(R.id.tv_tab_title1);
		TextView second = (TextView) tab.findViewById(R.id.tv_tab_title2);
		String text = title.toString();
		int bar = text.indexOf('|');
		// Only the first bar splits the title. If the tab has no tv_tab_title2, nothing is split
		// and the whole text, bar included, goes to tv_tab_title1.
		if (bar >= 0 && second != null) {
			second.setText(text.substring(0, bar));
			text = text.substring(bar + 1);
		}
		if (main != null) {
			main.setText(text);
		}
	}

	private void select(int position) {
		currentPosition = position;
		// Clearing the swipe fraction snaps the line to the selected tab.
		currentOffset = 0;
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			// A provider adapter is told, for every tab, whether it is selected.
			if (adapter instanceof CustomTabProvider) {
				if (i == position) {
					((CustomTabProvider) adapter).tabSelected(tab);
				} else {
					((CustomTabProvider) adapter).tabUnselected(tab);
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs, or a position past the last tab, no line is drawn.
		if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (currentOffset > 0 && currentPosition + 1 < tabsContainer.getChildCount()) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// The edges move by the swipe fraction toward the next tab. Edges 0-100 and 100-200
			// with offset 0.25 give a line from 25 to 125.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// The line sits at the bottom, 2dp tall.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
