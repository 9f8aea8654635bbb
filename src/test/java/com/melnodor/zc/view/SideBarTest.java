/*
 * Feeds SideBar raw touches along its 270 px height. It checks which letters the bar reports and
 * when its TextView shows. The view is visible with the letter on touch-down and hidden again once
 * the finger lifts.
 */
package com.melnodor.zc.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	/**
	 * x 5 lies inside the 30 px wide bar; only y picks the letter.
	 */
	private static MotionEvent touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 5, y, 0);
	}

	@Test
	public void reportsEachLetterTouchedOnceAndShowsItWhileTouching() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SideBar sideBar = new SideBar(activity);
		TextView dialog = new TextView(activity);
		dialog.setVisibility(View.INVISIBLE);
		sideBar.setTextView(dialog);
		final List<String> letters = new ArrayList<String>();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		// 27 rows of 10 px: A..Z then #
		sideBar.layout(0, 0, 30, 270);

		// y 25 falls in row 2 (20 to 30 px), so C is shown and reported.
		sideBar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 25));
		assertEquals("C", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		// y 28 stays in C's row, so no second C is reported. y 265 is row 26, #. y 400 lies below
		// the last row and reports nothing.
		sideBar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 28));
		sideBar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 265));
		sideBar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
		sideBar.onTouchEvent(touch(MotionEvent.ACTION_UP, 400));

		assertEquals(2, letters.size());
		assertEquals("C", letters.get(0));
		assertEquals("#", letters.get(1));
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}
}
