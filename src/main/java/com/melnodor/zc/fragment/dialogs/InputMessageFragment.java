package com.melnodor.zc.fragment.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * A dialog with one line of text to enter, starting with the given text; 确定 hands the text to
 * onDialogPositiveClick, which the caller overrides.
 */
public class InputMessageFragment extends DialogFragment {
	private final String message;

	public InputMessageFragment(String message) {
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText input = new EditText(getActivity());
		input.setSingleLine(true);
		input.setText(message);
		if (message != null) {
			input.setSelection(message.length());
		}
		return new AlertDialog.Builder(getActivity()).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDialogPositiveClick(input.getText().toString());
					}
				}).setNegativeButton("取消", null).create();
	}

	protected void onDialogPositiveClick(String message) {
	}
}
