/*
 * Shows a 48dp-high GridPasswordView in an alert dialog. Once the view reports that input is
 * finished, the dialog dismisses itself and hands the password to the activity it is attached to.
 */
package com.melnodor.zc.fragment.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.melnodor.zc.view.GridPasswordView;

/**
 * Asks for the six-digit payment password; when the sixth digit is in, the password goes to the
 * host activity (a NoticeDialogListener), which checks it, and the dialog closes.
 */
public class InputPasswordDialogFragment extends DialogFragment {

	public interface NoticeDialogListener {
		void onDialogPositiveClick(String pwd);
	}

	private NoticeDialogListener listener;

	public static InputPasswordDialogFragment newInstance() {
		return new InputPasswordDialogFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement NoticeDialogListener, or attaching throws
		// ClassCastException.
		listener = (NoticeDialogListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GridPasswordView passwordView = new GridPasswordView(getActivity());
		// 48dp converted to pixels for the current screen density.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		passwordView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				// The dialog is dismissed before the host is notified. Cancel only closes it and
				// never calls the listener.
				dismiss();
				listener.onDialogPositiveClick(psw);
			}
		});
		return new AlertDialog.Builder(getActivity()).setTitle("请输入支付密码").setView(passwordView)
				.setNegativeButton("取消", null).create();
	}
}
