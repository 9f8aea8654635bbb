/*
 * Dialog offering four radio choices; a click on a choice that ends up checked stores its number,
 * 1 to 4, in the public flag field, which holds -1 until a choice is made. The confirm button is
 * looked up in the constructor alongside the radios.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DaShangDialog extends Dialog  implements View.OnClickListener{

	boolean isCanDismissByKeyBack = true;

	boolean isNeedDismiss = false;

	private int temp = 0;
	public int flag = -1;

	RadioButton but1, but2, but3, but4;
	Button butsure;

	public DaShangDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.dashangdialog);
		but1 = (RadioButton) findViewById(R.id.radio1);
		but2 = (RadioButton) findViewById(R.id.radio2);
		but3 = (RadioButton) findViewById(R.id.radio3);
		but4 = (RadioButton) findViewById(R.id.radio4);
		but1.setOnClickListener(this);
		but2.setOnClickListener(this);
		but3.setOnClickListener(this);
		but4.setOnClickListener(this);
		butsure = (Button)findViewById(R.id.butsure);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource and calls the CharSequence overload, so this does not
		// recurse.
		setTitle(this.getContext().getString(titleId));
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// The cast holds because the constructor registers this listener only on the four radio
		// buttons.
		RadioButton rb = (RadioButton) view;
		boolean isChecked = rb.isChecked();
		switch (view.getId()) {
			case R.id.radio1:
				// flag changes only when the clicked button is checked after the click; otherwise
				// the earlier value is kept.
				if (isChecked) {
					flag = 1;
				}
				break;

			case R.id.radio2:
				if (isChecked) {
					flag = 2;
				}
				break;

			case R.id.radio3:
				if (isChecked) {
					flag = 3;
				}
				break;

			case R.id.radio4:
				if (isChecked) {
					flag = 4;
				}
				break;
		}
	}

	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
	}

	public void setIsNeedDismiss(boolean isNeedDismiss) {
		this.isNeedDismiss = isNeedDismiss;
	}

}
