/*
 * A vertical layout with a ViewPager on top that takes all spare height, and a row of equal-width
 * tabs below it. addItemViews builds one tab per text and gives the pager an adapter over the
 * fragments. Taps on a tab and swipes of the pager both end in selectTab, which recolours every
 * tab and swaps its icon; current remembers the selected tab so the colour setters can apply it
 * again later. Background and padding set before addItemViews are stored and applied to the tabs
 * it makes.
 */
package com.melnodor.zc.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen frame: a ViewPager of fragments above a row of bottom tabs (text under an icon).
 * A tap on a tab turns the pager to it; setCurrentItem turns the pager and marks the tab, which
 * then shows its selected icon and colour. Icons come two per tab: normal, then selected.
 */
public class AbBottomTabView extends LinearLayout {
	private final ViewPager viewPager;
	private final LinearLayout tabLayout;
	private final List<TextView> tabs = new ArrayList<TextView>();
	/**
	 * Two icons per tab: index 2i holds tab i's normal icon and 2i+1 its selected one.
	 */
	private List<Drawable> drawables = new ArrayList<Drawable>();
	private int textColor = Color.BLACK;
	private int selectColor = Color.BLACK;
	private int tabBackgroundResource;
	private int[] padding;
	private int current;

	public AbBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		viewPager = new ViewPager(context);
		// FragmentPagerAdapter places its fragments in the pager by view id, so the pager needs
		// one.
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setTabTextColor(int color) {
		textColor = color;
		selectTab(current);
	}

	public void setTabSelectColor(int color) {
		selectColor = color;
		selectTab(current);
	}

	public void setTabBackgroundResource(int resid) {
		tabBackgroundResource = resid;
		for (TextView tab : tabs) {
			tab.setBackgroundResource(resid);
		}
	}

	public void setTabLayoutBackgroundResource(int resid) {
		tabLayout.setBackgroundResource(resid);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		padding = new int[] { left, top, right, bottom };
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public void addItemViews(List<String> texts, final List<Fragment> fragments, List<Drawable> drawables) {
		this.drawables = drawables;
		for (int i = 0; i < texts.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			if (padding != null) {
				tab.setPadding(padding[0], padding[1], padding[2], padding[3]);
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabs.add(tab);
			// Width 0 with weight 1 gives every tab the same share of the row.
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The view's context must be a FragmentActivity, or this cast fails.
		viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		selectTab(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int index) {
		// The tab is marked here directly, so it is coloured even when index is already the
		// pager's page and no page change is reported.
		selectTab(index);
		viewPager.setCurrentItem(index);
	}

	private void selectTab(int index) {
		current = index;
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			boolean selected = i == index;
			tab.setTextColor(selected ? selectColor : textColor);
			// With tab 1 selected, d is 3 (its selected icon), while tab 0 gets 0 and tab 2 gets
			// 4. A tab whose d is past the end of the list keeps whatever icon it had.
			int d = 2 * i + (selected ? 1 : 0);
			if (d < drawables.size()) {
				Drawable icon = drawables.get(d);
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				tab.setCompoundDrawables(null, icon, null, null);
			}
		}
	}
}
