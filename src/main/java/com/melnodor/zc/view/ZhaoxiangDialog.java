/*
 * A dialog with two options, built from a fixed layout in which two RelativeLayout areas act as
 * buttons; but1 and but2 attach a click handler to each area. A click sets isNeedDismiss, calls
 * the supplied listener with this dialog, then dismisses only if the flag is still set, so a
 * listener can call setIsNeedDismiss(false) to keep the dialog open. setCanDismissByKeyBack
 * decides whether the back key closes it.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodor.zc.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ZhaoxiangDialog extends Dialog {
	boolean isCanDismissByKeyBack=true;
	boolean isNeedDismiss=false;
	RelativeLayout rela, rela1;
	public ZhaoxiangDialog(Context context) {
		super(context, R.style.AlertDialog);
		super.setContentView(R.layout.zhaoxiangdialog);
		rela = (RelativeLayout) findViewById(R.id.rela);
		rela1 = (RelativeLayout) findViewById(R.id.rela2);
	}
	@Override
	public void setTitle(int titleId) {
		super.setTitle(getContext().getString(titleId));
	}
	public void but1(String str, final DialogInterface.OnClickListener listener) {
		rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss=true;
				if(listener!=null)
					listener.onClick(ZhaoxiangDialog.this,1);
				if(isNeedDismiss)
					dismiss();
			}
		});

	}
	public void but2(String str, final DialogInterface.OnClickListener listener) {

		rela1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isNeedDismiss=true;
				if(listener!=null)
					listener.onClick(ZhaoxiangDialog.this,1);
				if(isNeedDismiss)
					dismiss();
			}
		});
	}
	public void setCanDismissByKeyBack(boolean value){
		isCanDismissByKeyBack=value;
	}
	@Override
	public void onBackPressed() {
		// When the flag is false the back key is swallowed and the dialog stays open.
		if(isCanDismissByKeyBack)
			super.onBackPressed();
	}
	public void setIsNeedDismiss(boolean need){
		isNeedDismiss=need;
		
	}
}
