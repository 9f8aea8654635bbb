/*
 * Privacy settings screen with two rows, rela_about and rela_about2, each opening the same
 * YinsiDialog with position 0 or 1. Each of the dialog's three buttons writes one fixed label into
 * the matching TextView, tv_kejian for position 0 and tv_haowai for position 1, and then closes
 * the dialog. The choice is reflected only in these labels; nothing in this class stores it or
 * sends it anywhere.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.YinsiDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 隐私设置
 * 
 * 
 */

public class PrivacySetActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private Context mcontext;
	private TextView back;
	private RelativeLayout rela_about,rela_about2;
	private TextView tv_kejian,tv_haowai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacysetlayout);

		mcontext = this;

		title = (TextView) findViewById(R.id.title);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		tv_kejian=(TextView) findViewById(R.id.tv_kejian);
		tv_haowai=(TextView) findViewById(R.id.tv_haowai);
		rela_about=(RelativeLayout) findViewById(R.id.rela_about);
		rela_about2=(RelativeLayout) findViewById(R.id.rela_about2);
		rela_about.setOnClickListener(this);
		rela_about2.setOnClickListener(this);

		initData();
	}

	private void initData() {
		title.setText("隐私设置");

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.rela_about:   //谁可见
			// Position 0 makes the dialog buttons update tv_kejian.
			Yinsidialog(0);
			break;
		case R.id.rela_about2:   //好外
			// Position 1 makes the dialog buttons update tv_haowai.
			Yinsidialog(1);
			break;

		default:
			break;
		}
	}
	//隐私 dialog
	private void Yinsidialog(final int postion){
		
		final YinsiDialog dialog = new YinsiDialog(mcontext);
		Window window = dialog.getWindow();
		
		 WindowManager windowManager = getWindowManager();
		 Display display = windowManager.getDefaultDisplay();
		 // These attributes belong to the activity's window, not the dialog's, and are set to the
		 // full display height and width before the dialog appears.
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 lp.height = display.getHeight();
		 lp.width = display.getWidth();   
		 getWindow().setAttributes(lp);
		 
		// 200 dp converted to pixels sets the dialog height; the width reuses the display width
		// read above, so the dialog spans the screen and is centered.
		int height = ScreenUtils.dip2px(mcontext, 200);
		window.setLayout(lp.width, height);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimationDialog);
		dialog.setCancelable(true);
		// but1, but2 and but3 differ only in the label they write; each handler updates the label
		// for postion and then dismisses the dialog.
		dialog.but1("", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				if(postion==0){
				  //空间可见
					tv_kejian.setText("完全可见");
				}
				else if(1==postion){
					tv_haowai.setText("完全可见");
				}
				dialog.dismiss();	
			}
		});
		
		dialog.but2("", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(postion==0){
				  //空间可见
					tv_kejian.setText("好友可见");
				}
				else if(1==postion){
					tv_haowai.setText("好友可见");
				}
				dialog.dismiss();	
			}
		});
		
		dialog.but3("", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(postion==0){
				  //空间可见
					tv_kejian.setText("完全隐藏");
				}
				else if(1==postion){
					tv_haowai.setText("完全隐藏");
				}
				dialog.dismiss();	
			}
		});
		
		// Shown only after all three listeners are attached, so every button already has its
		// handler when the user can tap it.
		dialog.show();
	}

}
