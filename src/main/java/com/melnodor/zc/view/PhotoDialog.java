/*
 * Picker dialog with two clickable RelativeLayout rows and one button, wired by but1, but2 and
 * but3 to DialogInterface.OnClickListener callbacks. Each click runs its callback with which = 1
 * and then dismisses, unless the callback called setIsNeedDismiss(false).
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PhotoDialog extends Dialog {
	boolean isCanDismissByKeyBack = true;
	boolean isNeedDismiss = false;

	Button but1;
	Button but2;
	Button but3;
	RelativeLayout rela;
	RelativeLayout rela1;

	public PhotoDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.photodialog);
		rela = (RelativeLayout) findViewById(R.id.rela);
		rela1 = (RelativeLayout) findViewById(R.id.rela2);
		but3 = (Button) findViewById(R.id.bu3);
	}

	/**
	 * Resolves the string resource and delegates to Dialog.setTitle(CharSequence), so this
	 * overload does not recurse into itself.
	 */
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	public void but1(String text, final OnClickListener listener) {
		// The row layout itself takes the click, so the whole row area is the touch target.
		rela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// This is reset to true on every click. A listener that calls
				// setIsNeedDismiss(false) keeps the dialog showing for this click only.
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(PhotoDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	public void but2(String text, final OnClickListener listener) {
		rela1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(PhotoDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	public void but3(String text, final OnClickListener listener) {
		but3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(PhotoDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
	}

	public void setIsNeedDismiss(boolean isNeedDismiss) {
		this.isNeedDismiss = isNeedDismiss;
	}
}
