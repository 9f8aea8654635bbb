/*
 * Two-button dialog: but1 and but2 each make their button visible and attach a handler that runs
 * the caller's listener and then closes the dialog. isNeedDismiss is set to true before the
 * listener runs, so a listener can call setIsNeedDismiss(false) to keep the dialog open for that
 * click.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DialedeDialog extends Dialog {

	boolean isCanDismissByKeyBack = true;

	boolean isNeedDismiss = false;

	Button but1, but2;

	public DialedeDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.dialededialog);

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
				// Reset on each click, so a setIsNeedDismiss(false) made by a listener applies
				// only to the click during which it was made.
				isNeedDismiss = true;
				if (listener != null) {
					// Both buttons pass which = 1, so a listener shared by the two cannot tell
					// them apart by that argument.
					listener.onClick(DialedeDialog.this, 1);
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
					listener.onClick(DialedeDialog.this, 1);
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
