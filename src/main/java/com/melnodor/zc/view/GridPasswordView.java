/*
 * Lays out a 1px-wide hidden EditText followed by six equal boxes, and sends every edit of that
 * field to the boxes and the listener. The field holds the real text. Its watcher calls showCells
 * to copy the text into the boxes, as dots unless visible is set, and then calls the listener.
 * setPassword and clearPassword also write the field, so they reach the listener just as typing
 * does.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a payment password: typed characters go into a hidden field, each box
 * shows one of them (a dot unless made visible), and the listener hears each change and, when
 * all six are in, the finished password.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {
	public static final int LENGTH = 6;
	private static final String DOT = "●";

	public interface OnPasswordChangedListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private final EditText input;
	private final TextView[] cells = new TextView[LENGTH];
	private OnPasswordChangedListener listener;
	private boolean visible;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		input = new EditText(context);
		// The filter caps the field at LENGTH characters, one per box.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		input.setCursorVisible(false);
		// The field has transparent text and background and no cursor, so it stays unseen while
		// the boxes show its content.
		input.setTextColor(Color.TRANSPARENT);
		input.setBackgroundColor(Color.TRANSPARENT);
		addView(input, new LayoutParams(1, LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < LENGTH; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextColor(Color.BLACK);
			cells[i].setBackgroundColor(Color.WHITE);
			// Width 0 with weight 1 gives each box an equal share. The 1px margins let the gray
			// row background show as lines between the boxes.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(1, 1, 1, 1);
			addView(cells[i], lp);
		}
		setBackgroundColor(Color.GRAY);
		setPasswordType(PasswordType.NUMBER);
		// A tap anywhere on the row moves focus to the hidden field.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				input.requestFocus();
			}
		});
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCells();
				String psw = s.toString();
				if (listener != null) {
					listener.onTextChanged(psw);
					// onInputFinish fires after onTextChanged whenever a change leaves six
					// characters, including a change made through setPassword. Without a listener,
					// neither callback is called.
					if (psw.length() == LENGTH) {
						listener.onInputFinish(psw);
					}
				}
			}
		});
	}

	private void showCells() {
		String psw = input.getText().toString();
		for (int i = 0; i < LENGTH; i++) {
			// Box i shows character i, or a dot, while i is within the text; later boxes are
			// emptied. With "12" and visible false, boxes 0 and 1 show dots and boxes 2 to 5 are
			// blank.
			cells[i].setText(i < psw.length() ? (visible ? String.valueOf(psw.charAt(i)) : DOT) : "");
		}
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public String getPassWord() {
		return input.getText().toString();
	}

	@Override
	public void setPassword(String password) {
		input.setText(password);
	}

	@Override
	public void clearPassword() {
		// Setting empty text runs the watcher, so the listener hears onTextChanged with an empty
		// string.
		input.setText("");
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		this.visible = visible;
		showCells();
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		int type;
		// TEXT, TEXTVISIBLE and TEXTWEB pick text password variants. Any other value, including
		// the NUMBER set in the constructor, gives the numeric password type.
		switch (passwordType) {
		case TEXT:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		input.setInputType(type);
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!visible);
	}
}
