/*
 * Checks PagerSlidingTabStrip with a two-page ViewPager whose adapter also builds custom tabs. The
 * strip fills each tab from the page title, splitting "time|title" into tv_tab_title2 and
 * tv_tab_title1. Clicking another tab turns the pager, and clicking the current one reports a
 * reselection. The provider's tabSelected hook records which tabs became selected.
 */
package com.melnodor.zc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodor.zc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	/** Like the live banner adapter: custom tabs titled "time|title", selected ones marked. */
	static class TabAdapter extends PagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
		/**
		 * Each tabSelected call appends "+" and the tab's title, so the test can see the
		 * selections in order.
		 */
		final List<String> marks = new ArrayList<String>();

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = new View(container.getContext());
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 1 gives "21:00|Show 1".
			return (20 + position) + ":00|Show " + position;
		}

		@Override
		public View getCustomTabView(ViewGroup parent, int position) {
			// The time view is added before the title; the test reads both by id.
			LinearLayout tab = new LinearLayout(parent.getContext());
			TextView title = new TextView(parent.getContext());
			title.setId(R.id.tv_tab_title1);
			TextView time = new TextView(parent.getContext());
			time.setId(R.id.tv_tab_title2);
			tab.addView(time);
			tab.addView(title);
			return tab;
		}

		@Override
		public void tabSelected(View tab) {
			marks.add("+" + ((TextView) tab.findViewById(R.id.tv_tab_title1)).getText());
		}

		@Override
		public void tabUnselected(View tab) {
		}
	}

	@Test
	public void tabsShowTitlesTurnPagesAndReportReselection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		TabAdapter adapter = new TabAdapter();
		pager.setAdapter(adapter);
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
		final List<String> events = new ArrayList<String>();
		// The reselect listener is set before setViewPager and the page listener after it; both
		// are in place before the clicks.
		strip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
			@Override
			public void onTabReselected(int position) {
				events.add("reselected " + position);
			}
		});
		strip.setViewPager(pager);
		strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				events.add("page " + position);
			}
		});
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		View second = tabs.getChildAt(1);
		assertEquals("21:00", ((TextView) second.findViewById(R.id.tv_tab_title2)).getText().toString());
		assertEquals("Show 1", ((TextView) second.findViewById(R.id.tv_tab_title1)).getText().toString());

		// Tab 0 is already current, so its click is a reselection. The second click turns the
		// pager to page 1.
		tabs.getChildAt(0).performClick();
		second.performClick();

		assertEquals(1, pager.getCurrentItem());
		assertEquals("[reselected 0, page 1]", events.toString());
		// Tab 0 and then tab 1 are marked selected, once each.
		assertEquals("[+Show 0, +Show 1]", adapter.marks.toString());
	}
}
