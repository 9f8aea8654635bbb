/*
 * Shows a dialog with a date picker above a 24-hour time picker, starting from a text in PATTERN,
 * and writes the chosen minute back into a TextView in that same pattern. One SimpleDateFormat
 * does both the parsing and the formatting, so the text round-trips.
 */
package com.melnodor.zc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker: starts at the given "yyyy年MM月dd日 HH:mm" time (now when it can't be
 * read) and on 确定 writes the chosen time into the TextView in that same form.
 */
public class DateTimePickDialogUtil {
	/**
	 * Also read by DataChusheng to parse its start time.
	 */
	static final String PATTERN = "yyyy年MM月dd日 HH:mm";
	private final Activity activity;
	private final String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			if (initDateTime != null) {
				calendar.setTime(format.parse(initDateTime.trim()));
			}
		} catch (ParseException e) {
			// not in the form above: start at now
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// setCurrentHour takes 0 to 23, matching HOUR_OF_DAY and the 24-hour view.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The title shows the start text as given, even when it could not be parsed.
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						// Seconds are set to 0 while milliseconds keep the current value, which
						// the pattern does not show; the picker's month is 0-based like
						// Calendar's.
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						inputDate.setText(format.format(chosen.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
