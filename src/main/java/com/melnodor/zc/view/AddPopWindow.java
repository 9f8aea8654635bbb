package com.melnodor.zc.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melnodor.zc.R;

/**
 * The drop-down menu under a title-bar button (invite, send gift); the screen wires up its rows.
 * showPopupWindow opens it under the button, or closes it when open.
 */
public class AddPopWindow extends PopupWindow {

	public AddPopWindow(Activity context) {
		super(LayoutInflater.from(context).inflate(R.layout.add_popup_dialog, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.PopupAnimation);
	}

	public void showPopupWindow(View parent) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parent);
		}
	}
}
