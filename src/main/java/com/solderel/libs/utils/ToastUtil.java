/*
 * Shows Android toasts. The String variants skip null or empty text, and the int variants pass a
 * string resource id. The single-toast methods reuse one static Toast, so a new message replaces
 * the visible one instead of queuing.
 */
package com.solderel.libs.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solderel.app.AppContextBase;

import java.util.Locale;

/**
 * Toast显示工具类
 */
public class ToastUtil {

	// 控制调试Toast显示的开关
	private static boolean debugging = false;

	public static void showShortToast(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showShortToast(Context context, int text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showLongToast(Context context, int text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Shows text only while debugging is true.
	 */
	public static void showDebugToast(Context context, String text) {
		if (debugging) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 复用同一个Toast实例进行显示
	 */
	private static Toast mToast;
	/**
	 * The first call creates the shared Toast with that call's context, which the instance keeps;
	 * later calls only swap text and duration.
	 */
	public static void showSingleToast(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			if (mToast == null) {
				mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			}
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}	
	}	
	/**
	 * Created with LENGTH_SHORT but set to LENGTH_LONG before showing, as in the String variant;
	 * unlike that variant, there is no empty check.
	 */
	public static void showSingleToast(Context context, int text) {
			if (mToast == null) {
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			}
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}
	/**
	 * Shares mToast with showSingleToast; text is not checked for null or empty.
	 */
	public static void showSHORTSingleToast(Context context, String text) {  
		if (mToast == null) {
			mToast = Toast.makeText(context, text, 300);
		}
		mToast.setText(text);
		mToast.setDuration(300);
		mToast.show();
	}
	/**
	 * Uses AppContextBase.getCurrentBase() instead of a caller context. A call with no extra
	 * arguments still passes a non-null empty array, so text always runs through String.format and
	 * a literal % in it must be escaped.
	 */
	public   static  void  showError(String  text,  Object...  args){
		if(args  !=  null){
			text  =  String.format(Locale.US,  text,  args);
		}

		Toast.makeText(AppContextBase.getCurrentBase(),  text,  Toast.LENGTH_LONG).show();
	}
}
