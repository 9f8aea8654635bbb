/*
 * Shows InputPasswordDialogFragment from a host activity that implements its listener, then types
 * digits into the GridPasswordView's first child. Five digits must only fill the grid, while the
 * sixth must hand the password to the activity and close the dialog. The recursive find walks the
 * dialog's decor view depth first and returns the first GridPasswordView it meets, or null if
 * there is none.
 */
package com.melnodor.zc.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodor.zc.view.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InputPasswordDialogFragmentTest {

	/**
	 * The listener is the host activity itself; password stays null until onDialogPositiveClick
	 * runs.
	 */
	public static class HostActivity extends FragmentActivity
			implements InputPasswordDialogFragment.NoticeDialogListener {
		String password;

		@Override
		public void onDialogPositiveClick(String pwd) {
			password = pwd;
		}
	}

	private static GridPasswordView find(View view) {
		if (view instanceof GridPasswordView) {
			return (GridPasswordView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridPasswordView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void sixDigitsGoToTheScreenAndCloseTheDialog() {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		InputPasswordDialogFragment fragment = InputPasswordDialogFragment.newInstance();
		fragment.show(activity.getSupportFragmentManager(), "password");
		activity.getSupportFragmentManager().executePendingTransactions();
		Dialog dialog = fragment.getDialog();
		GridPasswordView passwordView = find(dialog.getWindow().getDecorView());
		// Child 0 is the EditText that takes the typing; the following children show the entered
		// digits.
		EditText input = (EditText) passwordView.getChildAt(0);

		for (char digit : "12345".toCharArray()) {
			input.append(String.valueOf(digit));
		}
		assertNull(activity.password);
		assertEquals("12345", passwordView.getPassWord());
		// With five digits typed, child 5 shows the mask character and child 6 is still blank.
		assertEquals("●", ((TextView) passwordView.getChildAt(5)).getText().toString());
		assertEquals("", ((TextView) passwordView.getChildAt(6)).getText().toString());
		assertTrue(dialog.isShowing());

		// A seventh digit after the sixth must be ignored; the password stays 123456.
		input.append("6");
		input.append("7");
		// Runs the work posted to the main looper before the activity and dialog are checked.
		ShadowLooper.idleMainLooper();

		assertEquals("123456", activity.password);
		assertEquals("123456", passwordView.getPassWord());
		assertFalse(dialog.isShowing());
	}
}
