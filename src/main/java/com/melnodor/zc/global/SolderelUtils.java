/*
 * Static helpers: regex checks for email, postal code, phone and QQ strings; mapping a level
 * number to a level_01 to level_12 drawable on an image or text view; pulling integers out of
 * text; sizing a ListView to fit all its rows; and flow guards that test login or network state
 * and show a toast. isFastDoubleClick keeps the time of the last accepted click in one static
 * field shared by all callers.
 */
package com.melnodor.zc.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SolderelUtils {

	private static long lastClickTime = 0;

	/**
	 * 校验email的合法性
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 邮政编码
	 * 
	 * @param postNumber
	 * @return
	 */
	public static boolean checkPost(String postNumber) {
		// Because matches() anchors at the end, the lookahead always holds, so exactly six digits
		// with a non-zero first digit pass. "100000" passes and "012345" fails.
		Pattern p = Pattern.compile("[1-9]\\d{5}(?!\\d)");
		Matcher matcher = p.matcher(postNumber);
		return matcher.matches();
	}

	/**
	 * 手机号或座机
	 * 
	 * @param mobileNumber
	 * @return
	 */
	public static boolean checkMobileNumber(String mobileNumber) {
		boolean flag = false;
		try {
			// Accepts an 11-digit mobile number with the listed prefixes (e.g. "13812345678"; 154
			// is excluded), a 3-digit area code with an 8-digit number ("010-12345678"), or a
			// 4-digit area code with a 7-digit number ("0755-1234567"). Null input throws inside
			// the try and returns false.
			Pattern regex = Pattern.compile("^(((13[0-9])|(14[57])|(15([0-35-9]))|(17[0678])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
			Matcher matcher = regex.matcher(mobileNumber);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 手机号
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean checkPhoneNumber(String phoneNumber) {
		boolean flag = false;
		try {
			// Only the 11-digit mobile branch of checkMobileNumber, so "010-12345678" fails here.
			// Null input also returns false through the catch.
			Pattern regex = Pattern.compile("^(((13[0-9])|(14[57])|(15([0-35-9]))|(17[0678])|(18[0-9]))\\d{8})$");
			Matcher matcher = regex.matcher(phoneNumber);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 校验QQ的合法性
	 * 
	 * @param qq
	 * @return
	 */
	public static boolean checkQQ(String qq) {
		// Any run of 4 to 12 digits passes, including one with a leading zero.
		Pattern p = Pattern.compile("\\d{4,12}");
		Matcher m = p.matcher(qq);
		return m.matches();
	}

	/**
	 * The level text is shown as is, with no mapping to a drawable.
	 */
	public static void setLevel(TextView textView, String string) {
		textView.setText(string);
	}

	public static void setLevel(ImageView imgView, String string) {
		try {
			// A non-numeric or null string throws NumberFormatException, which is only printed, so
			// the image keeps whatever it showed before.
			setLevel(imgView, Integer.valueOf(string).intValue());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public static void setLevel(ImageView userLevelImage, int level) {
		// Levels 1 to 12 select the matching drawable, and every other value, including 0 and
		// negatives, falls back to level_01.
		if (1 == level)
			userLevelImage.setImageResource(R.drawable.level_01);
		else if (2 == level)
			userLevelImage.setImageResource(R.drawable.level_02);
		else if (3 == level)
			userLevelImage.setImageResource(R.drawable.level_03);
		else if (4 == level)
			userLevelImage.setImageResource(R.drawable.level_04);
		else if (5 == level)
			userLevelImage.setImageResource(R.drawable.level_05);
		else if (6 == level)
			userLevelImage.setImageResource(R.drawable.level_06);
		else if (7 == level)
			userLevelImage.setImageResource(R.drawable.level_07);
		else if (8 == level)
			userLevelImage.setImageResource(R.drawable.level_08);
		else if (9 == level)
			userLevelImage.setImageResource(R.drawable.level_09);
		else if (10 == level)
			userLevelImage.setImageResource(R.drawable.level_10);
		else if (11 == level)
			userLevelImage.setImageResource(R.drawable.level_11);
		else if (12 == level)
			userLevelImage.setImageResource(R.drawable.level_12);
		else
			userLevelImage.setImageResource(R.drawable.level_01);
	}
	public static void setLevel(TextView userLevelImage, int level) {
		// Same mapping as the ImageView overload, applied as the background so any text stays on
		// top.
		if (1 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_01);
		else if (2 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_02);
		else if (3 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_03);
		else if (4 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_04);
		else if (5 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_05);
		else if (6 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_06);
		else if (7 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_07);
		else if (8 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_08);
		else if (9 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_09);
		else if (10 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_10);
		else if (11 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_11);
		else if (12 == level)
			userLevelImage.setBackgroundResource(R.drawable.level_12);
		else
			userLevelImage.setBackgroundResource(R.drawable.level_01);
	}

	/**
	 * Returns the first run of digits, or -1 when there is none. "Lv 12 of 30" gives 12, and "-5"
	 * gives 5 because the sign is not matched. A run too large for an int throws
	 * NumberFormatException.
	 */
	public static int getNumberInString(String string) {
		int number = -1;
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(string);
		while (matcher.find()) {
			number = Integer.parseInt(matcher.group());
			break;
		}
		return number;
	}
	
	/**
	 * Collects every run of digits in order, so "3 of 10" gives [3, 10] and text without digits
	 * gives an empty list.
	 */
	public static ArrayList<Integer> getNumberGroupInString(String string) {
		ArrayList<Integer> groupList = new ArrayList<Integer>();
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(string);
		while (matcher.find()) {
			groupList.add(Integer.valueOf(matcher.group()));
		}
		return groupList;
	}

	public static int getIntInTextView(TextView textView) {
		// Throws NumberFormatException unless the text is exactly an integer.
		return Integer.parseInt(textView.getText().toString());
	}

	/**
	 * 根据所有item的高度重新设置ListView的大小
	 * 
	 * @param listView
	 * @return true if success
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView) {
		boolean result = false;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				// Passing null as the convertView makes the adapter build a fresh row, and
				// measure(0, 0) measures it with both sides unconstrained to get its natural
				// height.
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() * Math.max(0, numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();
			
			result = true;
		}

		return result;
	}

	/**
	 * 进行跳转的同时带动画效果
	 */
	public static void startActivityWithTranslation(Activity activity, Class<?> targetClass) {
		activity.startActivity(new Intent(activity, targetClass));
		// overridePendingTransition applies to the transition just started, so it has to follow
		// startActivity directly.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 检查登录状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkLogin(Context context) {
		// When not logged in, it shows a toast, opens LoginActivity and returns false, and the
		// caller is expected to stop its action.
		if (!AppContext.isLogin()) {
			ToastUtil.showShortToast(context, "操作需要登录");
			context.startActivity(new Intent(context, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * 检查网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkState(Context context) {
		// Returns false after showing a toast when no network is available, without retrying.
		if (!AppUtil.isNetworkAvailable(context)) {
			ToastUtil.showShortToast(context, "网络不可用");
			return false;
		}
		return true;
	}

	/**
	 * 检查空数据
	 */
	public static void checkEmpty(List dataList, View emptyImage, View loading) {
		// The loading view is always hidden. The empty view is shown for a null or empty list and
		// hidden otherwise, and either view may be null.
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (emptyImage != null) {
			if (dataList == null || dataList.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 检查是否是快速点击
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		// A click within 800 ms of the last accepted click is reported as fast and does not move
		// lastClickTime. With clicks at 1000, 1500 and 1900 ms, the second is fast and the third
		// is not (900 ms gap). A zero or negative gap counts as not fast.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
