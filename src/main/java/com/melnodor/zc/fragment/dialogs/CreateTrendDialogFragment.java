/*
 * Shows a dialog from the popup_trend_create layout with a video choice, a picture choice and a
 * cancel image. Each choice dismisses the dialog first. The two creation choices then call the
 * abstract onCreateClick, with true for video and false for picture, and every click is also
 * reported to NBSEventTrace. onCreateDialog builds the dialog, and onCreateView then reshapes its
 * window into a full-width, 300 dp strip anchored at the bottom of the screen with a transparent
 * background.
 */
package com.melnodor.zc.fragment.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class CreateTrendDialogFragment extends DialogFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getDialog() is already non-null here because DialogFragment creates the dialog before it
		// asks for the view.
		Window dialogWindow = getDialog().getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.height = ScreenUtils.dip2px(getActivity(), 300); // 高度
		dialogWindow.setAttributes(lp);
		// setLayout repeats the same full width and 300 dp height that the attributes above
		// already carry.
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getActivity(), 300));
		// A transparent window background removes the default dialog frame, so only the inflated
		// layout's own drawing is visible.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The default Fragment implementation returns null, so the dialog's content stays the view
		// that the builder set in onCreateDialog.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
		View view = View.inflate(getActivity(), R.layout.popup_trend_create, null);
		builder.setView(view);
		// Dismissing before the callback closes the dialog even if onCreateClick opens another
		// screen or throws.
		view.findViewById(R.id.tv_take_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
				onCreateClick(true);
			}
		});
		view.findViewById(R.id.tv_take_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
				onCreateClick(false);
			}
		});
		view.findViewById(R.id.image_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Receives true when the video entry was tapped and false for the picture entry.
	 */
	public abstract void onCreateClick(boolean isVideo);

}
