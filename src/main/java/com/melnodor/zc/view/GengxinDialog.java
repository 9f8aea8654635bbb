/*
 * Update-style two-button dialog on the gengxindialog layout: but1 and but2 show their button and
 * attach a handler that runs the caller's listener, then dismisses. Because isNeedDismiss is
 * forced to true just before the listener, the listener alone decides, through
 * setIsNeedDismiss(false), whether the dialog stays up.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GengxinDialog extends Dialog {

	boolean isCanDismissByKeyBack = true;

	boolean isNeedDismiss = false;


	Button but1, but2;

	public GengxinDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.gengxindialog);

		but1 = (Button) findViewById(R.id.bu1);
		but2 = (Button) findViewById(R.id.bu2);
	}

	@Override
	public void setTitle(int titleId) {

		setTitle(this.getContext().getString(titleId));
	}

	public void but1(String content, final DialogInterface.OnClickListener listener) {
		but1.setVisibility(View.VISIBLE);
		but1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Set on every click so that a keep-open request from an earlier click does not
				// carry over.
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(GengxinDialog.this, 1);
				}
				if (isNeedDismiss) {
					dismiss();
				}
			}
		});
	}

	public void but2(String content, final DialogInterface.OnClickListener listener) {
		but2.setVisibility(View.VISIBLE);
		but2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				isNeedDismiss = true;
				if (listener != null) {
					// Both buttons report which = 1 to the listener.
					listener.onClick(GengxinDialog.this, 1);
				}
				if (isNeedDismiss) {
					dismiss();
				}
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
