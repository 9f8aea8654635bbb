/*
 * Builds a two-button alert dialog from a title, message and button labels given to the
 * constructor. The positive button calls the abstract onPositiveButtonClick, and the negative
 * button calls onNegativeButtonClick, which subclasses may override. Title and message are each
 * shown only when non-null, while both buttons are always added because null labels get built-in
 * defaults.
 */
package com.melnodor.zc.fragment.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class AlertDialogFragment extends DialogFragment {

	private String mMessage;

	private String mTitle;

	private String mPositiveString;
	private String mNegativeString;

	public AlertDialogFragment(String title, String message,
			String positiveString, String negativeString) {
		super();
		this.mTitle = title;
		this.mMessage = message;
		// A null label falls back to a fixed default string, so setPositiveButton and
		// setNegativeButton in onCreateDialog never receive null text.
		this.mPositiveString = positiveString == null ? "确认" : positiveString;
		this.mNegativeString = negativeString == null ? "取消" : negativeString;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A null title or message is skipped rather than passed to the builder, so the dialog
		// simply has no title area or message for it.
		if (mTitle != null) {
			builder.setTitle(mTitle);
		}
		if (mMessage != null) {
			builder.setMessage(mMessage);
		}
		builder.setPositiveButton(mPositiveString,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						onPositiveButtonClick();
					}
				})
				.setNegativeButton(mNegativeString,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								onNegativeButtonClick();
							}
						});
		// Create the AlertDialog object and return it
		return builder.create();
	}


	public abstract void onPositiveButtonClick();

	/**
	 * The default does nothing beyond what the platform does, and an AlertDialog button press
	 * still dismisses the dialog.
	 */
	public void onNegativeButtonClick() {
		return;
	}
}
