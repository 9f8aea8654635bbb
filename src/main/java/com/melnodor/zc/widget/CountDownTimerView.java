/*
 * Shows a countdown as eight digit images, two each for days, hours, minutes and seconds.
 * startTimer draws the starting digits from the duration, then runs a CountDownTask whose ticks
 * each call updateTime(7), borrowing leftward as digits reach zero. nums holds the values that
 * numViews display, and when the task finishes the registered OnCountFinishListener is told.
 */
package com.melnodor.zc.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solderel.libs.utils.TimeUtils;
import com.melnodor.zc.R;

public class CountDownTimerView extends LinearLayout {
	
	private int[] nums = new int[8];
	private int[] numResIds = {R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
			R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};
	// upper value each digit rolls over to (dd hh mm ss)
	private int[] maxValues = {9, 9, 2, 3, 5, 9, 5, 9};
	
	private ImageView[] numViews = new ImageView[8];
	
	public CountDownTask countDownTask;
	private static final String TAG = "CountTime";
	
	private OnCountFinishListener mListener;
	
	public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.view_time_down_count, this);
		findTimeView();
	}
	public CountDownTimerView(Context context) {
		this(context, null);
	}
	public CountDownTimerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void startTimer(long t) {
		initTimer(t);
		// The task is created only on the first call; later calls redraw the digits but keep the
		// running task and its original duration.
		if (countDownTask == null) {
			countDownTask = new CountDownTask(t, 1000);
			countDownTask.start();
		}
	}
	
	public void stopTimer() {
		if (countDownTask != null) {
			countDownTask.cancel();
		}
	}
	
	public class CountDownTask extends CountDownTimer {
		
		public CountDownTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			updateTime(7);
		}

		@Override
		public void onFinish() {
			if (mListener != null) {
				mListener.onCountFinish();
				
			}
			
		}
		 
	 }
	
	private void findTimeView() {
		numViews[0] = (ImageView) findViewById(R.id.day_0);
		numViews[1] = (ImageView) findViewById(R.id.day_1);
		numViews[2] = (ImageView) findViewById(R.id.hour_0);
		numViews[3] = (ImageView) findViewById(R.id.hour_1);
		numViews[4] = (ImageView) findViewById(R.id.minute_0);
		numViews[5] = (ImageView) findViewById(R.id.minute_1);
		numViews[6] = (ImageView) findViewById(R.id.second_0);
		numViews[7] = (ImageView) findViewById(R.id.second_1);
	}

	private void initTimer(long t) {
		String timerStr = TimeUtils.milli2Day(t);
		// Longer strings are ignored and the previous digits stay; otherwise each character is
		// read as a digit, and its position picks the slot in nums and numViews.
		if (timerStr.length() <= 8) {
			char[] chars = timerStr.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				nums[i] = Character.getNumericValue(chars[i]);
				numViews[i].setImageResource(numResIds[nums[i]]);
			}
		}
	}
	
	public void updateTime(int index) {
		if (index >= 0) {
			// A zero digit wraps to its maximum and borrows one from the digit to its left, and
			// the recursion stops below index 0. The hour ones digit wraps to 9 when the hour tens
			// digit is nonzero, else to 3: hours 10 become 09, and hours 00 become 23 after the
			// tens digit wraps to 2 and a day is borrowed.
			if (nums[index] == 0) {
				nums[index] = (index == 3 && nums[2] != 0) ? 9 : maxValues[index];
				updateTime(index - 1);
			} else {
				nums[index]--;
			}
			
			numViews[index].setImageResource(numResIds[nums[index]]);
		}
	}
	
	public void setOnCountFinishListener(OnCountFinishListener l) {
		mListener = l;
	}
	public interface OnCountFinishListener {
		void onCountFinish();
	}
}
