/*
 * Dialog for entering a nickname. The caller fills the text field with setTtext and wires the two
 * buttons. It then reads the result with geteditetext, typically from inside a button listener
 * before the dialog closes.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class NicNameDialog extends Dialog {
	boolean isCanDismissByKeyBack = true;
	boolean isNeedDismiss = false;

	Button but1;
	Button but2;
	private EditText edittext;

	public NicNameDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.nicnamedialog);
		edittext = (EditText) findViewById(R.id.edittext);
		but1 = (Button) findViewById(R.id.bu1);
		but2 = (Button) findViewById(R.id.bu2);
	}
	public void setTtext(String text){
		edittext.setText(text);
	}

	public void but1(String text, final OnClickListener listener) {
		but1.setVisibility(View.VISIBLE);
		but1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// This is set before the listener runs, so the listener can call
				// setIsNeedDismiss(false) to keep the dialog open, for example when the entered
				// name is rejected. Otherwise the dialog dismisses after the callback.
				isNeedDismiss = true;
				if (listener != null) {
					// Both buttons report which = 1, so callers tell them apart by the listener
					// they register.
					listener.onClick(NicNameDialog.this, 1);
				}
				if (isNeedDismiss)
					dismiss();
			}
		});
	}
	public String geteditetext(){
		// String concatenation turns the Editable into a plain String of the current text.
		return edittext.getText()+"";
	}

	public void but2(String text, final OnClickListener listener) {
		but2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss = true;
				if (listener != null) {
					listener.onClick(NicNameDialog.this, 1);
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
