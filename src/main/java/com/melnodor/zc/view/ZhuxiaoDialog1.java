/*
 * A two-button dialog built from a fixed layout. Callers reveal each button with but1 or but2 and
 * pass a listener. A click runs that listener, then closes the dialog unless the listener called
 * setIsNeedDismiss(false) first.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.melnodor.zc.R;

public class ZhuxiaoDialog1 extends Dialog{
	 boolean isCanDismissByKeyBack = true;
	 boolean isNeedDismiss = false;
	 Button but1,but2;
	public ZhuxiaoDialog1(Context context) {
		super(context, R.style.AlertDialog);
		// The buttons are looked up right after the layout is set, since findViewById finds them
		// only once the content view exists.
		super.setContentView(R.layout.zhuxiao1);
		but1 = (Button) findViewById(R.id.but1);
		but2 = (Button) findViewById(R.id.but2);
		
	}
	
	@Override
	public void setTitle(int resId) {
		// Resolves the resource id to text and hands it to the CharSequence overload of setTitle.
		setTitle(getContext().getString(resId));
		
	}
	
	
	public void but1(String text,final DialogInterface.OnClickListener listener) {
		but1.setVisibility(View.VISIBLE);
		but1.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset to true on every click, so a keep-open request from an earlier click does
				// not carry over; the listener may clear it before the check below.
				isNeedDismiss = true;
				if(listener != null)
					listener.onClick(ZhuxiaoDialog1.this,1);
				if (isNeedDismiss) {
					dismiss();
				}
				
			}
		});
		
	}
	public void but2(String text,final DialogInterface.OnClickListener listener) {
		but2.setVisibility(View.VISIBLE);
		but2.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isNeedDismiss = true;
				if(listener != null)
					listener.onClick(ZhuxiaoDialog1.this,1);
				if (isNeedDismiss) {
					dismiss();
				}
				
			}
		});
		
		
	}
	
	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack){
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
	}
	
	public void setIsNeedDismiss(boolean isNeedDismiss){
		this.isNeedDismiss = isNeedDismiss;
	}
	
	
}
