/*
 * Three-button dialog whose buttons are wired by but1, but2 and but3. Each click calls its
 * listener with which = 1 and then dismisses, unless the listener called setIsNeedDismiss(false).
 * setCanDismissByKeyBack(false) makes the back key do nothing.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class YinsiDialog extends Dialog {
	boolean isCanDismissByKeyBack = true;
	boolean isNeedDismiss = false;

	Button but1;
	Button but2;
	Button but3;

	public YinsiDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.yinsidialog);
		but1 = (Button) findViewById(R.id.but1);
		but2 = (Button) findViewById(R.id.but2);
		but3 = (Button) findViewById(R.id.but3);
	}

	/**
	 * Resolves the string resource and delegates to Dialog.setTitle(CharSequence).
	 */
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	public void but1(String text, final OnClickListener listener) {
		but1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// This is set before the listener runs, so that listener can cancel the dismissal
				// for this click.
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(YinsiDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}
	public void but2(String text, final OnClickListener listener) {
		but2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(YinsiDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}
	/**
	 * Each button keeps only the last listener given to its wiring method, because
	 * setOnClickListener replaces the previous one.
	 */
	public void but3(String text, final OnClickListener listener) {
		but3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(YinsiDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}


	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
	}

	@Override
	public void onBackPressed() {
		// When the flag is false the back press is swallowed, since Dialog.onBackPressed is what
		// cancels a cancelable dialog.
		if (isCanDismissByKeyBack)
			super.onBackPressed();
	}

	public void setIsNeedDismiss(boolean isNeedDismiss) {
		this.isNeedDismiss = isNeedDismiss;
	}
}
