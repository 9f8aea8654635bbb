/*
 * Drives WheelView with synthetic touch drags inside an Activity under Robolectric, over a
 * five-item adapter with five visible items. Every change the wheel reports is recorded as an old
 * and new index, so the cases check both the final item and the change events. One case drags two
 * and a third rows upward; the other checks that a non-cyclic wheel holds at its first item while
 * a cyclic one wraps.
 */
package com.melnodor.wheel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	/**
	 * Both wheels built in a case add to this same list.
	 */
	private final List<int[]> changes = new ArrayList<int[]>();

	private WheelView wheel(boolean cyclic) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		wheel.setVisibleItems(5);
		wheel.setCyclic(cyclic);
		wheel.setAdapter(new ArrayWheelAdapter<String>(new String[] { "a", "b", "c", "d", "e" }));
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		return wheel;
	}

	/**
	 * Sends a down, a move halfway and an up, dy pixels from y=300, all with the same timestamp; a
	 * negative dy drags upward.
	 */
	private static void drag(WheelView wheel, float dy) {
		long now = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 + dy / 2, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	@Test
	public void draggingUpTwoRowsChoosesTheItemTwoFurtherOn() {
		WheelView wheel = wheel(false);
		// A row is taken as 36 dp converted to pixels.
		float row = 36 * wheel.getResources().getDisplayMetrics().density;
		wheel.setCurrentItem(1);

		// The extra third of a row is expected to round away, landing on item 3; setCurrentItem(1)
		// already recorded 0→1, so the drag's change is the second one, 1→3.
		drag(wheel, -2 * row - row / 3);

		assertEquals(3, wheel.getCurrentItem());
		assertEquals(2, changes.size());
		assertEquals(1, changes.get(1)[0]);
		assertEquals(3, changes.get(1)[1]);
	}

	@Test
	public void theEndsHoldUnlessCyclicThenWrap() {
		WheelView plain = wheel(false);
		float row = 36 * plain.getResources().getDisplayMetrics().density;
		// Dragging down one row from item 0 would go before the first item; the plain wheel stays
		// at 0 and reports nothing.
		drag(plain, row);
		assertEquals(0, plain.getCurrentItem());
		assertEquals(0, changes.size());

		WheelView cyclic = wheel(true);
		drag(cyclic, row);
		// The cyclic wheel wraps from 0 to 4, and setCurrentItem(6) wraps too, since 6 mod 5 = 1.
		assertEquals(4, cyclic.getCurrentItem());
		cyclic.setCurrentItem(6);
		assertEquals(1, cyclic.getCurrentItem());
	}
}
