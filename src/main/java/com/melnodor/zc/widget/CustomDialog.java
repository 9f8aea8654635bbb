/*
 * Builder collects the title, message and two button captions with their listeners. create builds
 * a CustomDialog with the HuodongDialog style, fills dialog_normal_layout through its view ids and
 * wires each button through bind. The dialog is returned, not shown.
 */
package com.melnodor.zc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnodor.zc.R;

/**
 * A two-button message dialog (layout dialog_normal_layout) built with its Builder: title,
 * message and the two buttons' words and actions.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.HuodongDialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Each call to create makes a new dialog from the current settings.
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dialog_normal_layout);
			TextView titleView = (TextView) dialog.findViewById(R.id.title);
			titleView.setText(title);
			// A null title hides the title view; the message is set even when null.
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) dialog.findViewById(R.id.positiveButton), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) dialog.findViewById(R.id.negativeButton), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button with no caption is hidden, whatever listener it was given.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the click goes to it with BUTTON_POSITIVE or
					// BUTTON_NEGATIVE, and this code does not dismiss the dialog. With no
					// listener, the click just dismisses.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
