/*
 * Two-choice dialog whose rows rela and rela2 are wired by but1 and but2 to
 * DialogInterface.OnClickListener callbacks. Each click runs its callback with which = 1 and then
 * dismisses, unless the callback called setIsNeedDismiss(false).
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SexDialog extends Dialog {
	boolean isCanDismissByKeyBack = true;
	boolean isNeedDismiss = false;


	RelativeLayout rela;
	RelativeLayout rela1;
	public SexDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.sexfialoglayout);
		rela = (RelativeLayout) findViewById(R.id.rela);
		rela1 = (RelativeLayout) findViewById(R.id.rela2);
	}

	/**
	 * Resolves the resource and calls the Dialog.setTitle(CharSequence) overload, so there is no
	 * recursion.
	 */
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	public void but1(String text, final DialogInterface.OnClickListener listener) {
		rela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// This is reset on each click, so an earlier setIsNeedDismiss(false) does not
				// carry over to the next click.
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(SexDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}

	/**
	 * This row also reports which = 1, so the two choices are told apart only by registering
	 * different listeners.
	 */
	public void but2(String text, final DialogInterface.OnClickListener listener) {
		rela1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(SexDialog.this, 1);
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
