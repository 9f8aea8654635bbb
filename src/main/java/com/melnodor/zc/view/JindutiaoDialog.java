/*
 * Progress dialog holding a MyPrograsbar, a description text, a public icon and one button. While
 * it is up, callers push values with setprograsbar and setContent, and wire the button through
 * but1, whose handler runs the listener and then closes the dialog unless that listener called
 * setIsNeedDismiss(false).
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class JindutiaoDialog extends Dialog{


	boolean isCanDismissByKeyBack = true;

	boolean isNeedDismiss = false;

	public ImageView icon ;

	public Button but1;
	private TextView desc;



	private MyPrograsbar pro;

	public JindutiaoDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.jindutiaodialog);
		pro =(MyPrograsbar)findViewById(R.id.progress);

		but1 = (Button) findViewById(R.id.bu1);

		desc = (TextView)findViewById(R.id.tv1);

		icon = (ImageView)findViewById(R.id.iamg);

	}

	@Override
	public void setTitle(int titleId) {

		setTitle(this.getContext().getString(titleId));
	}
	public void setContent(String content){
		desc.setText(content);
	}

	public void setprograsbar(int progress) {


		// Forwarded unchanged; the accepted range is whatever MyPrograsbar enforces.
		pro.setProgress(progress);
	}

	public void but1(String content, final DialogInterface.OnClickListener listener) {
		but1.setVisibility(View.VISIBLE);
		but1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Forced to true before the listener so that the listener can veto the dismissal
				// for this click.
				isNeedDismiss = true;
				if (listener != null) {
					// The listener receives which = 1 for this button.
					listener.onClick(JindutiaoDialog.this, 1);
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
