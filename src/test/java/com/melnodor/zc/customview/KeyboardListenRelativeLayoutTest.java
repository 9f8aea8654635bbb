/*
 * Checks that the layout reports the keyboard shown when a later layout pass makes it shorter at
 * the same width, and hidden when it grows back. The first pass and a pass that swaps width and
 * height must report nothing. The listener just records each state in order, so the assertions
 * read the sequence of reports.
 */
package com.melnodor.zc.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardListenRelativeLayoutTest {

	@Test
	public void shrinkingReportsShownAndGrowingReportsHidden() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyboardListenRelativeLayout layout = new KeyboardListenRelativeLayout(activity, null);
		final List<Integer> states = new ArrayList<Integer>();
		layout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				states.add(state);
			}
		});

		// Each pass keeps left and top at 0 and changes only right and bottom; two reports out of
		// four passes means the first pass and the turn must stay silent.
		layout.layout(0, 0, 480, 800); // first layout: no keyboard yet
		layout.layout(0, 0, 480, 400); // window shrunk by the keyboard
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 800, 480); // turned: not the keyboard

		assertEquals(2, states.size());
		assertEquals(KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW, (int) states.get(0));
		assertEquals(KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE, (int) states.get(1));
	}
}
