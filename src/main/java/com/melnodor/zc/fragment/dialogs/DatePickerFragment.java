/*
 * Shows a platform DatePickerDialog preset to the year, month and day stored in the argument
 * Bundle under the INIT_* keys. getInstance keeps the given listener in a static field shared by
 * every instance, so the most recent getInstance call decides who receives the picked date.
 */
package com.melnodor.zc.fragment.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

@SuppressWarnings("deprecation")
public class DatePickerFragment extends DialogFragment
{
	public static final String INIT_YEAR = "Init year";

	public static final String INIT_MONTH = "Init month";

	public static final String INIT_DAY = "Init day";

	private static DatePickerDialog.OnDateSetListener listener;

	public static DatePickerFragment getInstance(Bundle bundle, DatePickerDialog.OnDateSetListener onDateSetListener)
	{
		DatePickerFragment datePickerFragment = new DatePickerFragment();

		datePickerFragment.setArguments(bundle);

		// The listener is static rather than per instance, so a later getInstance call replaces
		// the listener of any dialog that is already showing.
		listener = onDateSetListener;
		return datePickerFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 for a missing key, and DatePickerDialog treats the month as
		// zero-based, so 0 means January.
		int initYear = bundle.getInt(INIT_YEAR);
		int initMonth = bundle.getInt(INIT_MONTH);
		int initDay = bundle.getInt(INIT_DAY);

		return new DatePickerDialog(getActivity(), listener, initYear, initMonth, initDay);
	}
}
