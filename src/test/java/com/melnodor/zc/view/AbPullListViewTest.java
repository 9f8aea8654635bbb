/*
 * Exercises AbPullListView's two gestures under Robolectric. A three-row list with a counting
 * listener is laid out at 480 by 800 px. Raw touch events then pull the header down, and the
 * list's own scroll listener is driven into the idle state to load more. The counters refreshes
 * and loads show which callbacks fired and how often.
 */
package com.melnodor.zc.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.melnodor.zc.view.listener.AbOnListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbPullListViewTest {
	/**
	 * Incremented by the listener that listWithRows installs. JUnit 4 makes a new test instance
	 * for each test method, so both counters start at 0.
	 */
	private int refreshes;
	private int loads;

	private AbPullListView listWithRows(Activity activity) {
		AbPullListView list = new AbPullListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		// measure with 0 specs, then layout at 480 by 800, gives the list its size and child
		// views, so getChildAt(0) returns the header.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	private static MotionEvent touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, and x is fixed at 10; only y matters to the pull.
		return MotionEvent.obtain(now, now, action, 10, y, 0);
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesAndAShortPullDoesNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AbPullListView list = listWithRows(activity);
		// 200 dp in pixels. A tenth of it, 20 dp, is the short pull that must not refresh.
		float pull = 200 * activity.getResources().getDisplayMetrics().density;
		assertEquals(0, list.getChildAt(0).getHeight()); // no refresh header while nothing is pulled

		list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, pull / 10));
		list.onTouchEvent(touch(MotionEvent.ACTION_UP, pull / 10));
		assertEquals(0, refreshes);

		list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, pull));
		list.onTouchEvent(touch(MotionEvent.ACTION_UP, pull));
		assertEquals(1, refreshes);
		assertEquals(0, loads);
		// Laid out again so the header's new height can be read. After a refresh the header stays
		// open at 60 dp, for example 60 px at density 1.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals((int) (60 * activity.getResources().getDisplayMetrics().density), list.getChildAt(0).getHeight());
	}

	@Test
	public void scrollingToTheEndLoadsMoreOnceUntilStopped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AbPullListView list = listWithRows(activity);
		// the scroll listener a screen sets keeps the list's own handling (CommentsFragment)
		AbsListView.OnScrollListener screenListener = list.new OnListViewScrollListener();

		// The second idle call finds a load still running and starts none, so loads is 1.
		screenListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		screenListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);

		// stopLoadMore ends the running load, so the next idle state starts another.
		list.stopLoadMore();
		screenListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);

		// With loading disabled, an idle scroll no longer calls onLoadMore, even after
		// stopLoadMore.
		list.setPullLoadEnable(false);
		list.stopLoadMore();
		screenListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}
}
