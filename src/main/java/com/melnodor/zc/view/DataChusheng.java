package com.melnodor.zc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker: starts at the given "yyyy年MM月dd日 HH:mm" time (now when it can't be read). On 确定
 * it writes the day as "yyyy年MM月dd日" into the TextView and broadcasts it as action "shuju" with
 * extra "pos", which the screen that opened it listens for. setMaxDate keeps later days out.
 */
public class DataChusheng {
	public static final String ACTION = "shuju";
	private final Activity activity;
	private final String initDateTime;
	private final String type;
	private boolean maxToday;

	public DataChusheng(Activity activity, String initDateTime, String type) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.type = type;
	}

	/** No day after today can be chosen. */
	public void setMaxDate() {
		maxToday = true;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			if (initDateTime != null) {
				calendar.setTime(new SimpleDateFormat(DateTimePickDialogUtil.PATTERN, Locale.CHINA).parse(initDateTime.trim()));
			}
		} catch (ParseException e) {
			// not in the form above: start at now
		}
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		if (maxToday) {
			datePicker.setMaxDate(System.currentTimeMillis());
		}
		return new AlertDialog.Builder(activity).setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						String day = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(chosen.getTime());
						inputDate.setText(day);
						Intent intent = new Intent(ACTION);
						intent.putExtra("pos", day);
						activity.sendBroadcast(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
