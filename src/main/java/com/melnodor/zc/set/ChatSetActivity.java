/*
 * Shows the chat settings screen: sets the title, wires the back button, and sets a MySwitch to
 * off before registering this activity as its change listener.
 */
package com.melnodor.zc.set;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.MySwitch;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ChatSetActivity extends BaseActivity implements View.OnClickListener ,MySwitch.OnChangedListener{
	private Context mcontext;
	private TextView title, back;
	private MySwitch myswitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatsetlayout);
		mcontext = this;
		title = (TextView) findViewById(R.id.title);
		myswitch = (MySwitch) findViewById(R.id.myswitch);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		initData();				
		// The state is set before the listener is attached, so this initial value cannot reach
		// OnChanged on this activity.
		myswitch.setChecked(false);		
		myswitch.setOnChangedListener(this);		
	}
	
	/**
	 * Only shows a short toast with the new state, such as checkState:true; nothing is stored.
	 */
	@Override  
	public void OnChanged(MySwitch wiperSwitch, boolean checkState) {  
		 Toast.makeText(mcontext, "checkState:" + checkState, Toast.LENGTH_SHORT).show();		  
	}

	private void initData() {		
		title.setText("聊天设置");
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	
}
